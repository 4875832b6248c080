/*
 * A CameraX camera filter whose rule is picked by mode. Mode 0 keeps only the cameras whose
 * Camera2 id equals the string in arg; the other modes pass arg and the list on to library
 * helpers.
 */
package app.camera;

import android.util.Log;

import androidx.camera.camera2.internal.concurrent.Camera2CameraCoordinator;
import androidx.camera.camera2.interop.Camera2CameraInfo;
import androidx.camera.core.CameraFilter;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.impl.CameraInfoInternal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CameraSelectFilter implements CameraFilter {
    public final Object arg;
    public final int mode;

    public CameraSelectFilter(int override, Object obj) {
        this.mode = override;
        this.arg = obj;
    }

    @Override
    public final List filter(List list) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(list, "infos");
                // arg must be a String here and in mode 1, and a CameraInfoInternal in the default
                // mode, or the casts throw.
                String cameraId = (String) this.arg;
                ArrayList arrayList = new ArrayList();
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    CameraInfo cameraInfo = (CameraInfo) next;
                    boolean areEqual = false;
                    // A camera whose Camera2 id cannot be read, because from() or getCameraId()
                    // throws, counts as a non-match rather than failing the whole filter.
                    try {
                        areEqual = Intrinsics.areEqual(Camera2CameraInfo.from(cameraInfo).getCameraId(), cameraId);
                    } catch (Exception unused) {
                    }
                    if (areEqual) {
                        arrayList.add(next);
                    }
                }
                // The empty result is still returned; the warning only logs the requested id and
                // how many infos were searched.
                if (arrayList.isEmpty()) {
                    Log.w("LanraTra", "CameraX has no id=" + cameraId + " among " + list.size() + " infos");
                }
                return arrayList;
            case 1:
                return Camera2CameraCoordinator.a((String) this.arg, list);
            default:
                return CameraInfoInternal.a((CameraInfoInternal) this.arg, list);
        }
    }
}
