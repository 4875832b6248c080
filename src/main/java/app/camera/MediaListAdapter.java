/*
 * Binds a mixed list of day headers and media rows to a RecyclerView, inflating a header layout
 * for HeaderItem rows and a media card for MediaItem rows. On every bind the adapter reads the
 * shared rows list by position and asks its suppliers for the current cell height, date visibility
 * and dimming, so changes take effect when rows are rebound. Clicks and long clicks on media cards
 * go to listener objects built from this adapter and the row. A bind carrying the selection
 * payload refreshes only the availability look and the date line.
 */
package app.camera;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.lanratra.app.R;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class MediaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the caller and read by position on each call, so its contents must match what
     * the adapter was last notified of.
     */
    public final java.util.ArrayList<GalleryRow> rows;
    public final ValueSupplier heightProvider;
    public final ValueSupplier showDatesProvider;
    public final GalleryItemFunction isSupported;
    public final ValueSupplier dimUnsupported;
    public final GalleryItemFunction onItemClick;
    public final GalleryItemFunction onItemLongClick;
    public final ThumbnailBinder thumbnailLoader;
    /**
     * One formatter, built once and reused for every bound row, printing the month, day and
     * 24-hour time in the default locale.
     */
    public final java.text.SimpleDateFormat dateFormat;

    public MediaListAdapter(
            java.util.ArrayList<GalleryRow> rows,
            ValueSupplier heightProvider,
            ValueSupplier showDatesProvider,
            GalleryItemFunction isSupported,
            ValueSupplier dimUnsupported,
            GalleryItemFunction onItemClick,
            GalleryItemFunction onItemLongClick,
            ThumbnailBinder thumbnailLoader) {
        Intrinsics.checkNotNullParameter(rows, "rows");
        this.rows = rows;
        this.heightProvider = heightProvider;
        this.showDatesProvider = showDatesProvider;
        this.isSupported = isSupported;
        this.dimUnsupported = dimUnsupported;
        this.onItemClick = onItemClick;
        this.onItemLongClick = onItemLongClick;
        this.thumbnailLoader = thumbnailLoader;
        this.dateFormat = new java.text.SimpleDateFormat("MMM d · HH:mm", java.util.Locale.getDefault());
    }

    @Override
    public final int getItemCount() {
        return this.rows.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // 0 marks a header and 1 a media row; onCreateViewHolder() inflates the header layout only for 0 and a
        // media card for anything else. Any other row subclass throws.
        GalleryRow galleryRow = (GalleryRow) this.rows.get(position);
        if (galleryRow instanceof HeaderItem) {
            return 0;
        }
        if (galleryRow instanceof MediaItem) {
            return 1;
        }
        throw new NoWhenBranchMatchedException();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GalleryRow galleryRow = (GalleryRow) this.rows.get(position);
        if (galleryRow instanceof HeaderItem) {
            // This cast holds because onCreateViewHolder() builds a TitleHolder for type 0.
            TitleHolder titleHolder = (TitleHolder) viewHolder;
            String label = ((HeaderItem) galleryRow).label;
            titleHolder.titleView.setText(label);
            return;
        }
        if (!(galleryRow instanceof MediaItem)) {
            throw new NoWhenBranchMatchedException();
        }
        MediaItemHolder holder = (MediaItemHolder) viewHolder;
        android.view.View view = holder.root;
        // The card height is set on every bind, so the current heightProvider value also applies
        // to recycled views.
        int intValue = ((Number) this.heightProvider.invoke()).intValue();
        android.view.ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = intValue;
        view.setLayoutParams(layoutParams);
        MediaItem mediaItem = (MediaItem) galleryRow;
        GalleryEntry galleryEntry = mediaItem.item;
        // thumbnailLoader receives the entry and the holder's thumbnail view to fill.
        this.thumbnailLoader.invoke(galleryEntry, holder.thumbnail);
        // titleView shows only for videos.
        holder.titleView.setVisibility(galleryEntry.isVideo ? View.VISIBLE : View.GONE);
        // The date line is shown or hidden on every bind so that a recycled card never keeps the
        // previous row's state.
        if (((Boolean) this.showDatesProvider.invoke()).booleanValue()) {
            holder.durationView.setVisibility(View.VISIBLE);
            holder.durationView.setText(this.dateFormat.format(new java.util.Date(galleryEntry.dateTaken)));
        } else {
            holder.durationView.setVisibility(View.GONE);
        }
        updateAvailability(holder, galleryEntry.uri);
        // Both listeners are replaced on each bind, so they refer to the row now at this position
        // rather than one bound earlier.
        holder.itemView.setOnClickListener(new ActionClickListener(this, 5, mediaItem));
        holder.itemView.setOnLongClickListener(new GalleryItemLongClickListener(this, mediaItem));
    }

    @Override
    public final void onBindViewHolder(
            RecyclerView.ViewHolder viewHolder,
            int position,
            java.util.List list) {
        Intrinsics.checkNotNullParameter(list, "payloads");
        // The selection path skips the thumbnail, height and listeners, so a selection change does
        // not reload images.
        if (list.contains("selection") && (viewHolder instanceof MediaItemHolder)) {
            MediaItem mediaItem;
            Object row = CollectionsKt.getOrNull(this.rows, position);
            if (row instanceof MediaItem) {
                mediaItem = (MediaItem) row;
            } else {
                mediaItem = null;
            }
            // If the position is out of range or holds a header, nothing is rebound.
            if (mediaItem == null) {
                return;
            }
            MediaItemHolder holder = (MediaItemHolder) viewHolder;
            GalleryEntry galleryEntry = mediaItem.item;
            updateAvailability(holder, galleryEntry.uri);
            if (((Boolean) this.showDatesProvider.invoke()).booleanValue()) {
                holder.durationView.setVisibility(View.VISIBLE);
                holder.durationView.setText(this.dateFormat.format(new java.util.Date(galleryEntry.dateTaken)));
            } else {
                holder.durationView.setVisibility(View.GONE);
            }
            return;
        }
        // Any other payload, or none at all, falls back to a full bind.
        onBindViewHolder(viewHolder, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        android.view.LayoutInflater from = android.view.LayoutInflater.from(viewGroup.getContext());
        // Any view type other than 0 gets a media card, matching the 1 that getItemViewType
        // returns for MediaItem.
        if (viewType == 0) {
            android.view.View headerView = from.inflate(R.layout.item_day_header, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(headerView, "inflate(...)");
            return new TitleHolder(headerView);
        }
        android.view.View cardView = from.inflate(R.layout.item_media_card, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(cardView, "inflate(...)");
        return new MediaItemHolder(cardView);
    }

    /**
     * Overlay and alpha depend on isSupported for the Uri and on the dimUnsupported setting. With
     * dimming on, a supported item shows the overlay at alpha 1.0, and an unsupported one hides it
     * at alpha 0.75. With dimming off, the overlay is hidden and alpha is 1.0.
     */
    public final void updateAvailability(
            MediaItemHolder holder,
            android.net.Uri uri) {
        boolean supported = ((Boolean) this.isSupported.invoke(uri)).booleanValue();
        boolean dim = ((Boolean) this.dimUnsupported.invoke()).booleanValue();
        holder.overlay.setVisibility(dim && supported ? View.VISIBLE : View.GONE);
        if (((Boolean) this.dimUnsupported.invoke()).booleanValue()) {
            holder.itemView.setAlpha(supported ? 1.0f : 0.75f);
            return;
        }
        holder.itemView.setAlpha(1.0f);
    }
}
