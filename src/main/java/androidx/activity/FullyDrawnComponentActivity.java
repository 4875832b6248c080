package androidx.activity;

import java.util.concurrent.Executor;

/** Component activity with the fully-drawn executor ({@link #fullyDrawnExecutor}). */
public abstract class FullyDrawnComponentActivity extends ComponentActivity {
    /** Runs the fully-drawn reports; here directly on the calling thread. */
    public final Executor fullyDrawnExecutor = Runnable::run;
}
