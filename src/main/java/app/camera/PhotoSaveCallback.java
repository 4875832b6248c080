package app.camera;

import android.util.Log;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import com.lanratra.app.MainActivity;

/**
 * Reports whether an image capture save succeeded to the controller's activity, as true or false.
 */
public final class PhotoSaveCallback implements ImageCapture.OnImageSavedCallback{
    public final CameraController controller;
    public PhotoSaveCallback(CameraController controller){
        this.controller=controller;
    }
    @Override
    public final void onError(ImageCaptureException exc) {
        p1.f.e("exception", exc);
        Log.e("LanraTra", "Photo failed", exc);
        MainActivity mainActivity = this.controller.activity;
        // If the controller has no activity, the result is dropped after logging; nothing is
        // retried.
        if (mainActivity != null) {
            mainActivity.onPhotoSaved(false);
        }
    }
    @Override
    public final void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
        p1.f.e("outputFileResults", outputFileResults);
        MainActivity mainActivity = this.controller.activity;
        if (mainActivity != null) {
            mainActivity.onPhotoSaved(true);
        }
    }
}
