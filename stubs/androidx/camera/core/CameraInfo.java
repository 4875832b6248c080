// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.core;

import androidx.lifecycle.LiveData;

/** What an app can read about a camera. */
public interface CameraInfo {
    LiveData<ZoomState> getZoomState();
}
