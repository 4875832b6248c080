package app.camera;

import java.io.Serializable;

/** Passes a result code and its data on to {@link #callback}. */
public final class ResultRelay {
    public final Callback callback;

    public ResultRelay(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onResult(int resultCode, Serializable data);
    }
}
