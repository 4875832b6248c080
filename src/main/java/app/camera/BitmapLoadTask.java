/*
 * A Runnable that decodes one URI with BitmapLoader.decodeBitmap, stores a non-null result in the
 * shared cache under cacheKey, and then passes the result to the callback.
 */
package app.camera;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.concurrent.ExecutorService;

public final class BitmapLoadTask implements Runnable {
    public final ContentResolver $resolver;
    public final Uri $uri;
    public final int $maxSize;
    public final ThumbnailCallback $onLoaded;

    public BitmapLoadTask(ContentResolver contentResolver, Uri uri, int maxSize, ThumbnailCallback onLoaded) {
        this.$resolver = contentResolver;
        this.$uri = uri;
        this.$maxSize = maxSize;
        this.$onLoaded = onLoaded;
    }

    @Override
    public final void run() {
        ThumbnailCallback onLoaded;
        Bitmap bitmap;
        ExecutorService executor = BitmapLoader.executor;
        onLoaded = this.$onLoaded;
        bitmap = BitmapLoader.decodeBitmap(this.$uri, this.$resolver, this.$maxSize);
        // Null results are not cached, so a later request for the same URI decodes it again.
        if (bitmap != null) {
            BitmapLoader.bitmapCache.put(BitmapLoader.cacheKey(this.$uri), bitmap);
        }
        // The callback is invoked even when decoding returned null, so a failed load still reaches
        // it.
        onLoaded.invoke(bitmap);
    }
}
