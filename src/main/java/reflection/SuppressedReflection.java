package reflection;

import java.lang.reflect.Method;

/** Throwable.addSuppressed looked up by reflection, or null when the platform has none. */
public final class SuppressedReflection {
    public static final Method addSuppressedMethod = find();

    private static Method find() {
        try {
            return Throwable.class.getMethod("addSuppressed", Throwable.class);
        } catch (Throwable e) {
            return null;
        }
    }
}
