// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.core;

/** Facts about an analysis frame. */
public interface ImageInfo {
    /** Degrees to turn the frame clockwise to show it upright at the use case's target rotation. */
    int getRotationDegrees();
}
