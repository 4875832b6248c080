// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.core;

/** A surface a processor draws its output into; close() when done with it. */
public interface SurfaceOutput {
    void close();
}
