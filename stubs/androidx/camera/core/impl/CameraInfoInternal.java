// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.core.impl;

import androidx.camera.core.CameraInfo;

import java.util.ArrayList;
import java.util.List;

/** The camera info the library itself works with. */
public interface CameraInfoInternal extends CameraInfo {
    /** The filter of a selector made for this very camera: keeps only this camera of the list. */
    static List<CameraInfo> a(CameraInfoInternal self, List<CameraInfo> cameraInfos) {
        List<CameraInfo> result = new ArrayList<>();
        for (CameraInfo info : cameraInfos) {
            if (info == self) result.add(info);
        }
        return result;
    }
}
