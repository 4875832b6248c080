/*
 * Wraps a Throwable in Kotlin's Result.Failure and unwraps it again. throwIfFailure rethrows a
 * Failure's exception unchecked and returns quietly for any other object.
 */
package app.core;

import kotlin.Result.Failure;

/** Helpers for failure results. */
public abstract class ResultUtils {

    public static final Failure failure(Throwable th) {
        return new Failure(th);
    }

    public static final void throwIfFailure(Object obj) {
        try {
            if (obj instanceof Failure) {
                Throwable error = ((Failure) obj).exception;
                throw error;
            }
        } catch (Throwable thrown) {
            // The throw above lands here at once, and sneakyThrow rethrows it past the
            // checked-exception rules.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
