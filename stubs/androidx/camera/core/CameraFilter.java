// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.core;

import java.util.List;

/** Narrows the cameras a CameraSelector may pick. */
public interface CameraFilter {
    List<CameraInfo> filter(List<CameraInfo> cameraInfos);
}
