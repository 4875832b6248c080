/*
 * Handles taps on one zoomable viewer page, sharing scale and translation with ZoomScaleListener
 * and ZoomTouchListener through the ZoomablePageHolder. A double tap toggles between no zoom and a
 * 2.5x zoom aimed at the tap point. ViewPager2 swiping is turned off while zoomed and back on when
 * the zoom is reset. A confirmed single tap plays or pauses a video, or shows or hides the
 * controls for other items.
 */
package app.camera;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager2.widget.ViewPager2;

import com.lanratra.app.MediaViewerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final ZoomablePageHolder zoomState;
    public final MediaViewerActivity activity;
    public ZoomGestureListener(ZoomablePageHolder zoomState, MediaViewerActivity activity) {
        this.zoomState = zoomState; this.activity = activity;
    }

    @Override public boolean onDown(MotionEvent e) {
        Intrinsics.checkNotNullParameter(e, "e");
        return true;
    }

    @Override public boolean onDoubleTap(MotionEvent e) {
        Intrinsics.checkNotNullParameter(e, "e");
        ZoomablePageHolder holder = zoomState;
        // Above 1.05 counts as zoomed in, the same threshold ZoomTouchListener uses for panning.
        if (holder.scale > 1.05f) {
            holder.scale = 1.0f;
            holder.translateX = 0f;
            holder.translateY = 0f;
            ViewPager2 pager = activity.pager;
            if (pager == null) { Intrinsics.throwUninitializedPropertyAccessException("pager"); throw null; }
            pager.setUserInputEnabled(true);
        } else {
            float cx = holder.zoomLayer.getWidth() / 2.0f;
            float cy = holder.zoomLayer.getHeight() / 2.0f;
            // Shifts the view toward the tapped point. In a 1000 px wide layer, a tap at x = 700
            // gives (500 - 700) * 1.5 = -300; clampTranslation then limits the offset before the
            // transform is applied.
            holder.translateX = (cx - e.getX()) * 1.5f;
            holder.translateY = (cy - e.getY()) * 1.5f;
            holder.scale = 2.5f;
            holder.clampTranslation();
            ViewPager2 pager = activity.pager;
            if (pager == null) { Intrinsics.throwUninitializedPropertyAccessException("pager"); throw null; }
            pager.setUserInputEnabled(false);
        }
        holder.applyTransform();
        return true;
    }

    @Override public boolean onSingleTapConfirmed(MotionEvent e) {
        Intrinsics.checkNotNullParameter(e, "e");
        GalleryEntry item = zoomState.item;
        MediaViewerActivity activity2 = activity;
        if (item != null && item.isVideo) {
            activity2.togglePlayPause();
            activity2.showControls();
        } else if (activity2.controlsVisible) {
            // The pending auto-hide is cancelled before hiding, so it does not fire later on
            // controls that are already hidden.
            activity2.hideHandler.removeCallbacks(activity2.hideControlsRunnable);
            activity2.setControlsVisible(false);
        } else {
            activity2.showControls();
        }
        return true;
    }

}
