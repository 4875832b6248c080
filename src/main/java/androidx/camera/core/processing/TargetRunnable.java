/*
 * Wraps a single target and a mode as a Runnable that, when run, performs one of five one-object
 * actions: refusing a surface request, closing a surface output, or calling a processor or node
 * helper. The target is only cast at run time, so it must match the mode.
 */
package androidx.camera.core.processing;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;

import concurrent.ConsumerCallback;

public final class TargetRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public TargetRunnable(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            // willNotProvideSurface tells the requester that no surface will be supplied for this
            // request.
            case 0:
                ((SurfaceRequest) this.target).willNotProvideSurface();
                return;
            case 1:
                DefaultSurfaceProcessor.c((DefaultSurfaceProcessor) this.target);
                return;
            case 2:
                DefaultSurfaceProcessor.k((ConsumerCallback) this.target);
                return;
            case 3:
                ((SurfaceOutput) this.target).close();
                return;
            // Any mode outside 0 to 3 runs this branch, so the target must then be a
            // SurfaceProcessorNode.
            default:
                SurfaceProcessorNode.c((SurfaceProcessorNode) this.target);
                return;
        }
    }
}
