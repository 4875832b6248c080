package tasks;

import java.util.concurrent.Executor;

import backends.TaskBackends;
import storage.TaskStore;

/** Sends tasks to the backends on its executor, with their scheduler and store. */
public final class TaskDispatcher {
    public final Executor executor;
    public final TaskBackends backends;
    public final TaskScheduler scheduler;
    public final TaskStore store;

    public TaskDispatcher(Executor executor, TaskBackends backends, TaskScheduler scheduler, TaskStore store) {
        this.executor = executor;
        this.backends = backends;
        this.scheduler = scheduler;
        this.store = store;
    }
}
