package androidx.activity;

import java.util.concurrent.Executor;

/** Component activity with the fully-drawn executor ({@link #f_2}). */
public abstract class o extends ComponentActivity {
    public static final int s = 0;

    /** Runs the fully-drawn reports; here directly on the calling thread. */
    public final Executor f_2 = Runnable::run;
}
