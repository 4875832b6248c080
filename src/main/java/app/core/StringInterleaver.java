package app.core;

/**
 * Interleaves two strings alternating characters — "abc" + "xyz" → "axbycz".
 * The first string may be at most one character longer than the second.
 */
public abstract class StringInterleaver {

    public static String interleave(String a, String b) {
        int lengthDifference = a.length() - b.length();
        // a may match b in length or be one longer; "abc" with "xy" gives "axbyc", while "ab" with
        // "xyz" throws.
        if (lengthDifference < 0 || lengthDifference > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }

        var stringBuilder = new StringBuilder(a.length() + b.length());
        for (int index = 0; index < a.length(); index++) {
            stringBuilder.append(a.charAt(index));

            if (b.length() > index) {
                stringBuilder.append(b.charAt(index));
            }
        }

        return stringBuilder.toString();
    }
}
