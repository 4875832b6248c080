package app.camera;

import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lanratra.app.R;

/**
 * ViewHolder that hosts a single {@link GalleryEntry} in the viewer ViewPager2.
 *
 * All zoom transforms (scale, translation) are applied to {@link #zoomLayer} via direct
 * property setters inside {@link #applyTransform()}. While {@link #isZoomed} is true the
 * pager's user input is expected to be disabled; {@link #reset()} re-enables it.
 */
public final class ZoomablePageHolder extends RecyclerView.ViewHolder {
    /** Last touch X coordinate, used by the gesture listeners. */
    public float lastFocusX;
    /** Last touch Y coordinate, used by the gesture listeners. */
    public float lastFocusY;
    /** True while the image is zoomed beyond 1x. Reset to false by {@link #reset()}. */
    public boolean isZoomed;
    /** The entry currently bound to this page. */
    public GalleryEntry item;
    /** Current horizontal translation applied to {@link #zoomLayer}, in pixels. */
    public float translateX;
    /** Current vertical translation applied to {@link #zoomLayer}, in pixels. */
    public float translateY;
    /**
     * The adapter whose activity owns the pager; reset() re-enables pager input through it.
     */
    public final MediaPagerAdapter adapter;
    /** Root container of the inflated item layout; receives touch events. */
    public final FrameLayout container;
    /** Layer that receives all scale / translation transforms. */
    public final FrameLayout zoomLayer;
    /** ImageView that displays the photo or the video thumbnail. */
    public final ImageView imageView;
    /** TextureView used as the video surface; set non-opaque in code. */
    public final TextureView textureView;
    /** Current scale factor applied to {@link #zoomLayer}; 1 means no zoom. */
    public float scale;
    /**
     * Both detectors are built once per holder, and each listener gets this holder plus the
     * adapter's activity.
     */
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;

    public ZoomablePageHolder(MediaPagerAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        container = (FrameLayout) view.findViewById(R.id.page_container);
        zoomLayer = (FrameLayout) view.findViewById(R.id.page_zoom_layer);
        imageView = (ImageView) view.findViewById(R.id.page_image);
        // The view is set non-opaque before it is stored, so views beneath it can show through
        // wherever the texture has not drawn.
        View texture = view.findViewById(R.id.page_texture);
        ((TextureView) texture).setOpaque(false);
        textureView = (TextureView) texture;
        // Scale starts at 1, so clampTranslation gives limits of 0 until a gesture changes it.
        scale = 1.0F;
        scaleDetector = new ScaleGestureDetector(container.getContext(), new ZoomScaleListener(this, adapter.activity));
        gestureDetector = new GestureDetector(container.getContext(), new ZoomGestureListener(this, adapter.activity));
    }

    /**
     * Applies the current {@link #scale} / {@link #translateX} / {@link #translateY} to
     * {@link #zoomLayer}, with the pivot anchored at the view centre.
     */
    public final void applyTransform() {
        View layer = zoomLayer;
        // The pivot is recomputed on every call because the layer size can change after layout.
        // Before layout the width is 0, so the pivot is 0.
        layer.setPivotX(layer.getWidth() / 2.0F);
        layer.setPivotY(layer.getHeight() / 2.0F);
        layer.setScaleX(scale);
        layer.setScaleY(scale);
        layer.setTranslationX(translateX);
        layer.setTranslationY(translateY);
    }

    /**
     * Clamps {@link #translateX} / {@link #translateY} to the range that keeps the image
     * filling the view. At scale 1 both limits are 0.
     */
    public final void clampTranslation() {
        View layer = zoomLayer;
        float width = layer.getWidth();
        // The limit is half of the overhang. Example: width 1000 at scale 2 draws 2000 px wide, so
        // maxX = (2 - 1) * 1000 / 2 = 500 px each side.
        float maxX = (scale - 1.0F) * width / 2.0F;
        // Below 1x the formula goes negative. Flooring it at 0 pins a shrunk image to the centre.
        if (maxX < 0.0F) maxX = 0.0F;
        float height = layer.getHeight();
        float maxY = (scale - 1.0F) * height / 2.0F;
        if (maxY < 0.0F) maxY = 0.0F;
        translateX = translateX < -maxX ? -maxX : (translateX > maxX ? maxX : translateX);
        translateY = translateY < -maxY ? -maxY : (translateY > maxY ? maxY : translateY);
    }

    /**
     * Resets zoom state to 1x, clears the zoom flag and re-enables ViewPager2 user input.
     */
    public final void reset() {
        // State is zeroed before applyTransform, so the layer is redrawn at 1x with no offset.
        scale = 1.0F; translateX = 0.0F; translateY = 0.0F;
        isZoomed = false;
        // reset() runs on every bind, so the activity's pager must already exist when pages are
        // bound.
        ViewPager2 pager = adapter.activity.pager;
        pager.setUserInputEnabled(true);
        applyTransform();
    }
}
