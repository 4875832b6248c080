/*
 * An LruCache of bitmaps keyed by string, where the capacity and each entry's size are both
 * counted in kilobytes.
 */
package app.camera;

import android.graphics.Bitmap;
import android.util.LruCache;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapCache extends LruCache {
    @Override
    public final int sizeOf(Object obj, Object obj2) {
        Intrinsics.checkNotNullParameter((String) obj, "key");
        Intrinsics.checkNotNullParameter((Bitmap) obj2, "value");
        // Integer division rounds down, so a 3000-byte bitmap counts as 2 KB and anything under
        // 1024 bytes counts as 0.
        return ((Bitmap) obj2).getByteCount() / 1024;
    }

    public BitmapCache(int maxSizeKb) {
        super(maxSizeKb);
    }
}
