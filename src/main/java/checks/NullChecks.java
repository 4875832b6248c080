/*
 * Forwards to Kotlin's Intrinsics checks so Java code can call them by plain names.
 */
package checks;

import kotlin.jvm.internal.Intrinsics;

/**
 * The null checks of {@link Intrinsics} under their plain names.
 */
public final class NullChecks {
    private NullChecks() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /**
     * The arguments are swapped on the way through: this method takes the expression first, while
     * Intrinsics takes the value first.
     */
    public static void checkNotNullValue(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
