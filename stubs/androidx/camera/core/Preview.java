// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.util.Size;

/** The live picture: while active it asks its surface provider for a surface the size of the frames. */
public final class Preview extends UseCase {
    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }

    private SurfaceProvider surfaceProvider;

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
        if (isActive()) onActive();
    }

    @Override
    public void onActive() {
        if (surfaceProvider == null) return;
        Bitmap frame = CameraScene.frame();
        surfaceProvider.onSurfaceRequested(new SurfaceRequest(new Size(frame.getWidth(), frame.getHeight())));
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
