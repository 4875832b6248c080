package androidx.activity;

/** Back dispatcher: the fallback {@link #fallback}, and the platform back invoker {@link #backInvoker} once set (API 33+). */
public final class BackDispatcher {
    public final Runnable fallback;
    public Object backInvoker;

    public BackDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }
}
