/*
 * Captures a processor, a dynamic range and a surface map and, when a callback is attached,
 * forwards all four to a helper on either the default or the dual surface processor, returning its
 * result. Mode 0 selects the default processor and any other value the dual one; the processor
 * object must be of the matching class or the cast fails.
 */
package androidx.camera.core.processing;

import androidx.camera.core.DynamicRange;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;

import java.util.Map;

import concurrent.CompleterAttacher;
import concurrent.ConsumerCallback;

public final class SurfaceMapCompleter implements CompleterAttacher {
    public final int mode;
    public final Object processor;
    public final DynamicRange dynamicRange;
    public final Map surfaceMap;

    public SurfaceMapCompleter(Object processor, DynamicRange dynamicRange, Map surfaceMap, int mode) {
        this.mode = mode;
        this.processor = processor;
        this.dynamicRange = dynamicRange;
        this.surfaceMap = surfaceMap;
    }

    @Override
    public final Object attachCompleter(ConsumerCallback consumerCallback) {
        // Both branches copy the fields into locals and then make the same four-argument call;
        // only the processor class differs.
        switch (this.mode) {
            case 0:
                DefaultSurfaceProcessor defaultSurfaceProcessor = (DefaultSurfaceProcessor) this.processor;
                DynamicRange dynamicRange = this.dynamicRange;
                Map map = this.surfaceMap;
                return DefaultSurfaceProcessor.i(defaultSurfaceProcessor, dynamicRange, map, consumerCallback);
            // Any mode other than 0, negatives included, is treated as the dual-processor case.
            default:
                DualSurfaceProcessor dualSurfaceProcessor = (DualSurfaceProcessor) this.processor;
                DynamicRange dynamicRange2 = this.dynamicRange;
                Map map2 = this.surfaceMap;
                return DualSurfaceProcessor.i(dualSurfaceProcessor, dynamicRange2, map2, consumerCallback);
        }
    }
}
