package w1;

import kotlin.text.StringsKt;

/**
 * String helpers from kotlin.text.
 */
public final class m_2 {
    private m_2() {
    }

    public static boolean a(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static boolean e(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static String i(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }

    /** The part after the first delimiter, or the whole text when there is none. */
    public static String l(String text, char delimiter) {
        return StringsKt.substringAfter(text, delimiter, text);
    }

    public static Integer m(String text) {
        return StringsKt.toIntOrNull(text);
    }

    public static Long n(String text) {
        return StringsKt.toLongOrNull(text);
    }

    public static CharSequence o(CharSequence text) {
        return StringsKt.trim(text);
    }
}
