/*
 * Holds a target and a mode and, when a callback is attached, forwards the target with it to a
 * settable-surface helper for mode 0 or to a surface-output helper otherwise, returning that
 * helper's result.
 */
package androidx.camera.core.processing;

import concurrent.CompleterAttacher;
import concurrent.ConsumerCallback;

public final class SettableCompleter implements CompleterAttacher {
    public final int mode;
    public final Object target;

    public SettableCompleter(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object attachCompleter(ConsumerCallback consumerCallback) {
        switch (this.mode) {
            case 0:
                return SurfaceEdge.SettableSurface.e((SurfaceEdge.SettableSurface) this.target, consumerCallback);
            // Every mode except 0 takes this branch, so the target must then be a
            // SurfaceOutputImpl.
            default:
                return SurfaceOutputImpl.a((SurfaceOutputImpl) this.target, consumerCallback);
        }
    }
}
