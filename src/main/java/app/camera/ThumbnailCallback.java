/*
 * Receives a decoded bitmap, which may be null, and runs a DecodedImageSetter holding the image
 * view, cache key, bitmap, URI and the value 3 on the UI thread.
 */
package app.camera;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.lanratra.app.MediaViewerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ThumbnailCallback implements Function1<Object, Object> {
    public final MediaViewerActivity viewer;
    public final ImageView $imageView;
    public final String $key;
    public final Uri $uri;

    public ThumbnailCallback(MediaViewerActivity mediaViewerActivity, ImageView imageView, String key, Uri uri) {
        this.viewer = mediaViewerActivity;
        this.$imageView = imageView;
        this.$key = key;
        this.$uri = uri;
    }

    @Override
    public final Object invoke(Object obj) {
        MediaViewerActivity activity;
        Bitmap bitmap = (Bitmap) obj;
        activity = this.viewer;
        DecodedImageSetter imageSetter = new DecodedImageSetter(this.$imageView, this.$key, bitmap, this.$uri, 3);
        // runOnUiThread runs the setter at once when already on the UI thread and posts it
        // otherwise, so the setter never runs on the calling worker thread.
        activity.runOnUiThread(imageSetter);
        return Unit.INSTANCE;
    }
}
