package androidx.activity;

import android.app.Activity;

/** Back fallback: when no callback takes back, the activity finishes (kind 1). */
public final class d_2 implements Runnable {
    public final Object a;
    public final int b;

    public d_2(Object activity, int kind) {
        this.a = activity;
        this.b = kind;
    }

    @Override
    public void run() {
        ((Activity) a).finish();
    }
}
