/*
 * Packs a target object, an argument and a mode into one Runnable, so a single class can stand in
 * for six different processor and surface-output calls wherever a Runnable is accepted. Both
 * stored objects are plain Object and are only cast when the task runs.
 */
package androidx.camera.core.processing;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;

import java.util.concurrent.atomic.AtomicReference;

public final class ModeRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final Object argument;

    public ModeRunnable(Object target, int mode, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    // The mode selects which processor callback runs with the target and argument.
    @Override
    public final void run() {
        // Each branch casts target and argument to the types its callee takes, so a mode paired
        // with the wrong objects fails with ClassCastException when run, not when constructed.
        switch (this.mode) {
            case 0:
                DefaultSurfaceProcessor.a((DefaultSurfaceProcessor) this.target, (AutoValue_DefaultSurfaceProcessor_PendingSnapshot) this.argument);
                return;
            case 1:
                SurfaceOutputImpl.b((SurfaceOutputImpl) this.target, (AtomicReference) this.argument);
                return;
            case 2:
                DefaultSurfaceProcessor.l((DefaultSurfaceProcessor) this.target, (SurfaceRequest) this.argument);
                return;
            case 3:
                DefaultSurfaceProcessor.g((DefaultSurfaceProcessor) this.target, (SurfaceOutput) this.argument);
                return;
            case 4:
                SurfaceProcessorWithExecutor.b((SurfaceProcessorWithExecutor) this.target, (SurfaceRequest) this.argument);
                return;
            // Any mode outside 0 to 4 runs this branch, so the argument must then be a
            // SurfaceOutput.
            default:
                SurfaceProcessorWithExecutor.a((SurfaceProcessorWithExecutor) this.target, (SurfaceOutput) this.argument);
                return;
        }
    }
}
