// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.core.processing.concurrent;

import androidx.camera.core.DynamicRange;
import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceProcessor;
import androidx.camera.core.SurfaceRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import concurrent.ConsumerCallback;

/**
 * The processor that draws two cameras' inputs (primary, then secondary) into its outputs. Its
 * steps are the static methods the project's runnables call; here it keeps their state.
 */
public final class DualSurfaceProcessor implements SurfaceProcessor {
    final List<SurfaceRequest> inputs = new ArrayList<>();
    final List<SurfaceOutput> outputs = new ArrayList<>();
    DynamicRange dynamicRange;
    boolean released;

    @Override
    public void onInputSurface(SurfaceRequest request) {
        g(this, request);
    }

    @Override
    public void onOutputSurface(SurfaceOutput surfaceOutput) {
        f(this, surfaceOutput);
    }

    /** Runs a step, or its fallback once the processor is released. */
    public static void a(DualSurfaceProcessor processor, Runnable step, Runnable fallback) {
        if (processor.released) {
            fallback.run();
        } else {
            step.run();
        }
    }

    /** Takes an output surface; a released processor closes it at once. */
    public static void f(DualSurfaceProcessor processor, SurfaceOutput output) {
        if (processor.released) {
            output.close();
        } else {
            processor.outputs.add(output);
        }
    }

    /** Takes an input surface request (two at most); others are declined. */
    public static void g(DualSurfaceProcessor processor, SurfaceRequest request) {
        if (processor.released || processor.inputs.size() >= 2) {
            request.willNotProvideSurface();
        } else {
            processor.inputs.add(request);
        }
    }

    /** Sets the processor up for a dynamic range, then reports it ready. */
    public static Object i(DualSurfaceProcessor processor, DynamicRange dynamicRange, Map shaderOverrides, ConsumerCallback completer) {
        processor.dynamicRange = dynamicRange;
        completer.set(null);
        return "Init GlRenderer";
    }
}
