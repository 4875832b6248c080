// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.core.resolutionselector;

/** Which resolution to prefer; null bound size means the highest the camera has. */
public final class ResolutionStrategy {
    public static final ResolutionStrategy HIGHEST_AVAILABLE_STRATEGY = new ResolutionStrategy(null);

    public final android.util.Size boundSize;

    ResolutionStrategy(android.util.Size boundSize) {
        this.boundSize = boundSize;
    }
}
