package androidx.activity;

import android.app.Activity;

/** Back fallback: when no callback takes back, the activity finishes (kind 1). */
public final class FinishActivityRunnable implements Runnable {
    public final Object activity;
    public final int kind;

    public FinishActivityRunnable(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((Activity) activity).finish();
    }
}
