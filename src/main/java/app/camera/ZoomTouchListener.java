/*
 * Touch entry point for a zoomable page. Every event is first fed to the holder's scale and
 * gesture detectors, then its action is handled for one-finger panning and snap-back. The shared
 * ZoomablePageHolder keeps the scale, the translation, the last touch point and isZoomed, which
 * ZoomScaleListener and ZoomGestureListener also change.
 */
package app.camera;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.lanratra.app.MediaViewerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ZoomTouchListener implements View.OnTouchListener {
    public final ZoomablePageHolder zoomState;
    public final MediaViewerActivity activity;
    public ZoomTouchListener(ZoomablePageHolder zoomState, MediaViewerActivity activity) {
        this.zoomState = zoomState; this.activity = activity;
    }

    @Override public boolean onTouch(View v, MotionEvent event) {
        ZoomablePageHolder holder = zoomState;
        ScaleGestureDetector scaleDetector = holder.scaleDetector;
        scaleDetector.onTouchEvent(event);
        holder.gestureDetector.onTouchEvent(event);
        int masked = event.getActionMasked();
        switch (masked) {
        // Action values are MotionEvent constants: 0 is ACTION_DOWN, 5 ACTION_POINTER_DOWN, 2
        // ACTION_MOVE, 1 ACTION_UP and 3 ACTION_CANCEL. A new touch clears isZoomed and records
        // the start point for panning.
        case 0:
            holder.isZoomed = false;
            holder.lastFocusX = event.getX();
            holder.lastFocusY = event.getY();
            break;
        case 5:
            holder.isZoomed = true;
            break;
        case 2:
            // Pan with one finger while zoomed in.
            if (holder.scale > 1.05f && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                // Each move adds the change since the last point; moving from x = 100 to x = 130
                // shifts translateX by 30 before clamping.
                float dx = event.getX() - holder.lastFocusX;
                float dy = event.getY() - holder.lastFocusY;
                holder.lastFocusX = event.getX();
                holder.lastFocusY = event.getY();
                holder.translateX += dx;
                holder.translateY += dy;
                holder.clampTranslation();
                holder.applyTransform();
            }
            break;
        case 1:
        case 3:
            // On lift or cancel, a scale at or below 1.01 snaps back to exactly 1 and swiping is
            // re-enabled.
            if (holder.scale <= 1.01f) {
                holder.scale = 1.0f;
                holder.translateX = 0f;
                holder.translateY = 0f;
                holder.applyTransform();
                ViewPager2 pager = activity.pager;
                if (pager == null) { Intrinsics.throwUninitializedPropertyAccessException("pager"); throw null; }
                pager.setUserInputEnabled(true);
            }
            break;
        }
        // Events are consumed after a second finger has touched down, while zoomed in, or while a
        // pinch is running; otherwise false passes the event on to the view's own touch handling.
        if (holder.isZoomed) return true;
        if (holder.scale > 1.05f) return true;
        return scaleDetector.isInProgress();
    }

}
