package app.core;

/** Builds the exception thrown when a value has no usable encoder. */
public final class EncodeFailure {
    public static RuntimeException cannotEncode(Object message) {
        return new UnsupportedOperationException("Cannot encode " + message);
    }
}
