// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.video;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

/** A recording set up but not started. */
public final class PendingRecording {
    final MediaStoreOutputOptions mediaStoreOutput;
    final FileDescriptorOutputOptions fileDescriptorOutput;
    boolean audioEnabled;

    PendingRecording(MediaStoreOutputOptions mediaStoreOutput, FileDescriptorOutputOptions fileDescriptorOutput) {
        this.mediaStoreOutput = mediaStoreOutput;
        this.fileDescriptorOutput = fileDescriptorOutput;
    }

    public PendingRecording withAudioEnabled() {
        audioEnabled = true;
        return this;
    }

    /** Starts recording; the listener gets Start now and Finalize after stop(), on executor. */
    public Recording start(Executor executor, Consumer<VideoRecordEvent> listener) {
        Recording recording = new Recording(this, executor, listener);
        executor.execute(() -> listener.accept(new VideoRecordEvent.Start()));
        return recording;
    }
}
