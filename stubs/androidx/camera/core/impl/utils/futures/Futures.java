// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.core.impl.utils.futures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import concurrent.ConsumerCallback;
import listenable.FutureSource;

/** Ties a completer to a future: the completer ends with the future's result, or on a timeout. */
public final class Futures {
    private Futures() {
    }

    /** Propagates the future's result (value, failure) to the completer. */
    public static Object f(FutureSource future, ConsumerCallback completer) {
        propagate(future, completer);
        return "transform-to-future [" + future + "]";
    }

    /** The same, for a future whose cancellation must not reach the source. */
    public static Object c(FutureSource future, ConsumerCallback completer) {
        propagate(future, completer);
        return "nonCancellationPropagating[" + future + "]";
    }

    /** Propagates, but completes with value if the future is not done in time (cancelling it if asked). */
    public static Object a(FutureSource future, ScheduledExecutorService scheduler, Object value,
            boolean cancelOnTimeout, long timeoutMillis, ConsumerCallback completer) {
        propagate(future, completer);
        ScheduledFuture<?> timeout = scheduler.schedule(() -> {
            completer.set(value);
            if (cancelOnTimeout) future.cancel(true);
        }, timeoutMillis, TimeUnit.MILLISECONDS);
        future.addListener(() -> timeout.cancel(true), Runnable::run);
        return "TimeoutFuture[" + future + "]";
    }

    /** Propagates, but fails with a TimeoutException if the future is not done in time. */
    public static Object d(FutureSource future, ScheduledExecutorService scheduler, long timeoutMillis,
            ConsumerCallback completer) {
        propagate(future, completer);
        ScheduledFuture<?> timeout = scheduler.schedule(() -> completer.setException(new TimeoutException(
                "Future[" + future + "] is not done within " + timeoutMillis + " ms.")), timeoutMillis, TimeUnit.MILLISECONDS);
        future.addListener(() -> timeout.cancel(true), Runnable::run);
        return "TimeoutFuture[" + future + "]";
    }

    private static void propagate(FutureSource future, ConsumerCallback completer) {
        future.addListener(() -> {
            try {
                completer.set(future.get());
            } catch (ExecutionException e) {
                completer.setException(e.getCause());
            } catch (Exception e) {
                completer.setException(e);
            }
        }, Runnable::run);
    }
}
