// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.core.processing;

import java.util.LinkedHashMap;
import java.util.Map;

/** A processing node: one input edge, output edges by their output config. */
public final class SurfaceProcessorNode {
    final Map<Object, SurfaceEdge> outputs = new LinkedHashMap<>();
    boolean released;

    /** The output edge for the entry's config is edge. */
    public static void a(SurfaceProcessorNode node, SurfaceEdge edge, Map.Entry entry) {
        node.outputs.put(entry.getKey(), edge);
    }

    /** Releases the node. */
    public static void c(SurfaceProcessorNode node) {
        node.released = true;
        node.outputs.clear();
    }
}
