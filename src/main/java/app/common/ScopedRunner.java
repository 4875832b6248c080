package app.common;

import androidx.activity.DeferredRunnable;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Serial executor: runs the queued tasks one after another on the given executor. */
public final class ScopedRunner implements Executor {
    public final Executor executor;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;

    public ScopedRunner(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable task) {
        tasks.add(new DeferredRunnable(this, 10, task));
        if (active == null) {
            scheduleNext();
        }
    }

    /** Hands the next queued task to the executor, if there is one. */
    public synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
