// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.video.internal.audio;

import java.util.concurrent.Executor;

/** An audio stream read ahead into a buffer of a given size. */
public final class BufferedAudioStream implements AudioStream {
    int bufferSize;
    AudioStreamCallback callback;
    Executor callbackExecutor;

    /** Sets the size of the read-ahead buffer. */
    public static void d(BufferedAudioStream stream, int bufferSize) {
        stream.bufferSize = bufferSize;
    }

    /** Sets the callback and the executor it runs on. */
    public static void e(BufferedAudioStream stream, AudioStreamCallback callback, Executor executor) {
        stream.callback = callback;
        stream.callbackExecutor = executor;
    }
}
