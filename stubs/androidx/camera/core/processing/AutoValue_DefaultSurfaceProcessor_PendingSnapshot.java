// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.core.processing;

import concurrent.ConsumerCallback;

/** A snapshot asked of the processor, taken with the next frame. */
public final class AutoValue_DefaultSurfaceProcessor_PendingSnapshot {
    public final int jpegQuality;
    public final int rotationDegrees;
    public final ConsumerCallback completer;

    public AutoValue_DefaultSurfaceProcessor_PendingSnapshot(int jpegQuality, int rotationDegrees, ConsumerCallback completer) {
        this.jpegQuality = jpegQuality;
        this.rotationDegrees = rotationDegrees;
        this.completer = completer;
    }
}
