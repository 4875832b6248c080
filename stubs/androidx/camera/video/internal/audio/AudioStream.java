// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.video.internal.audio;

/** A stream of audio data. */
public interface AudioStream {
    interface AudioStreamCallback {
        void onSilenceStateChanged(boolean silenced);
    }
}
