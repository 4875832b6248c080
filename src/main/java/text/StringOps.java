/*
 * Static wrappers that give Java callers the kotlin.text string functions with their default
 * arguments filled in; the private constructor keeps the class from being instantiated.
 */
package text;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * String helpers from kotlin.text.
 */
public final class StringOps {
    private StringOps() {
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static int indexOfChar(CharSequence text, char ch) {
        // Searches from index 0 and is case-sensitive; it returns -1 when the character is absent.
        return StringsKt.indexOf(text, ch, 0, false);
    }

    public static List<String> split(CharSequence text, String[] delimiters) {
        // The delimiters are matched case-sensitively, and a limit of 0 puts no cap on the number
        // of parts.
        return StringsKt.split(text, delimiters, false, 0);
    }
}
