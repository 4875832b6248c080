package app.camera;

import android.graphics.Bitmap;
import android.util.LruCache;

import p1.f;

public final class BitmapCache extends LruCache {
    @Override
    public final int sizeOf(Object obj, Object obj2) {
        f.e("key", (String) obj);
        f.e("value", (Bitmap) obj2);
        // Sizes are in KB to match the constructor budget; a 1920x1080 RGB_565 bitmap counts 4050.
        return ((Bitmap) obj2).getByteCount() / 1024;
    }

    public BitmapCache(int maxSizeKb) {
        super(maxSizeKb);
    }
}
