// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.core.processing;

import androidx.camera.core.ImageProcessor;

import java.util.concurrent.Executor;

import concurrent.ConsumerCallback;

/** Runs an app's ImageProcessor on its executor and hands the response to a completer. */
public final class InternalImageProcessor {
    final ImageProcessor processor;
    final Executor executor;

    public InternalImageProcessor(ImageProcessor processor, Executor executor) {
        this.processor = processor;
        this.executor = executor;
    }

    /** Starts processing the request on the executor. */
    public static Object a(InternalImageProcessor internal, ImageProcessor.Request request, ConsumerCallback completer) {
        internal.executor.execute(() -> b(internal, request, completer));
        return "InternalImageProcessor#process " + request.hashCode();
    }

    /** Processes the request and completes with the response or the failure. */
    public static void b(InternalImageProcessor internal, ImageProcessor.Request request, ConsumerCallback completer) {
        try {
            completer.set(internal.processor.process(request));
        } catch (RuntimeException e) {
            completer.setException(e);
        }
    }
}
