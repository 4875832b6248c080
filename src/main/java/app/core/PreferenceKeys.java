package app.core;

/**
 * Builds a preference key from a prefix and a number.
 */
public final class PreferenceKeys {
    private PreferenceKeys() {
    }

    public static String numbered(int number, String prefix) {
        return prefix + number;
    }
}
