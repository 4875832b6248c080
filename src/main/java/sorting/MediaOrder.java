package sorting;

import app.camera.GalleryEntry;

import java.util.Comparator;

/**
 * Orders gallery entries newest first by date taken, so the merged videos and images keep each
 * day's items together.
 */
public final class MediaOrder implements Comparator<GalleryEntry> {
    public final int kind;

    public MediaOrder(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(GalleryEntry a, GalleryEntry b) {
        return Long.compare(b.dateTaken, a.dateTaken);
    }
}
