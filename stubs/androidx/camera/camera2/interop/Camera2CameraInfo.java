// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.camera2.interop;

import android.hardware.camera2.CameraCharacteristics;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.impl.DeviceCamera;

/** The Camera2 view of a CameraInfo: its camera id and characteristics. */
public final class Camera2CameraInfo {
    private final DeviceCamera camera;

    private Camera2CameraInfo(DeviceCamera camera) {
        this.camera = camera;
    }

    public static Camera2CameraInfo from(CameraInfo cameraInfo) {
        if (!(cameraInfo instanceof DeviceCamera)) {
            throw new IllegalArgumentException("CameraInfo doesn't contain Camera2 implementation.");
        }
        return new Camera2CameraInfo((DeviceCamera) cameraInfo);
    }

    public String getCameraId() {
        return camera.cameraId;
    }

    public <T> T getCameraCharacteristic(CameraCharacteristics.Key<T> key) {
        return camera.characteristics.get(key);
    }
}
