// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.core;

import android.hardware.camera2.CameraCharacteristics;

import androidx.camera.core.impl.DeviceCamera;

import java.util.ArrayList;
import java.util.List;

/** Picks cameras by lens facing (CameraCharacteristics.LENS_FACING values) and by filters, in that order. */
public final class CameraSelector {
    public static final CameraSelector DEFAULT_BACK_CAMERA =
            new Builder().requireLensFacing(CameraCharacteristics.LENS_FACING_BACK).build();
    public static final CameraSelector DEFAULT_FRONT_CAMERA =
            new Builder().requireLensFacing(CameraCharacteristics.LENS_FACING_FRONT).build();

    private final Integer lensFacing;
    private final List<CameraFilter> filters;

    CameraSelector(Integer lensFacing, List<CameraFilter> filters) {
        this.lensFacing = lensFacing;
        this.filters = filters;
    }

    /** The cameras among cameraInfos that this selector accepts; the first one is bound. */
    public List<CameraInfo> filter(List<CameraInfo> cameraInfos) {
        List<CameraInfo> result = new ArrayList<>();
        for (CameraInfo info : cameraInfos) {
            if (lensFacing == null || ((DeviceCamera) info).getLensFacing() == lensFacing) result.add(info);
        }
        for (CameraFilter filter : filters) result = filter.filter(result);
        return result;
    }

    public static final class Builder {
        private Integer lensFacing;
        private final List<CameraFilter> filters = new ArrayList<>();

        public Builder requireLensFacing(int lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public Builder addCameraFilter(CameraFilter filter) {
            filters.add(filter);
            return this;
        }

        public CameraSelector build() {
            return new CameraSelector(lensFacing, new ArrayList<>(filters));
        }
    }
}
