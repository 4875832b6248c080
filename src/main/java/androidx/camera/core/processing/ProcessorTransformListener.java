/*
 * Holds a processor and a request as plain objects and serves two roles: as a completer attacher
 * it forwards both with the callback to an image-processor helper, and as a transformation-info
 * listener it forwards both with each update to a surface-processor helper. The role in use
 * decides the casts, so the objects passed must suit it.
 */
package androidx.camera.core.processing;

import androidx.camera.core.ImageProcessor;
import androidx.camera.core.SurfaceRequest;

import concurrent.CompleterAttacher;
import concurrent.ConsumerCallback;

public final class ProcessorTransformListener implements SurfaceRequest.TransformationInfoListener, CompleterAttacher {
    public final Object processor;
    public final Object request;

    public ProcessorTransformListener(Object processor, Object request) {
        this.processor = processor;
        this.request = request;
    }

    @Override
    public Object attachCompleter(ConsumerCallback consumerCallback) {
        return InternalImageProcessor.a((InternalImageProcessor) this.processor, (ImageProcessor.Request) this.request, consumerCallback);
    }

    @Override
    public void onTransformationInfoUpdate(SurfaceRequest.TransformationInfo transformationInfo) {
        // Runs on every transformation update; only the info changes between calls, while the
        // processor and request stay fixed.
        DefaultSurfaceProcessor.f((DefaultSurfaceProcessor) this.processor, (SurfaceRequest) this.request, transformationInfo);
    }
}
