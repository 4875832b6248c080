// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.core.processing;

import androidx.camera.core.DynamicRange;
import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceProcessor;
import androidx.camera.core.SurfaceRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import concurrent.ConsumerCallback;

/**
 * The processor that copies the camera's input surface to its output surfaces. Its steps are the
 * static methods the project's runnables call; here it keeps their state (no GL drawing).
 */
public final class DefaultSurfaceProcessor implements SurfaceProcessor {
    final List<AutoValue_DefaultSurfaceProcessor_PendingSnapshot> pendingSnapshots = new ArrayList<>();
    final List<SurfaceOutput> outputs = new ArrayList<>();
    SurfaceRequest input;
    SurfaceRequest.TransformationInfo transformationInfo;
    DynamicRange dynamicRange;
    boolean released;

    @Override
    public void onInputSurface(SurfaceRequest request) {
        l(this, request);
    }

    @Override
    public void onOutputSurface(SurfaceOutput surfaceOutput) {
        g(this, surfaceOutput);
    }

    /** Queues a snapshot for the next frame. */
    public static void a(DefaultSurfaceProcessor processor, AutoValue_DefaultSurfaceProcessor_PendingSnapshot snapshot) {
        processor.pendingSnapshots.add(snapshot);
    }

    /** Releases the processor: outputs closed, pending snapshots failed. */
    public static void c(DefaultSurfaceProcessor processor) {
        if (processor.released) return;
        processor.released = true;
        for (SurfaceOutput output : processor.outputs) output.close();
        processor.outputs.clear();
        for (AutoValue_DefaultSurfaceProcessor_PendingSnapshot s : processor.pendingSnapshots) {
            s.completer.setException(new IllegalStateException("Processor released"));
        }
        processor.pendingSnapshots.clear();
    }

    /** The input's transformation changed. */
    public static void f(DefaultSurfaceProcessor processor, SurfaceRequest request, SurfaceRequest.TransformationInfo info) {
        if (request == processor.input) processor.transformationInfo = info;
    }

    /** Takes an output surface; a released processor closes it at once. */
    public static void g(DefaultSurfaceProcessor processor, SurfaceOutput output) {
        if (processor.released) {
            output.close();
        } else {
            processor.outputs.add(output);
        }
    }

    /** Sets the processor up for a dynamic range, then reports it ready. */
    public static Object i(DefaultSurfaceProcessor processor, DynamicRange dynamicRange, Map shaderOverrides, ConsumerCallback completer) {
        processor.dynamicRange = dynamicRange;
        completer.set(null);
        return "Init GlRenderer";
    }

    /** Completes a step that has nothing to hand back. */
    public static void k(ConsumerCallback completer) {
        completer.set(null);
    }

    /** Takes the input surface request; a released processor declines it. */
    public static void l(DefaultSurfaceProcessor processor, SurfaceRequest request) {
        if (processor.released) {
            request.willNotProvideSurface();
        } else {
            processor.input = request;
        }
    }

    /** Runs a step, or its fallback once the processor is released. */
    public static void m(DefaultSurfaceProcessor processor, Runnable step, Runnable fallback) {
        if (processor.released) {
            fallback.run();
        } else {
            step.run();
        }
    }
}
