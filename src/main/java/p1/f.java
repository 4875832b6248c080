package p1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Null checks and equality as the compiled Kotlin code calls them (kotlin.jvm.internal.Intrinsics).
 */
public final class f {
    private f() {
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void b(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /** Message first, then the value (the reverse of Intrinsics). */
    public static void d(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** Parameter name first, then the value (the reverse of Intrinsics). */
    public static void e(String paramName, Object value) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void g(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
