/*
 * Reads an image from a content URI, decodes a downsampled bitmap and runs the ML Kit barcode
 * scanner on it to produce a QrPayload. decodeUri opens the URI twice: first to read only the
 * dimensions, then to decode at a power-of-two sample size. It hands the bitmap to scanBitmap and
 * recycles it afterwards. scanBitmap blocks the calling thread on a latch for at most four seconds
 * while the scanner task runs, and reads the result back from an AtomicReference. Exceptions while
 * reading, decoding or scanning end in a null result.
 */
package app.camera;

import kotlin.io.CloseableKt;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.internal.Intrinsics;

public abstract class BarcodeDecoder {
    public static QrPayload decodeUri(ContentResolver contentResolver, Uri uri) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass fills outWidth and outHeight without allocating any pixels.
            options.inJustDecodeBounds = true;
            InputStream openInputStream = contentResolver.openInputStream(uri);
            if (openInputStream != null) {
                try {
                    BitmapFactory.decodeStream(openInputStream, null, options);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(openInputStream, th);
                    throw th;
                }
                openInputStream.close();
            }
            int width = options.outWidth;
            // A null stream or an unreadable image leaves the width or height at zero or below, so
            // bitmap stays null and null is returned.
            if (width > 0) {
                int height = options.outHeight;
                if (height > 0) {
                    int max = Math.max(width, height);
                    // Double the sample size until the longer side is at most 1280 px
                    int sampleSize = 1;
                    // For a 4000 by 3000 image max is 4000: 4000/1 and 4000/2 both exceed 1280,
                    // 4000/4 = 1000 does not, so sampleSize becomes 4.
                    while (max / sampleSize > 1280) {
                        sampleSize *= 2;
                    }
                    BitmapFactory.Options options2 = new BitmapFactory.Options();
                    options2.inSampleSize = sampleSize;
                    // The stream is opened again because the bounds pass has already consumed and
                    // closed the first one.
                    InputStream openInputStream2 = contentResolver.openInputStream(uri);
                    if (openInputStream2 != null) {
                        Bitmap decodeStream;
                        try {
                            decodeStream = BitmapFactory.decodeStream(openInputStream2, null, options2);
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(openInputStream2, th);
                            throw th;
                        }
                        openInputStream2.close();
                        bitmap = decodeStream;
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        try {
            return scanBitmap(bitmap);
        } finally {
            // The bitmap is local to this method, so it is recycled on every exit, even when
            // scanning throws.
            bitmap.recycle();
        }
    }

    public static QrPayload scanBitmap(Bitmap bitmap) {
        // A new client is built on every call and closed on each exit path below.
        BarcodeScanner client = BarcodeScanning.getClient(new BarcodeScannerOptions.Builder().setBarcodeFormats(256).build());
        Intrinsics.checkNotNullExpressionValue(client, "getClient(...)");
        QrPayload qrPayload = null;
        try {
            InputImage fromBitmap = InputImage.fromBitmap(bitmap, 0);
            Intrinsics.checkNotNullExpressionValue(fromBitmap, "fromBitmap(...)");
            // The success listener is given the reference and the completion listener is given the
            // latch, so the waiting thread can pick up whatever was stored.
            AtomicReference atomicReference = new AtomicReference(null);
            CountDownLatch countDownLatch = new CountDownLatch(1);
            Task task = client.process(fromBitmap);
            task.getClass();
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new QrAnalyzer(10, new BarcodeHandler(1, atomicReference)));
            task.addOnCompleteListener(new QrAnalyzer(11, countDownLatch));
            // await returns false on timeout without throwing, so a scan that runs too long leaves
            // the reference empty and null is returned.
            countDownLatch.await(4L, TimeUnit.SECONDS);
            qrPayload = (QrPayload) atomicReference.get();
        } catch (Exception e) {
            try {
                client.close();
            } catch (Exception e1) {
            }
            return qrPayload;
        } catch (Throwable th) {
            try {
                client.close();
            } catch (Exception e1) {
            }
            throw th;
        }
        try {
            client.close();
        } catch (Exception e) {
        }
        return qrPayload;
    }
}
