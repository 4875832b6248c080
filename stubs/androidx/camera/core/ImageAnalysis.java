// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;
import android.os.SystemClock;

import androidx.camera.core.impl.DeviceCamera;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Hands frames of the scene to an analyzer on its executor while bound and started: one when it
 * becomes active (or the analyzer is set while active), and one each time the scene changes.
 * Keep-only-latest: while a frame is out (not yet closed) no other is handed out; a frame asked
 * for meanwhile is handed out as soon as the one out is closed.
 */
public final class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private Executor executor;
    private Analyzer analyzer;
    private boolean frameOut;
    private boolean framePending;

    ImageAnalysis(Builder builder) {
        targetRotation = builder.targetRotation;
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        synchronized (this) {
            this.executor = executor;
            this.analyzer = analyzer;
        }
        offerFrame();
    }

    public synchronized void clearAnalyzer() {
        executor = null;
        analyzer = null;
    }

    @Override
    public void bindToCamera(DeviceCamera camera, LifecycleOwner owner) {
        super.bindToCamera(camera, owner);
        CameraScene.watch(this);
    }

    @Override
    public void unbindFromCamera() {
        CameraScene.unwatch(this);
        super.unbindFromCamera();
    }

    @Override
    public void onActive() {
        offerFrame();
    }

    void offerFrame() {
        Executor ex;
        Analyzer an;
        Frame frame;
        synchronized (this) {
            DeviceCamera camera = getCamera();
            if (analyzer == null || camera == null || !isActive()) return;
            if (frameOut) {
                framePending = true;
                return;
            }
            frameOut = true;
            int degrees = camera.getRotationDegrees(targetRotation);
            Bitmap scene = CameraScene.frame();
            // The sensor sees the scene turned back by the degrees the frame must be turned to be upright.
            if (degrees != 0) {
                Matrix m = new Matrix();
                m.postRotate(-degrees);
                scene = Bitmap.createBitmap(scene, 0, 0, scene.getWidth(), scene.getHeight(), m, true);
            }
            frame = new Frame(scene, degrees);
            ex = executor;
            an = analyzer;
        }
        try {
            ex.execute(() -> an.analyze(frame));
        } catch (RejectedExecutionException e) {
            synchronized (this) {
                frameOut = false;
            }
        }
    }

    private void onFrameClosed() {
        boolean again;
        synchronized (this) {
            frameOut = false;
            again = framePending;
            framePending = false;
        }
        if (again) offerFrame();
    }

    private final class Frame implements ImageProxy {
        private final Bitmap bitmap;
        private final int rotationDegrees;
        private Image image;
        private boolean closed;

        Frame(Bitmap bitmap, int rotationDegrees) {
            this.bitmap = bitmap;
            this.rotationDegrees = rotationDegrees;
        }

        @Override
        public synchronized Image getImage() {
            if (image == null && !closed) image = new FrameImage(bitmap, SystemClock.elapsedRealtimeNanos());
            return image;
        }

        @Override
        public ImageInfo getImageInfo() {
            return () -> rotationDegrees;
        }

        @Override
        public int getWidth() {
            return bitmap.getWidth();
        }

        @Override
        public int getHeight() {
            return bitmap.getHeight();
        }

        @Override
        public void close() {
            synchronized (this) {
                if (closed) return;
                closed = true;
                if (image != null) image.close();
            }
            onFrameClosed();
        }
    }

    public static final class Builder {
        private int targetRotation;

        /** Only keep-only-latest is offered here, so the strategy is that one whatever is asked. */
        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            targetRotation = rotation;
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis(this);
        }
    }
}
