/*
 * Wraps a future source and an integer mode as a completer attacher; when a callback is attached,
 * both are forwarded to one of two static Futures helpers and that helper's return value is passed
 * straight back.
 */
package androidx.camera.core.impl.utils.futures;

import concurrent.CompleterAttacher;
import concurrent.ConsumerCallback;
import listenable.FutureSource;

public final class ModeCompleter implements CompleterAttacher {
    /**
     * Only the value 0 is tested; every other value, negatives included, is treated the same way.
     */
    public final int mode;
    public final FutureSource completer;

    public ModeCompleter(FutureSource completer, int mode) {
        this.mode = mode;
        this.completer = completer;
    }

    // The mode selects which Futures helper receives the completer.
    @Override
    public final Object attachCompleter(ConsumerCallback consumerCallback) {
        switch (this.mode) {
            case 0:
                return Futures.f(this.completer, consumerCallback);
            // Any mode other than 0 takes this branch rather than failing, so a mistyped mode
            // silently picks this helper.
            default:
                return Futures.c(this.completer, consumerCallback);
        }
    }
}
