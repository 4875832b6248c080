// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.camera2.internal.concurrent;

import androidx.camera.camera2.interop.Camera2CameraInfo;
import androidx.camera.core.CameraInfo;

import java.util.ArrayList;
import java.util.List;

/** Picks cameras for concurrent use by their Camera2 id. */
public final class Camera2CameraCoordinator {
    private Camera2CameraCoordinator() {
    }

    /** The filter for one camera id: keeps the infos with that Camera2 id. */
    public static List<CameraInfo> a(String cameraId, List<CameraInfo> cameraInfos) {
        List<CameraInfo> result = new ArrayList<>();
        for (CameraInfo info : cameraInfos) {
            if (cameraId.equals(Camera2CameraInfo.from(info).getCameraId())) result.add(info);
        }
        return result;
    }
}
