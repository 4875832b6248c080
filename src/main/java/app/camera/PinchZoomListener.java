/*
 * Turns pinch gestures into zoom changes on the activity's camera controller by multiplying the
 * current virtual zoom by each event's scale factor. Both the begin and the scale callback set
 * pinchZoomUsed on the activity.
 */
package app.camera;

import android.view.ScaleGestureDetector;

import com.lanratra.app.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final MainActivity activity;

    public PinchZoomListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        Intrinsics.checkNotNullParameter(scaleGestureDetector, "detector");
        this.activity.pinchZoomUsed = true;
        CameraController cameraController = this.activity.recorder;
        if (cameraController != null) {
            // The factor is relative to the previous event, so 1.1 applied to a zoom of 2.0
            // requests 2.2. The product is passed on here without clamping.
            cameraController.setVirtualZoom(scaleGestureDetector.getScaleFactor() * cameraController.virtualZoom);
            return true;
        }
        // If recorder was never assigned, the Kotlin uninitialized-property exception is thrown.
        Intrinsics.throwUninitializedPropertyAccessException("recorder");
        throw null;
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        Intrinsics.checkNotNullParameter(scaleGestureDetector, "detector");
        this.activity.pinchZoomUsed = true;
        // Returning true accepts the gesture, so onScale events follow.
        return true;
    }
}
