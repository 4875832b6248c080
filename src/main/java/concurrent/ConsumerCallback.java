package concurrent;

/**
 * The completer a CompleterAttacher is given: whoever holds it completes the future it stands for,
 * once, with a value or with a failure (the shape of CallbackToFutureAdapter.Completer).
 */
public interface ConsumerCallback {
    boolean set(Object value);

    boolean setException(Throwable error);
}
