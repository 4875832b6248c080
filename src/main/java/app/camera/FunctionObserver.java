package app.camera;

/**
 * Adapts a callback to a LiveData observer; two adapters are equal when
 * they wrap equal callbacks.
 */
public final class FunctionObserver implements androidx.lifecycle.Observer {
    public final ZoomObserver callback;

    public FunctionObserver(ZoomObserver callback) {
        this.callback = callback;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality and hash follow the wrapped callback, so a new adapter around the same callback
        // matches one already registered with LiveData.
        return obj instanceof androidx.lifecycle.Observer && obj instanceof FunctionObserver ? this.callback.equals(((FunctionObserver) obj).callback) : false;
    }

    @Override
    public final int hashCode() {
        return this.callback.hashCode();
    }

    @Override
    public final void onChanged(Object value) {
        this.callback.invoke(value);
    }
}
