package tasks;

/** Schedules tasks for later. */
public interface TaskScheduler {
}
