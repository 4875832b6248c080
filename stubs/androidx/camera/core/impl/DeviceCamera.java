// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.core.impl;

import android.hardware.camera2.CameraCharacteristics;
import android.os.Looper;
import android.util.Range;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ZoomState;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * One camera that the system CameraManager reports, with its characteristics: it is the Camera,
 * its CameraInfo and its CameraControl at once.
 */
public final class DeviceCamera implements Camera, CameraInfoInternal, CameraControl {
    public final String cameraId;
    public final CameraCharacteristics characteristics;
    private final MutableLiveData<ZoomState> zoomState;
    /** The focus/metering request in force, null when none (or after cancelFocusAndMetering). */
    public volatile FocusMeteringAction focusMeteringAction;

    public DeviceCamera(String cameraId, CameraCharacteristics characteristics) {
        this.cameraId = cameraId;
        this.characteristics = characteristics;
        // Without CONTROL_ZOOM_RATIO_RANGE the camera cannot zoom: its range is 1..1.
        Range<Float> range = characteristics.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE);
        float min = range != null ? range.getLower() : 1f;
        float max = range != null ? range.getUpper() : 1f;
        zoomState = new MutableLiveData<>(new ZoomState(Math.min(Math.max(1f, min), max), min, max));
    }

    /** CameraCharacteristics.LENS_FACING, or -1 when the camera does not say. */
    public int getLensFacing() {
        Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
        return facing != null ? facing : -1;
    }

    /** Degrees to turn a sensor image clockwise to show it upright at the given Surface rotation (0..3). */
    public int getRotationDegrees(int surfaceRotation) {
        Integer sensor = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        int sensorDegrees = sensor != null ? sensor : 0;
        int surfaceDegrees = surfaceRotation * 90;
        return getLensFacing() == CameraCharacteristics.LENS_FACING_FRONT
                ? (sensorDegrees + surfaceDegrees) % 360
                : (sensorDegrees - surfaceDegrees + 360) % 360;
    }

    @Override
    public CameraInfo getCameraInfo() {
        return this;
    }

    @Override
    public CameraControl getCameraControl() {
        return this;
    }

    @Override
    public LiveData<ZoomState> getZoomState() {
        return zoomState;
    }

    /** A ratio outside the camera's range fails the future and leaves the zoom as it was. */
    @Override
    public ListenableFuture<Void> setZoomRatio(float ratio) {
        ZoomState state = zoomState.getValue();
        if (ratio < state.getMinZoomRatio() || ratio > state.getMaxZoomRatio()) {
            return failed(new IllegalArgumentException("Requested zoomRatio " + ratio + " is not within valid range ["
                    + state.getMinZoomRatio() + " , " + state.getMaxZoomRatio() + "]"));
        }
        ZoomState next = new ZoomState(ratio, state.getMinZoomRatio(), state.getMaxZoomRatio());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            zoomState.setValue(next);
        } else {
            zoomState.postValue(next);
        }
        return done();
    }

    @Override
    public ListenableFuture<Void> startFocusAndMetering(FocusMeteringAction action) {
        focusMeteringAction = action;
        return done();
    }

    @Override
    public ListenableFuture<Void> cancelFocusAndMetering() {
        focusMeteringAction = null;
        return done();
    }

    private static ListenableFuture<Void> done() {
        ResolvableFuture<Void> future = ResolvableFuture.create();
        future.set(null);
        return future;
    }

    private static ListenableFuture<Void> failed(Throwable error) {
        ResolvableFuture<Void> future = ResolvableFuture.create();
        future.setException(error);
        return future;
    }
}
