package checks;

import p1.f;

/**
 * The null checks of {@link f} under their plain names.
 */
public final class NullChecks {
    private NullChecks() {
    }

    public static boolean areEqual(Object first, Object second) {
        return f.a(first, second);
    }

    public static void checkNotNull(Object value) {
        f.b(value);
    }

    public static void checkNotNullValue(String expression, Object value) {
        f.d(expression, value);
    }

    public static void throwUninitialized(String propertyName) {
        f.g(propertyName);
    }
}
