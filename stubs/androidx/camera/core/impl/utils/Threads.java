// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.core.impl.utils;

import java.util.concurrent.CountDownLatch;

/** Thread helpers. */
public final class Threads {
    private Threads() {
    }

    /** The step run on the main thread for a caller that waits: run it, then release the waiter. */
    public static void a(Runnable runnable, CountDownLatch latch) {
        try {
            runnable.run();
        } finally {
            latch.countDown();
        }
    }
}
