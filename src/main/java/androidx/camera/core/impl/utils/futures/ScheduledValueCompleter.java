/*
 * Captures a future source, a scheduled executor, a value, a flag and a millisecond timeout at
 * construction, then hands all five unchanged, plus the attached callback, to one static Futures
 * helper and returns its result. Because every field is final, repeated attach calls reuse exactly
 * the same arguments.
 */
package androidx.camera.core.impl.utils.futures;

import java.util.concurrent.ScheduledExecutorService;

import concurrent.CompleterAttacher;
import concurrent.ConsumerCallback;
import listenable.FutureSource;

public final class ScheduledValueCompleter implements CompleterAttacher {
    public final FutureSource completer;
    public final ScheduledExecutorService executor;
    public final Object value;
    public final boolean enabled;
    public final long timeoutMillis;

    public ScheduledValueCompleter(long timeoutMillis, ScheduledExecutorService executor, Object value, boolean enabled, FutureSource completer) {
        this.completer = completer;
        this.executor = executor;
        this.value = value;
        this.enabled = enabled;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final Object attachCompleter(ConsumerCallback consumerCallback) {
        // The argument order differs from the constructor's: the timeout moves from first place to
        // fifth, after the flag, so both call sites must be kept in step if either changes.
        return Futures.a(this.completer, this.executor, this.value, this.enabled, this.timeoutMillis, consumerCallback);
    }
}
