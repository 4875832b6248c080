// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the cameras see: a picture set by a test (like holding a QR code in front of the lens), or,
 * without one, a plain grey 640x480 image. Every frame (analysis, photo, video) is taken from it.
 */
public final class CameraScene {
    private static volatile Bitmap scene;
    /** Analysis use cases bound now; each gets a frame when the scene changes. */
    private static final List<ImageAnalysis> watchers = new CopyOnWriteArrayList<>();
    private static Context process;

    private CameraScene() {
    }

    /** Sets what the cameras see (null: nothing in particular) and offers a frame of it to each bound analysis. */
    public static void set(Bitmap bitmap) {
        scene = bitmap;
        for (ImageAnalysis analysis : watchers) analysis.offerFrame();
    }

    public static Bitmap get() {
        return scene;
    }

    /** A new frame: a copy of the scene as it is now. */
    public static Bitmap frame() {
        Bitmap current = scene;
        if (current != null) return current.copy(Bitmap.Config.ARGB_8888, false);
        Bitmap plain = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.GRAY);
        return plain;
    }

    static void watch(ImageAnalysis analysis) {
        if (!watchers.contains(analysis)) watchers.add(analysis);
    }

    static void unwatch(ImageAnalysis analysis) {
        watchers.remove(analysis);
    }

    /**
     * A provider for another application context means another process (each Robolectric test has
     * its own application): analyses bound by the old one no longer watch the scene.
     */
    public static synchronized void attach(Context applicationContext) {
        if (process != applicationContext) watchers.clear();
        process = applicationContext;
    }
}
