/*
 * Drives pinch zoom for one viewer page by updating the shared ZoomablePageHolder. ViewPager2
 * swiping is turned off when a pinch begins. Each step multiplies the scale by the step's factor
 * and holds it between 1 and 5. Whenever the scale drops to 1.01 or below, translation is cleared
 * and swiping is turned back on; onScaleEnd also snaps the scale to exactly 1.
 */
package app.camera;

import android.view.ScaleGestureDetector;

import androidx.viewpager2.widget.ViewPager2;

import com.lanratra.app.MediaViewerActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final ZoomablePageHolder zoomState;
    public final MediaViewerActivity activity;
    public ZoomScaleListener(ZoomablePageHolder zoomState, MediaViewerActivity activity) {
        this.zoomState = zoomState; this.activity = activity;
    }

    @Override public boolean onScaleBegin(ScaleGestureDetector detector) {
        Intrinsics.checkNotNullParameter(detector, "detector");
        // isZoomed makes ZoomTouchListener keep consuming touch events for the rest of this
        // gesture.
        zoomState.isZoomed = true;
        ViewPager2 pager = activity.pager;
        if (pager == null) { Intrinsics.throwUninitializedPropertyAccessException("pager"); throw null; }
        pager.setUserInputEnabled(false);
        return true;
    }

    @Override public boolean onScale(ScaleGestureDetector detector) {
        Intrinsics.checkNotNullParameter(detector, "detector");
        ZoomablePageHolder holder = zoomState;
        // Example: a scale of 4 with a factor of 1.5 gives 6, held at 5; a scale of 3 with a
        // factor of 0.2 gives 0.6, held at 1.
        holder.scale = RangesKt.coerceIn(holder.scale * detector.getScaleFactor(), 1.0f, 5.0f);
        holder.applyTransform();
        // Translation is zeroed after applyTransform here, so the reset shows on the next
        // applyTransform call, such as the one in onScaleEnd.
        if (holder.scale <= 1.01f) {
            holder.translateX = 0f;
            holder.translateY = 0f;
            ViewPager2 pager = activity.pager;
            if (pager == null) { Intrinsics.throwUninitializedPropertyAccessException("pager"); throw null; }
            pager.setUserInputEnabled(true);
        }
        return true;
    }

    @Override public void onScaleEnd(ScaleGestureDetector detector) {
        Intrinsics.checkNotNullParameter(detector, "detector");
        ZoomablePageHolder holder = zoomState;
        if (holder.scale <= 1.01f) {
            holder.scale = 1.0f;
            holder.translateX = 0f;
            holder.translateY = 0f;
            holder.applyTransform();
            ViewPager2 pager = activity.pager;
            if (pager == null) { Intrinsics.throwUninitializedPropertyAccessException("pager"); throw null; }
            pager.setUserInputEnabled(true);
        }
    }

}
