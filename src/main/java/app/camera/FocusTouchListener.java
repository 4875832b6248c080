/*
 * Handles touches on the camera preview. Each event first updates gesture flags kept on
 * MainActivity and then goes to the activity's pinch detector. A finger lift that still qualifies
 * as a tap starts focus and metering at the touch point. touchDownX/Y, multiTouch and tapCancelled
 * are set on the first finger down and checked on the lift, so a second finger or a cancel in
 * between prevents focusing. After a successful start it sets the recorder's bindInProgress and
 * shows the focus reticle; option 6 of ControlClickListener clears both.
 */
package app.camera;

import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.camera.core.Camera;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.view.PreviewView;

import com.lanratra.app.MainActivity;

/**
 * Touch handler for the camera preview: feeds the pinch detector and turns
 * a short single-finger tap into tap-to-focus.
 */
public final class FocusTouchListener implements View.OnTouchListener {
    public final MainActivity activity;

    public FocusTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Action codes are MotionEvent constants: 0 ACTION_DOWN, 1 ACTION_UP, 3 ACTION_CANCEL, 5
        // ACTION_POINTER_DOWN. Other actions, such as moves, leave the flags unchanged.
        int actionMasked = event.getActionMasked();
        if (actionMasked != 0) {
            if (actionMasked != 3) {
                // A second finger makes the gesture a pinch, so the later lift must not focus.
                if (actionMasked == 5) {
                    this.activity.tapCancelled = true;
                    this.activity.multiTouch = true;
                }
            } else {
                this.activity.multiTouch = false;
                this.activity.tapCancelled = false;
            }
        } else {
            this.activity.multiTouch = false;
            this.activity.tapCancelled = false;
            // The start position is kept for the movement check when the finger lifts.
            this.activity.touchDownX = event.getX();
            this.activity.touchDownY = event.getY();
        }
        ScaleGestureDetector scaleGestureDetector2 = this.activity.scaleDetector;
        if (scaleGestureDetector2 == null) {
            checks.NullChecks.throwUninitialized("scaleDetector");
            throw null;
        }
        // The detector sees every event, the first down included, before the tap check, so
        // isInProgress reflects the current gesture.
        scaleGestureDetector2.onTouchEvent(event);
        if (event.getActionMasked() == 1) {
            // Distance from the down position. For example, down at (100, 200) and up at (103,
            // 204) gives 5, which focuses only if touchSlop is greater than 5.
            float hypot = (float) Math.hypot(event.getX() - this.activity.touchDownX, event.getY() - this.activity.touchDownY);
            if (!this.activity.multiTouch && !this.activity.tapCancelled) {
                ScaleGestureDetector scaleGestureDetector = this.activity.scaleDetector;
                if (scaleGestureDetector == null) {
                    checks.NullChecks.throwUninitialized("scaleDetector");
                    throw null;
                }
                // Only a tap that barely moved and is not part of a pinch focuses
                if (!scaleGestureDetector.isInProgress() && hypot < this.activity.touchSlop) {
                    CameraController cameraController = this.activity.recorder;
                    if (cameraController == null) {
                        checks.NullChecks.throwUninitialized("recorder");
                        throw null;
                    }
                    float x = event.getX();
                    float y = event.getY();
                    Camera camera = cameraController.camera;
                    // Without a camera or a preview view on the controller, the tap is ignored
                    // silently.
                    if (camera != null) {
                        PreviewView previewView = cameraController.previewView;
                        if (previewView != null) {
                            MeteringPointFactory meteringPointFactory = previewView.getMeteringPointFactory();
                            checks.NullChecks.checkNotNullValue("getMeteringPointFactory(...)", meteringPointFactory);
                            MeteringPoint createPoint = meteringPointFactory.createPoint(x, y);
                            checks.NullChecks.checkNotNullValue("createPoint(...)", createPoint);
                            // Flags 3 combine FLAG_AF (1) and FLAG_AE (2), so focus and exposure
                            // are metered at the point. disableAutoCancel keeps the action in
                            // place until cancelFocusAndMetering is called.
                            FocusMeteringAction build = new FocusMeteringAction.Builder(createPoint, 3).disableAutoCancel().build();
                            checks.NullChecks.checkNotNullValue("build(...)", build);
                            try {
                                camera.getCameraControl().startFocusAndMetering(build);
                                // Set only after startFocusAndMetering returned without throwing.
                                cameraController.bindInProgress = true;
                                MainActivity mainActivity = cameraController.activity;
                                if (mainActivity != null) {
                                    View view2 = mainActivity.focusReticle;
                                    if (view2 == null) {
                                        checks.NullChecks.throwUninitialized("focusReticle");
                                        throw null;
                                    }
                                    view2.setVisibility(View.VISIBLE);
                                    View view3 = mainActivity.focusReticle;
                                    if (view3 == null) {
                                        checks.NullChecks.throwUninitialized("focusReticle");
                                        throw null;
                                    }
                                    // The reticle is made visible first, and ReticleTranslator,
                                    // given the activity and the tap coordinates, is posted to run
                                    // later on the reticle view's queue.
                                    view3.post(new ReticleTranslator(mainActivity, x, y));
                                }
                            } catch (Exception e2) {
                                // An exception in this block is logged, and the touch is still
                                // consumed.
                                Log.e("LanraTra", "Focus failed", e2);
                            }
                        }
                    }
                }
            }
            // The flags are reset after every lift, tap or not, so the next gesture starts clear.
            this.activity.multiTouch = false;
            this.activity.tapCancelled = false;
        }
        // Returning true consumes every event, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }
}
