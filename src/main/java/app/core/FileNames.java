package app.core;

/**
 * Joins a file name from its prefix, stamp and extension.
 */
public final class FileNames {
    private FileNames() {
    }

    public static String buildName(String prefix, String stamp, String extension) {
        return prefix + stamp + extension;
    }
}
