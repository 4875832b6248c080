/*
 * Captures a future source, a scheduled executor and a millisecond timeout, then passes them with
 * the attached callback to one static Futures helper whose result it returns.
 */
package androidx.camera.core.impl.utils.futures;

import java.util.concurrent.ScheduledExecutorService;

import concurrent.CompleterAttacher;
import concurrent.ConsumerCallback;
import listenable.FutureSource;

public final class TimeoutCompleter implements CompleterAttacher {
    public final FutureSource completer;
    public final ScheduledExecutorService executor;
    public final long timeoutMillis;

    public TimeoutCompleter(long timeoutMillis, ScheduledExecutorService executor, FutureSource completer) {
        this.completer = completer;
        this.executor = executor;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final Object attachCompleter(ConsumerCallback consumerCallback) {
        // The timeout comes first in the constructor but last before the callback here; keep this
        // order in mind when editing either signature.
        return Futures.d(this.completer, this.executor, this.timeoutMillis, consumerCallback);
    }
}
