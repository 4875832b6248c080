// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.video;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.camera.core.CameraScene;
import androidx.core.util.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

/**
 * A running recording. stop() writes the file to its output and sends Finalize. The file is a
 * small ISO media file: an 'ftyp' box and an 'mdat' box holding a JPEG of the frame the camera
 * sees at stop.
 */
public final class Recording {
    private final PendingRecording pending;
    private final Executor executor;
    private final Consumer<VideoRecordEvent> listener;
    private boolean stopped;

    Recording(PendingRecording pending, Executor executor, Consumer<VideoRecordEvent> listener) {
        this.pending = pending;
        this.executor = executor;
        this.listener = listener;
    }

    public void stop() {
        if (stopped) return;
        stopped = true;
        pending.recorder.active = null;
        Uri uri = Uri.EMPTY;
        int error = VideoRecordEvent.ERROR_NONE;
        Throwable cause = null;
        try {
            MediaStoreOutputOptions store = pending.mediaStoreOutput;
            if (store != null) {
                Uri inserted = store.contentResolver.insert(store.collectionUri, store.contentValues);
                if (inserted == null) {
                    error = VideoRecordEvent.ERROR_INVALID_OUTPUT_OPTIONS;
                    cause = new IOException("Failed to insert a MediaStore row into " + store.collectionUri);
                } else {
                    try (OutputStream out = store.contentResolver.openOutputStream(inserted)) {
                        if (out == null) throw new IOException("Failed to open " + inserted);
                        write(out);
                    }
                    uri = inserted;
                }
            } else {
                // The descriptor stays open: it belongs to whoever gave it.
                write(new FileOutputStream(pending.fileDescriptorOutput.fileDescriptor.getFileDescriptor()));
            }
        } catch (Exception e) {
            error = VideoRecordEvent.ERROR_UNKNOWN;
            cause = e;
        }
        VideoRecordEvent.Finalize finalize = new VideoRecordEvent.Finalize(error, cause, uri);
        executor.execute(() -> listener.accept(finalize));
    }

    private static void write(OutputStream out) throws IOException {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        CameraScene.frame().compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        DataOutputStream data = new DataOutputStream(out);
        data.writeInt(24);
        data.write("ftypisom".getBytes(StandardCharsets.US_ASCII));
        data.writeInt(0x200);
        data.write("isommp41".getBytes(StandardCharsets.US_ASCII));
        data.writeInt(8 + jpeg.size());
        data.write("mdat".getBytes(StandardCharsets.US_ASCII));
        jpeg.writeTo(data);
        data.flush();
    }
}
