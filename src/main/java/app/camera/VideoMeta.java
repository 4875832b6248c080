/*
 * An immutable value holding a video's duration in milliseconds and its pixel width and height,
 * compared and hashed field by field.
 */
package app.camera;

public final class VideoMeta {
    public final long durationMs;
    public final int height;
    public final int width;

    /**
     * Arguments come in the order duration, width, height, while equals, hashCode and toString use
     * width, height, duration.
     */
    public VideoMeta(long durationMs, int width, int height) {
        this.width = width;
        this.height = height;
        this.durationMs = durationMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoMeta)) {
            return false;
        }
        VideoMeta videoMeta = (VideoMeta) obj;
        if (this.width != videoMeta.width) {
            return false;
        }
        if (this.height != videoMeta.height) {
            return false;
        }
        if (this.durationMs != videoMeta.durationMs) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds width, height and duration with multiplier 31; for example, width 1, height 2 and
        // duration 0 give (1*31 + 2)*31 + 0 = 1023.
        return Long.hashCode(this.durationMs) + ((Integer.hashCode(this.height) + (Integer.hashCode(this.width) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "VideoMeta(width=" + this.width + ", height=" + this.height + ", durationMs=" + this.durationMs + ")";
    }
}
