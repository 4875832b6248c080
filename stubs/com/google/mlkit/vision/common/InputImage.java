// Stands in for ML Kit barcode scanning (com.google.mlkit:barcode-scanning), whose served AAR needs the
// Android-native libbarhopper that cannot load on the JVM host. Decoding is done for real by ZXing.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.media.Image;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;

import java.nio.ByteBuffer;

/**
 * An image to scan, kept as its brightness values (copied at creation, so a camera frame may be
 * closed right after). QR codes read in any orientation, so the rotation is not needed.
 */
public class InputImage {
    /** The brightness of every pixel, as ZXing reads it. */
    public final LuminanceSource luminance;

    private InputImage(LuminanceSource luminance) {
        this.luminance = luminance;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new InputImage(new RGBLuminanceSource(width, height, pixels));
    }

    /** A camera frame in YUV_420_888: its first plane holds the brightness. */
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        Image.Plane luma = image.getPlanes()[0];
        ByteBuffer buffer = luma.getBuffer().duplicate();
        buffer.rewind();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        int rowStride = luma.getRowStride();
        return new InputImage(new PlanarYUVLuminanceSource(bytes, rowStride, bytes.length / rowStride,
                0, 0, image.getWidth(), image.getHeight(), false));
    }
}
