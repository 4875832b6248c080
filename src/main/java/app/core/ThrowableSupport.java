/*
 * Adds one throwable to another's suppressed list, skipping the case where both are the same
 * object, which addSuppressed would reject with IllegalArgumentException. When SdkLevel.value is a
 * known level below 19, the method held in SuppressedReflection is invoked reflectively, or
 * nothing happens if that method is null. An unknown level uses the direct call.
 */
package app.core;

import java.lang.reflect.Method;

import platform.SdkLevel;
import reflection.SuppressedReflection;

public abstract class ThrowableSupport {

    public static void addSuppressedSafely(Throwable $this$addSuppressedSafely, Throwable exception) {
        try {
            if ($this$addSuppressedSafely != exception) {
                Integer sdkInt = SdkLevel.value;
                if (sdkInt != null && sdkInt < 19) {
                    // Below API level 19 the call goes through reflection
                    Method method = SuppressedReflection.addSuppressedMethod;
                    if (method != null) {
                        method.invoke($this$addSuppressedSafely, exception);
                        return;
                    } else {
                        return;
                    }
                }
                $this$addSuppressedSafely.addSuppressed(exception);
            }
        } catch (Throwable thrown) {
            // Failures, reflection failures included, are rethrown unchecked.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
