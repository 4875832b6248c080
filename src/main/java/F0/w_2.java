package F0;

/**
 * Builds a preference key from a prefix and a number.
 */
public final class w_2 {
    private w_2() {
    }

    public static String i(int number, String prefix) {
        return prefix + number;
    }
}
