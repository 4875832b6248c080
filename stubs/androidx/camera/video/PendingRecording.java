// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.video;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

/** A recording set up but not started. */
public final class PendingRecording {
    final Recorder recorder;
    final MediaStoreOutputOptions mediaStoreOutput;
    final FileDescriptorOutputOptions fileDescriptorOutput;
    boolean audioEnabled;

    PendingRecording(Recorder recorder, MediaStoreOutputOptions mediaStoreOutput, FileDescriptorOutputOptions fileDescriptorOutput) {
        this.recorder = recorder;
        this.mediaStoreOutput = mediaStoreOutput;
        this.fileDescriptorOutput = fileDescriptorOutput;
    }

    public PendingRecording withAudioEnabled() {
        audioEnabled = true;
        return this;
    }

    /**
     * Starts recording; the listener gets Start now and Finalize after stop(), on executor. Throws
     * while the recorder has an unfinished recording.
     */
    public Recording start(Executor executor, Consumer<VideoRecordEvent> listener) {
        if (recorder.active != null) throw new IllegalStateException("A recording is already in progress");
        Recording recording = new Recording(this, executor, listener);
        recorder.active = recording;
        executor.execute(() -> listener.accept(new VideoRecordEvent.Start()));
        return recording;
    }
}
