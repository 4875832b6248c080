// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

/**
 * A camera frame as android.media.Image in YUV_420_888: plane 0 holds the luminance of each
 * pixel (row stride = width, pixel stride 1), planes 1 and 2 the chroma at half size (neutral 128).
 */
final class FrameImage extends Image {
    private final int width;
    private final int height;
    private final long timestamp;
    private final Plane[] planes;

    FrameImage(Bitmap bitmap, long timestamp) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        this.timestamp = timestamp;
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] luma = new byte[width * height];
        for (int i = 0; i < argb.length; i++) {
            int p = argb[i];
            luma[i] = (byte) ((((p >> 16) & 0xff) * 77 + ((p >> 8) & 0xff) * 150 + (p & 0xff) * 29) >> 8);
        }
        int cw = (width + 1) / 2;
        byte[] chroma = new byte[cw * ((height + 1) / 2)];
        // Luma weights 77/150/29 out of 256 approximate the usual 0.299/0.587/0.114 mix, and both
        // chroma planes are fixed at neutral 128, so frames carry no colour, unlike real camera
        // images.
        java.util.Arrays.fill(chroma, (byte) 128);
        planes = new Plane[] {plane(luma, width), plane(chroma, cw), plane(chroma.clone(), cw)};
        mIsImageValid = true;
    }

    private static Plane plane(byte[] bytes, int rowStride) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes).asReadOnlyBuffer();
        return new Plane() {
            @Override
            public int getRowStride() {
                return rowStride;
            }

            @Override
            public int getPixelStride() {
                return 1;
            }

            @Override
            public ByteBuffer getBuffer() {
                return buffer.duplicate();
            }
        };
    }

    @Override
    public int getFormat() {
        return ImageFormat.YUV_420_888;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int getTransform() {
        return 0;
    }

    @Override
    public int getScalingMode() {
        return 0;
    }

    @Override
    public Plane[] getPlanes() {
        throwISEIfImageIsInvalid();
        return planes.clone();
    }

    @Override
    public void close() {
        mIsImageValid = false;
    }
}
