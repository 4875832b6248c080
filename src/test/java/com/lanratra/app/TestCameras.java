package com.lanratra.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Range;
import android.util.SizeF;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/** Test helper, not project code: adds cameras to Robolectric's CameraManager, as a device has them. */
final class TestCameras {
    private TestCameras() {}

    /** A camera with one focal length (mm) on a 6.4 × 4.8 mm sensor and the given zoom ratio range. */
    static void add(Context context, String id, int facing, float focal, float minZoom, float maxZoom) {
        CameraCharacteristics chars = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(chars);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[] {focal});
        shadow.set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, new SizeF(6.4f, 4.8f));
        shadow.set(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE, new Range<>(minZoom, maxZoom));
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                new int[] {CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        shadowOf(context.getSystemService(CameraManager.class)).addCamera(id, chars);
    }

    /** A back main lens (1×–8×) and a front camera. */
    static void phone(Context context) {
        add(context, "0", CameraCharacteristics.LENS_FACING_BACK, 4.0f, 1f, 8f);
        add(context, "1", CameraCharacteristics.LENS_FACING_FRONT, 3.0f, 1f, 4f);
    }
}
