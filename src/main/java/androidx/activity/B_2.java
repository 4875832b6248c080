package androidx.activity;

/** Back dispatcher: the fallback {@link #a}, and the platform back invoker {@link #b} once set (API 33+). */
public final class B_2 {
    public final Runnable a;
    public Object b;

    public B_2(Runnable fallback) {
        this.a = fallback;
    }
}
