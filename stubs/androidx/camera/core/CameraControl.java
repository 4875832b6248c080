// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

/** Zoom and focus/metering requests to a bound camera. */
public interface CameraControl {
    ListenableFuture<Void> setZoomRatio(float ratio);

    ListenableFuture<Void> startFocusAndMetering(FocusMeteringAction action);

    ListenableFuture<Void> cancelFocusAndMetering();
}
