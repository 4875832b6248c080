package app.camera;

import android.view.View;

/**
 * View.OnLongClickListener that passes the captured item to the adapter's long-click handler.
 * Returns true to consume the event.
 */
public final class GalleryItemLongClickListener implements View.OnLongClickListener {
    public final MediaListAdapter adapter;
    public final MediaItem mediaItem;

    public GalleryItemLongClickListener(MediaListAdapter adapter, MediaItem mediaItem) {
        this.adapter = adapter;
        this.mediaItem = mediaItem;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Passes the wrapped item, not the MediaItem, and consumes the long click so no plain
        // click follows.
        adapter.onItemLongClick.invoke(mediaItem.item);
        return true;
    }
}
