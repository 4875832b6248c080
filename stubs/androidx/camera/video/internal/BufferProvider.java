// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.video.internal;

/** Gives the buffers an audio source fills. */
public interface BufferProvider {
}
