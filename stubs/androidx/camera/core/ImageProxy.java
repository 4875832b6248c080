// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.core;

import android.media.Image;

/** An analysis frame on loan to the analyzer; close() hands it back. */
public interface ImageProxy extends AutoCloseable {
    /** A YUV_420_888 image of the frame (see FrameImage); invalid after close(). */
    Image getImage();

    ImageInfo getImageInfo();

    int getWidth();

    int getHeight();

    @Override
    void close();
}
