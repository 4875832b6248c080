package androidx.fragment.app;

/** Builds the exception thrown when a value has no usable encoder. */
public final class N_2 {
    public static RuntimeException a(Object message) {
        return new UnsupportedOperationException("Cannot encode " + message);
    }
}
