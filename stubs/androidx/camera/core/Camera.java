// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.core;

/** A camera bound to a lifecycle: its read-only info and its controls. */
public interface Camera {
    CameraInfo getCameraInfo();

    CameraControl getCameraControl();
}
