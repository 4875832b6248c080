/*
 * Immutable value holding a media item's URI, whether it is a video, and its added value, with
 * equality and hashing over all three fields.
 */
package app.camera;

import android.net.Uri;

public final class MediaHit {
    public final long added;
    public final boolean isVideo;
    public final Uri uri;

    /**
     * The uri must be non-null, since equals and hashCode call methods on it directly.
     */
    public MediaHit(Uri uri, boolean isVideo, long added) {
        this.uri = uri;
        this.isVideo = isVideo;
        this.added = added;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaHit)) {
            return false;
        }
        MediaHit mediaHit = (MediaHit) obj;
        if (!this.uri.equals(mediaHit.uri)) {
            return false;
        }
        if (this.isVideo != mediaHit.isVideo) {
            return false;
        }
        if (this.added == mediaHit.added) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines uri, isVideo and added in that order with multiplier 31, over the same fields
        // equals compares, so equal hits hash alike.
        return Long.hashCode(this.added) + ((Boolean.hashCode(this.isVideo) + (this.uri.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Hit(uri=" + this.uri + ", isVideo=" + this.isVideo + ", added=" + this.added + ")";
    }
}
