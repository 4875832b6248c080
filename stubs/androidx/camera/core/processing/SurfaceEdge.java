// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.core.processing;

import concurrent.ConsumerCallback;

/** A link between two processing nodes, carrying a surface of a size. */
public final class SurfaceEdge {
    int width;
    int height;

    /** The surface on this edge changes size. */
    public static void c(SurfaceEdge edge, int width, int height) {
        edge.width = width;
        edge.height = height;
    }

    /** A surface that is set later; its future ends when it is set. */
    public static final class SettableSurface {
        ConsumerCallback completer;

        public static Object e(SettableSurface surface, ConsumerCallback completer) {
            surface.completer = completer;
            return "SettableFuture hashCode: " + surface.hashCode();
        }
    }
}
