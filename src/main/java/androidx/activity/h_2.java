package androidx.activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/** On create, hands the activity's platform back invoker to the dispatcher (API 33+). */
public final class h_2 implements LifecycleEventObserver {
    public final BackDispatcher a;
    public final o b;

    public h_2(BackDispatcher dispatcher, o activity) {
        this.a = dispatcher;
        this.b = activity;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            a.backInvoker = b.getOnBackInvokedDispatcher();
        }
    }
}
