// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.core;

import android.util.Size;

/** A request from the camera for a surface of a given size to draw frames into. */
public final class SurfaceRequest {
    private final Size resolution;
    private boolean willNotProvide;

    public SurfaceRequest(Size resolution) {
        this.resolution = resolution;
    }

    public Size getResolution() {
        return resolution;
    }

    /** Tells the camera no surface will come; false when that was already said. */
    public boolean willNotProvideSurface() {
        if (willNotProvide) return false;
        willNotProvide = true;
        return true;
    }

    /** How the frames drawn for this request are turned relative to the display. */
    public static final class TransformationInfo {
    }

    public interface TransformationInfoListener {
        void onTransformationInfoUpdate(TransformationInfo transformationInfo);
    }
}
