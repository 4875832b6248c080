package backends;

/** The backends tasks are sent to. */
public interface TaskBackends {
}
