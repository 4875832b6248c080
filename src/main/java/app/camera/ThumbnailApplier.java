package app.camera;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.Objects;

/**
 * Sets a loaded thumbnail on an ImageView if the view still shows the same entry.
 * Kind 0 falls back to the entry's URI when no bitmap was loaded.
 */
public final class ThumbnailApplier implements Runnable {
    public final int kind;
    public final ImageView target;
    public final GalleryEntry item;
    public final Bitmap bitmap;

    public ThumbnailApplier(ImageView target, GalleryEntry item, Bitmap bitmap, int kind) {
        this.kind = kind;
        this.target = target;
        this.item = item;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        Bitmap bitmap = this.bitmap;
        GalleryEntry item = this.item;
        ImageView target = this.target;
        switch (kind) {
            case 0:
                // The tag check drops late results when the recycled view has been rebound to
                // another entry. It matches only views tagged with the URI.
                if (Objects.equals(target.getTag(), item.uri)) {
                    if (bitmap != null) {
                        target.setImageBitmap(bitmap);
                    } else {
                        // With no bitmap, kind 0 falls back to decoding the URI directly on the
                        // calling thread.
                        target.setImageURI(item.uri);
                    }
                }
                return;
            default:
                // Other kinds leave the view unchanged when no bitmap was loaded.
                if (Objects.equals(target.getTag(), item.uri) && bitmap != null) {
                    target.setImageBitmap(bitmap);
                }
                return;
        }
    }
}
