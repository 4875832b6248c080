/*
 * A gallery list row that wraps one GalleryEntry. It is equal to another row only when the wrapped
 * entries are equal, and it takes its hashCode straight from the entry. It is the counterpart of
 * HeaderItem in the rows that MediaListAdapter shows.
 */
package app.camera;

import kotlin.jvm.internal.Intrinsics;

public final class MediaItem extends GalleryRow {
    public final GalleryEntry item;

    public MediaItem(GalleryEntry galleryEntry) {
        Intrinsics.checkNotNullParameter(galleryEntry, "item");
        this.item = galleryEntry;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaItem)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.item, ((MediaItem) obj).item)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.item.hashCode();
    }

    public final String toString() {
        return "Media(item=" + this.item + ")";
    }
}
