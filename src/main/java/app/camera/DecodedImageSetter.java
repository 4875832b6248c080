package app.camera;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import java.util.Objects;

/**
 * Shows a decoded viewer image (kind 3) if the ImageView is still tagged with the same cache key.
 * Without a bitmap the view loads the URI itself.
 */
public final class DecodedImageSetter implements Runnable {
    public final ImageView imageView;
    public final String key;
    public final Bitmap bitmap;
    public final Uri uri;
    public final int kind;

    public DecodedImageSetter(ImageView imageView, String key, Bitmap bitmap, Uri uri, int kind) {
        this.imageView = imageView;
        this.key = key;
        this.bitmap = bitmap;
        this.uri = uri;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // A recycled page now shows another entry, so a late result is dropped.
        if (!Objects.equals(imageView.getTag(), key)) return;
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageURI(uri);
        }
    }
}
