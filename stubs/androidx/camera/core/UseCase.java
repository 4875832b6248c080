// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.core;

import androidx.camera.core.impl.DeviceCamera;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/** A job the camera does while bound: preview, capture, video or analysis. */
public abstract class UseCase {
    private volatile DeviceCamera camera;
    private volatile LifecycleOwner owner;
    /** Surface rotation (0..3) the output is meant for. */
    protected volatile int targetRotation;

    /** The camera this use case is bound to, null when unbound. */
    public DeviceCamera getCamera() {
        return camera;
    }

    public LifecycleOwner getLifecycleOwner() {
        return owner;
    }

    /** Called by the provider when it binds this use case. */
    public void bindToCamera(DeviceCamera camera, LifecycleOwner owner) {
        this.camera = camera;
        this.owner = owner;
    }

    /** Called by the provider when it unbinds this use case. */
    public void unbindFromCamera() {
        camera = null;
        owner = null;
    }

    /** Called by the provider once this use case is bound and its lifecycle is started. */
    public void onActive() {
    }

    /** Bound, and its lifecycle at least started: the camera is running for it. */
    protected boolean isActive() {
        LifecycleOwner o = owner;
        return camera != null && o != null && o.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }
}
