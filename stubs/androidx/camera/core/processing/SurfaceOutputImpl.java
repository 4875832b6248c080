// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.core.processing;

import androidx.camera.core.SurfaceOutput;
import androidx.core.util.Consumer;

import java.util.concurrent.atomic.AtomicReference;

import concurrent.ConsumerCallback;

/** An output surface handed to a processor; closing it completes its close future. */
public final class SurfaceOutputImpl implements SurfaceOutput {
    ConsumerCallback closeCompleter;
    boolean closed;

    @Override
    public void close() {
        if (closed) return;
        closed = true;
        if (closeCompleter != null) closeCompleter.set(null);
    }

    /** Keeps the completer of the close future. */
    public static Object a(SurfaceOutputImpl output, ConsumerCallback completer) {
        output.closeCompleter = completer;
        return "SurfaceOutputImpl close future complete";
    }

    /** Asks the listener held in the reference to close this output. */
    @SuppressWarnings("unchecked")
    public static void b(SurfaceOutputImpl output, AtomicReference listener) {
        Object l = listener.get();
        if (l instanceof Consumer) ((Consumer<SurfaceOutput>) l).accept(output);
    }
}
