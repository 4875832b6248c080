/*
 * Observes a camera's zoom state once. On the first non-null value it passes the zoom range to
 * CameraController.applyZoom, then removes the observers that the recorder's lifecycle owner
 * registered on that zoom state.
 */
package app.camera;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ZoomObserver implements Function1<Object, Object> {
    public final androidx.camera.core.Camera camera;
    public final CameraController recorder;

    public ZoomObserver(androidx.camera.core.Camera camera, CameraController recorder) {
        this.camera = camera;
        this.recorder = recorder;
    }

    @Override
    public final Object invoke(Object obj) {
        androidx.camera.core.ZoomState zoomState = (androidx.camera.core.ZoomState) obj;
        // A null state is skipped and the observer stays attached. An exception while removing
        // observers is ignored, because the range has already been applied.
        if (zoomState != null) {
            CameraController recorder = this.recorder;
            androidx.camera.core.Camera camera = this.camera;
            recorder.applyZoom(camera, zoomState.getMinZoomRatio(), zoomState.getMaxZoomRatio());
            try {
                camera.getCameraInfo().getZoomState().removeObservers(recorder.lifecycleOwner);
            } catch (Exception unused) {
            }
        }
        return Unit.INSTANCE;
    }
}
