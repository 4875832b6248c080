/*
 * Feeds the viewer pager, one ZoomablePageHolder per entry in activity.mediaItems, inflated from
 * item_viewer_page. Binding first clears leftover zoom and installs a touch listener for pinch and
 * pan. Videos show both the texture and image views, and their preview frame is filled in
 * asynchronously. Photos hide the texture and take a bitmap from BitmapLoader's cache, or decode
 * one on BitmapLoader.executor. Before any asynchronous load starts, the image view's tag is set
 * to the entry's URI or cache key.
 */
package app.camera;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanratra.app.MediaViewerActivity;
import com.lanratra.app.R;

import java.util.Objects;

/**
 * Adapter for the viewer ViewPager2. Inflates one page per entry and binds it into a
 * {@link ZoomablePageHolder}.
 */
public final class MediaPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The activity owns mediaItems. getItemCount() reads its size on every call, so the count follows changes
     * to that list.
     */
    public final MediaViewerActivity activity;

    public MediaPagerAdapter(MediaViewerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        return activity.mediaItems.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ZoomablePageHolder holder = (ZoomablePageHolder) viewHolder;
        GalleryEntry entry = (GalleryEntry) activity.mediaItems.get(position);
        holder.item = entry;
        // A recycled holder may still carry a zoomed scale and disabled pager input from its
        // previous page, so reset comes first.
        holder.reset();
        View container = holder.container;
        // Any earlier click listener is dropped while the container stays clickable for the zoom
        // touch listener.
        container.setOnClickListener(null);
        container.setClickable(true);
        MediaViewerActivity owner = holder.adapter.activity;
        container.setOnTouchListener(new ZoomTouchListener(holder, owner));
        Uri uri = entry.uri;
        View zoomLayer = holder.zoomLayer;
        View textureView = holder.textureView;
        ImageView imageView = holder.imageView;
        // Both branches also zero the zoom layer's rotation, scale and translation directly, on
        // top of what reset applies.
        if (entry.isVideo) {
            textureView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setAdjustViewBounds(false);
            zoomLayer.setRotation(0.0F);
            zoomLayer.setScaleX(1.0F);
            zoomLayer.setScaleY(1.0F);
            zoomLayer.setTranslationX(0.0F);
            zoomLayer.setTranslationY(0.0F);
            // The old picture is cleared so a recycled view does not show another entry while the
            // frame loads.
            imageView.setImageDrawable(null);
            imageView.setTag(uri);
            androidx.camera.core.processing.MultiTargetRunnable task = new androidx.camera.core.processing.MultiTargetRunnable(owner, entry, imageView, 9);
            // The preview frame is loaded on the activity's decodeExecutor, not inside bind.
            owner.decodeExecutor.execute(task);
        } else {
            textureView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            zoomLayer.setRotation(0.0F);
            zoomLayer.setScaleX(1.0F);
            zoomLayer.setScaleY(1.0F);
            zoomLayer.setTranslationX(0.0F);
            zoomLayer.setTranslationY(0.0F);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setAdjustViewBounds(false);
            String key = BitmapLoader.cacheKey(uri);
            // sameTag records whether the view was already tagged with this key before it is
            // retagged.
            boolean sameTag = Objects.equals(imageView.getTag(), key);
            imageView.setTag(key);
            LruCache cache = BitmapLoader.bitmapCache;
            Bitmap cached = (Bitmap) cache.get(BitmapLoader.cacheKey(uri));
            // A cached bitmap that has been recycled is treated as a miss.
            if (cached != null && !cached.isRecycled()) {
                imageView.setImageBitmap(cached);
            } else {
                // The old drawable is cleared only when the view showed a different key, so
                // rebinding the same photo does not blank it.
                if (!sameTag && imageView.getDrawable() != null) {
                    imageView.setImageDrawable(null);
                }
                ContentResolver contentResolver = owner.getContentResolver();
                int size = owner.thumbnailSize.getValue();
                ThumbnailCallback callback = new ThumbnailCallback(owner, imageView, key, uri);
                // The cache is checked again just before scheduling, and a hit here calls the
                // callback directly on the binding thread.
                Bitmap loaded = (Bitmap) cache.get(BitmapLoader.cacheKey(uri));
                if (loaded != null && !loaded.isRecycled()) {
                    callback.invoke(loaded);
                } else {
                    // A miss decodes a thumbnail at the activity's thumbnailSize on
                    // BitmapLoader.executor and reports to the callback.
                    BitmapLoadTask thumbnailTask = new BitmapLoadTask(contentResolver, uri, size, callback);
                    BitmapLoader.executor.execute(thumbnailTask);
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_viewer_page, parent, false);
        // The holder keeps this adapter to reach the activity's pager and listeners.
        return new ZoomablePageHolder(this, view);
    }
}
