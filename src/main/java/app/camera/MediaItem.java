package app.camera;

/**
 * Gallery row that wraps one GalleryEntry. Equality and hash come from the entry, so rows for
 * equal entries compare equal.
 */
public final class MediaItem extends GalleryRow {
    public final GalleryEntry item;

    public MediaItem(GalleryEntry galleryEntry) {
        p1.f.e("item", galleryEntry);
        this.item = galleryEntry;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaItem)) {
            return false;
        }
        if (!p1.f.a(this.item, ((MediaItem) obj).item)) {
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
