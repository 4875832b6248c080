// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.camera.core.resolutionselector.ResolutionSelector;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

/** Takes a photo: a JPEG of the frame the camera sees, written to the output it is given. */
public final class ImageCapture extends UseCase {
    public static final int CAPTURE_MODE_MAXIMIZE_QUALITY = 0;
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;
    public static final int ERROR_FILE_IO = 1;
    public static final int ERROR_INVALID_CAMERA = 4;

    private final int captureMode;
    private final int jpegQuality;

    ImageCapture(Builder builder) {
        captureMode = builder.captureMode;
        jpegQuality = builder.jpegQuality;
        targetRotation = builder.targetRotation;
    }

    public void setTargetRotation(int rotation) {
        targetRotation = rotation;
    }

    /**
     * Writes the JPEG (inserting a row with the options' values into their collection, or into
     * their stream, which stays open for its owner) and reports the result on executor.
     */
    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        if (getCamera() == null) {
            executor.execute(() -> callback.onError(
                    new ImageCaptureException(ERROR_INVALID_CAMERA, "Not bound to a valid Camera", null)));
            return;
        }
        int quality = jpegQuality > 0 ? jpegQuality : captureMode == CAPTURE_MODE_MAXIMIZE_QUALITY ? 100 : 95;
        // Unlike CameraX, which captures asynchronously and records the target rotation as EXIF
        // orientation, this writes the whole scene on the calling thread before returning, ignores
        // targetRotation and adds no orientation to the JPEG.
        Bitmap frame = CameraScene.frame();
        Uri savedUri = null;
        try {
            if (options.stream != null) {
                if (!frame.compress(Bitmap.CompressFormat.JPEG, quality, options.stream)) throw new IOException("JPEG encoding failed");
                options.stream.flush();
            } else {
                savedUri = options.contentResolver.insert(options.saveCollection, options.contentValues);
                if (savedUri == null) throw new IOException("Failed to insert a MediaStore row into " + options.saveCollection);
                try (OutputStream out = options.contentResolver.openOutputStream(savedUri)) {
                    if (out == null || !frame.compress(Bitmap.CompressFormat.JPEG, quality, out)) throw new IOException("Failed to write " + savedUri);
                }
            }
        } catch (Exception e) {
            ImageCaptureException error = new ImageCaptureException(ERROR_FILE_IO, "Failed to write the image", e);
            executor.execute(() -> callback.onError(error));
            return;
        }
        OutputFileResults results = new OutputFileResults(savedUri);
        executor.execute(() -> callback.onImageSaved(results));
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    /** Where a photo goes: a new row in a MediaStore collection, or a stream. */
    public static final class OutputFileOptions {
        final ContentResolver contentResolver;
        final Uri saveCollection;
        final ContentValues contentValues;
        final OutputStream stream;

        OutputFileOptions(ContentResolver contentResolver, Uri saveCollection, ContentValues contentValues, OutputStream stream) {
            this.contentResolver = contentResolver;
            this.saveCollection = saveCollection;
            this.contentValues = contentValues;
            this.stream = stream;
        }

        public static final class Builder {
            private final OutputFileOptions options;

            public Builder(ContentResolver contentResolver, Uri saveCollection, ContentValues contentValues) {
                options = new OutputFileOptions(contentResolver, saveCollection, contentValues, null);
            }

            public Builder(OutputStream stream) {
                options = new OutputFileOptions(null, null, null, stream);
            }

            public OutputFileOptions build() {
                return options;
            }
        }
    }

    /** The saved photo's Uri (null when it went to a stream). */
    public static final class OutputFileResults {
        private final Uri savedUri;

        public OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public static final class Builder {
        private int captureMode = CAPTURE_MODE_MINIMIZE_LATENCY;
        private int jpegQuality;
        private int targetRotation;

        public Builder setTargetRotation(int rotation) {
            targetRotation = rotation;
            return this;
        }

        public Builder setCaptureMode(int captureMode) {
            this.captureMode = captureMode;
            return this;
        }

        public Builder setJpegQuality(int jpegQuality) {
            this.jpegQuality = jpegQuality;
            return this;
        }

        /** Frames have the scene's size here, so the choice of resolution changes nothing. */
        public Builder setResolutionSelector(ResolutionSelector resolutionSelector) {
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(this);
        }
    }
}
