package concurrent;

/**
 * Starts the work whose result a future waits for, and keeps the completer that ends it (the shape
 * of CallbackToFutureAdapter.Resolver). Returns a label naming the work, for debugging.
 */
public interface CompleterAttacher {
    Object attachCompleter(ConsumerCallback consumerCallback);
}
