/*
 * Immutable record of one gallery media file: its content Uri, display name, whether it is a
 * video, and its date taken. Equality compares all four fields.
 */
package app.camera;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class GalleryEntry {
    public final long dateTaken;
    public final boolean isVideo;

    public final String name;
    public final Uri uri;

    public GalleryEntry(Uri uri, String name, boolean isVideo, long dateTaken) {
        this.uri = uri;
        this.name = name;
        this.isVideo = isVideo;
        this.dateTaken = dateTaken;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GalleryEntry)) {
            return false;
        }
        GalleryEntry galleryItem = (GalleryEntry) obj;
        if (!Intrinsics.areEqual(this.uri, galleryItem.uri) || !Intrinsics.areEqual(this.name, galleryItem.name) || this.isVideo != galleryItem.isVideo || this.dateTaken != galleryItem.dateTaken) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds uri, name and isVideo in that order with the multiplier 31. dateTaken is then
        // added after being folded to an int by xoring its high and low 32 bits, the same result
        // as Long.hashCode.
        int result = (Boolean.hashCode(this.isVideo) + ((this.name.hashCode() + (this.uri.hashCode() * 31)) * 31)) * 31;
        long dateTaken = this.dateTaken;
        return result + ((int) (dateTaken ^ (dateTaken >>> 32)));
    }

    public final String toString() {
        return "Item(uri=" + this.uri + ", name=" + this.name + ", isVideo=" + this.isVideo + ", dateTaken=" + this.dateTaken + ")";
    }
}
