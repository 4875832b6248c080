/*
 * Stores the activity's platform back-invoked dispatcher in the shared BackDispatcher when the
 * lifecycle reports ON_CREATE, and ignores every other event.
 */
package androidx.activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/** On create, hands the activity's platform back invoker to the dispatcher (API 33+). */
public final class BackInvokerObserver implements LifecycleEventObserver {
    public final BackDispatcher dispatcher;
    public final FullyDrawnComponentActivity activity;

    public BackInvokerObserver(BackDispatcher dispatcher, FullyDrawnComponentActivity activity) {
        this.dispatcher = dispatcher;
        this.activity = activity;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Every later event leaves backInvoker unchanged, so it is written once for each create.
        if (event == Lifecycle.Event.ON_CREATE) {
            dispatcher.backInvoker = activity.getOnBackInvokedDispatcher();
        }
    }
}
