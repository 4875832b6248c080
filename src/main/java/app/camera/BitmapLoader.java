/*
 * Decodes a content URI into a downscaled, EXIF-rotated RGB_565 bitmap, and holds the shared
 * thread pool and bitmap cache used by the loading tasks. decodeBitmap opens the URI three times
 * because each decode consumes its stream: once to read the EXIF orientation, once to read only
 * the image bounds and choose a power-of-two sample size, and once for the real decode, after
 * which it rotates the result. cacheKey builds the string under which results are cached.
 */
package app.camera;

import kotlin.io.CloseableKt;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.Intrinsics;

public abstract class BitmapLoader {
    public static final ExecutorService executor;
    public static final BitmapCache bitmapCache;

    static {
        int cacheSize;
        // A pool of three threads, shared through this static field.
        executor = Executors.newFixedThreadPool(3);
        // a sixth of the heap in KB, but at least 8 MB
        cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 6);
        // For example, a 256 MB heap gives 262144 / 6 = 43690 KB, and any result under 8192 KB is
        // raised to 8192; the unit matches BitmapCache.sizeOf.
        bitmapCache = new BitmapCache(cacheSize < 8192 ? 8192 : cacheSize);
    }

    public static Bitmap decodeBitmap(Uri uri, ContentResolver resolver, int maxSize) {
        int rotation = 0;
        try {
            InputStream is = resolver.openInputStream(uri);
            if (is != null) {
                int degrees;
                try {
                    int ori = new ExifInterface(is).getAttributeInt("Orientation", 1);
                    // EXIF orientations 3, 6 and 8 map to 180, 90 and 270 degrees; any other
                    // value, including the default 1, means no rotation.
                    degrees = ori != 3 ? ori != 6 ? ori != 8 ? 0 : 270 : 90 : 180;
                } catch (Throwable t) {
                    // closeFinally closes the stream while keeping t as the primary exception, and
                    // t is then rethrown; an Exception reaches the outer handler, but an Error
                    // propagates.
                    CloseableKt.closeFinally(is, t);
                    throw t;
                }
                is.close();
                rotation = degrees;
            }
        } catch (Exception er9) {
            // without readable EXIF data the image is not rotated
        }

        int inSampleSize = 1;
        try {
            InputStream optStream = resolver.openInputStream(uri);
            if (optStream != null) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                    opt.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(optStream, null, opt);
                    int dim = Math.max(opt.outWidth, opt.outHeight);
                    // The target is at least 720, and the sample doubles until the longer side
                    // fits or the sample reaches 32. For example, 4000 px with maxSize 1080 goes
                    // 1, 2, 4 and stops because 4000 / 4 = 1000 ≤ 1080.
                    int target = maxSize < 720 ? 720 : maxSize;
                    while (dim / inSampleSize > target && inSampleSize < 32) inSampleSize *= 2;
                } catch (Throwable t) {
                    CloseableKt.closeFinally(optStream, t);
                    throw t;
                }
                optStream.close();
            }
        } catch (Exception er) {
            // Unlike a failure in the EXIF step, an exception while reading the bounds makes the
            // whole load return null.
            return null;
        }

        try {
            InputStream decodeStream = resolver.openInputStream(uri);
            if (decodeStream == null) return null;

            Bitmap original;
            try {
                BitmapFactory.Options decodeOpt = new BitmapFactory.Options();
                decodeOpt.inSampleSize = inSampleSize;
                // RGB_565 uses two bytes per pixel and has no alpha, which halves memory compared
                // with ARGB_8888.
                decodeOpt.inPreferredConfig = Bitmap.Config.RGB_565;

                original = BitmapFactory.decodeStream(decodeStream, null, decodeOpt);
            } catch (Throwable t) {
                CloseableKt.closeFinally(decodeStream, t);
                throw t;
            }

            decodeStream.close();

            if (original != null) {
                int norm = rotation % 360;

                if (norm != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(norm);
                    // A 90 or 270 degree rotation swaps width and height in the new bitmap, and
                    // filtering smooths the result.
                    Bitmap rotated = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
                    Intrinsics.checkNotNullExpressionValue(rotated, "createBitmap(...)");
                    // createBitmap can return the source itself, so the source is recycled only
                    // when a different bitmap came back; otherwise the returned bitmap would be
                    // recycled too.
                    if (!rotated.equals(original)) {
                        original.recycle();
                    }
                    return rotated;
                }
                return original;
            }
            return null;
        } catch (Exception er) {
            return null;
        }
    }

    public static String cacheKey(Uri uri) {
        // Every key ends in #0, so a URI whose string is u is cached as u#0.
        return uri + "#" + 0;
    }
}
