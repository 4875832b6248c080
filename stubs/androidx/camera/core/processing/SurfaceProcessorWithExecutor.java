// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.core.processing;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceProcessor;
import androidx.camera.core.SurfaceRequest;

/** A processor whose steps run on the processor's own executor; these are those steps. */
public final class SurfaceProcessorWithExecutor {
    final SurfaceProcessor processor;

    public SurfaceProcessorWithExecutor(SurfaceProcessor processor) {
        this.processor = processor;
    }

    public static void a(SurfaceProcessorWithExecutor wrapper, SurfaceOutput output) {
        wrapper.processor.onOutputSurface(output);
    }

    public static void b(SurfaceProcessorWithExecutor wrapper, SurfaceRequest request) {
        wrapper.processor.onInputSurface(request);
    }
}
