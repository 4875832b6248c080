package storage;

/** Stores tasks until they are sent. */
public interface TaskStore {
}
