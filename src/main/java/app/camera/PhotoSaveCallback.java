/*
 * Receives the outcome of a CameraX photo capture, closes the output stream if one was supplied,
 * and reports success or failure to the controller's activity through onPhotoSaved. On both paths
 * the stream is closed before the activity is told, so it is already released when the activity
 * reacts.
 */
package app.camera;

import android.util.Log;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import com.lanratra.app.MainActivity;

import java.io.IOException;
import java.io.OutputStream;

import kotlin.jvm.internal.Intrinsics;

public final class PhotoSaveCallback implements ImageCapture.OnImageSavedCallback{
    public final CameraController controller;
    /** The SAF document's stream the photo is written to, or null for MediaStore. */
    public final OutputStream stream;
    public PhotoSaveCallback(CameraController controller, OutputStream stream){
        this.controller=controller;
        this.stream=stream;
    }
    private void closeStream() {
        // With no stream, the photo was written through MediaStore and there is nothing to close.
        if (stream == null) return;
        try {
            stream.close();
        } catch (IOException e) {
            // A close failure is only logged and does not change whether the capture is reported
            // as saved.
            Log.e("LanraTra", "Photo stream close failed", e);
        }
    }
    @Override
    public final void onError(ImageCaptureException exc) {
        Intrinsics.checkNotNullParameter(exc, "exception");
        closeStream();
        Log.e("LanraTra", "Photo failed", exc);
        MainActivity mainActivity = this.controller.activity;
        // When the controller has no activity the outcome is not reported anywhere.
        if (mainActivity != null) {
            mainActivity.onPhotoSaved(false);
        }
    }
    @Override
    public final void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
        Intrinsics.checkNotNullParameter(outputFileResults, "outputFileResults");
        closeStream();
        MainActivity mainActivity = this.controller.activity;
        if (mainActivity != null) {
            mainActivity.onPhotoSaved(true);
        }
    }
}
