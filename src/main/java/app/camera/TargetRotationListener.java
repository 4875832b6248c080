/*
 * Turns device orientation in degrees into a target rotation value and pushes it to the
 * CameraController's image and video capture use cases when it changes. The value lives in the
 * controller's targetRotation field, and each callback compares against it, so an unchanged
 * rotation does nothing.
 */
package app.camera;

import android.content.Context;
import android.util.Log;
import android.view.OrientationEventListener;

import androidx.camera.core.ImageCapture;
import androidx.camera.video.VideoCapture;

/**
 * Keeps the target rotation of the capture use cases in step with the
 * device orientation.
 */
public final class TargetRotationListener extends OrientationEventListener {
    public final CameraController recorder;

    public TargetRotationListener(CameraController recorder, Context context) {
        super(context);
        this.recorder = recorder;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        // -1 is ORIENTATION_UNKNOWN, reported for example when the device lies flat, and the last
        // rotation is kept.
        if (orientation == -1) {
            return;
        }
        // 45–134 gives 3, 135–224 gives 2, 225–314 gives 1, and 0–44 or 315–359 gives 0. For
        // example, 100 degrees maps to 3.
        int newRotation = (orientation < 45 || orientation >= 135) ? (orientation < 135 || orientation >= 225) ? (orientation < 225 || orientation >= 315) ? 0 : 1 : 2 : 3;
        if (newRotation == this.recorder.targetRotation) {
            return;
        }
        // The value is stored before the try, so if setTargetRotation fails it stays recorded and
        // is not pushed again until the rotation bucket changes.
        this.recorder.targetRotation = newRotation;
        CameraController cameraController = this.recorder;
        try {
            ImageCapture imageCapture = cameraController.imageCapture;
            if (imageCapture != null) {
                imageCapture.setTargetRotation(cameraController.targetRotation);
            }
            VideoCapture videoCapture = cameraController.videoCapture;
            if (videoCapture != null) {
                videoCapture.setTargetRotation(cameraController.targetRotation);
            }
        } catch (Exception e) {
            Log.w("LanraTra", "targetRotation update failed", e);
        }
    }
}
