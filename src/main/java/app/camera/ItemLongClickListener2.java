package app.camera;

import android.view.View;

/**
 * View.OnLongClickListener that passes the captured item to the adapter's long-click handler.
 * Returns true to consume the event.
 */
public final class ItemLongClickListener2 implements View.OnLongClickListener {
    public final MediaListAdapter activity;
    public final MediaItem mediaItem;

    public ItemLongClickListener2(MediaListAdapter activity, MediaItem mediaItem) {
        this.activity = activity;
        this.mediaItem = mediaItem;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Passes the wrapped item, not the MediaItem, and consumes the long click so no plain
        // click follows.
        activity.onItemLongClick.invoke(mediaItem.item);
        return true;
    }
}
