package androidx.activity;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.W_2;

import java.util.concurrent.Executor;

/** Component activity with the fully-drawn executor ({@link #f_2}) and its view model store ({@link #d}). */
public abstract class o extends ComponentActivity implements W_2 {
    public static final int s = 0;

    /** Runs the fully-drawn reports; here directly on the calling thread. */
    public final Executor f_2 = Runnable::run;

    @Override
    public ViewModelStore d() {
        return getViewModelStore();
    }
}
