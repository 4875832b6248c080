// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.video.internal.audio;

import androidx.camera.video.internal.BufferProvider;

import java.util.concurrent.Executor;

import concurrent.ConsumerCallback;

/** The microphone as a source of audio buffers; its steps are the static methods the project's runnables call. */
public final class AudioSource {
    Executor callbackExecutor;
    AudioSourceCallback callback;
    BufferProvider bufferProvider;
    boolean silenced;
    boolean released;

    public interface AudioSourceCallback {
        void onSilenceStateChanged(boolean silenced);

        void onError(Throwable error);
    }

    /** Sets the callback and the executor it runs on. */
    public static void b(AudioSource source, Executor executor, AudioSourceCallback callback) {
        source.callbackExecutor = executor;
        source.callback = callback;
    }

    /** Reports an error to the callback. */
    public static void c(AudioSourceCallback callback, Throwable error) {
        callback.onError(error);
    }

    /** Sets the buffer provider the source fills. */
    public static void d(AudioSource source, BufferProvider bufferProvider) {
        source.bufferProvider = bufferProvider;
    }

    /** Releases the source and completes the release future. */
    public static void f(AudioSource source, ConsumerCallback completer) {
        source.released = true;
        source.bufferProvider = null;
        completer.set(null);
    }

    /** Tells the callback whether the source is silenced. */
    public static void i(AudioSource source, AudioSourceCallback callback) {
        callback.onSilenceStateChanged(source.silenced);
    }
}
