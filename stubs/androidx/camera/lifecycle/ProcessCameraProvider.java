// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.lifecycle;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraScene;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.DeviceCamera;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Gives the cameras the system CameraManager reports and binds use cases to one of them for a
 * lifecycle: they run while it is started and are unbound when it is destroyed.
 */
public final class ProcessCameraProvider {
    private final Context context;
    private final Map<String, DeviceCamera> cameras = new HashMap<>();
    private final List<UseCase> bound = new ArrayList<>();
    private final Set<LifecycleOwner> observed = new HashSet<>();

    private ProcessCameraProvider(Context context) {
        this.context = context;
    }

    /**
     * The future is already complete when returned in this stub, unlike CameraX, where it
     * completes once the camera provider has finished initializing.
     */
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        Context app = context.getApplicationContext();
        CameraScene.attach(app);
        ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
        future.set(new ProcessCameraProvider(app));
        return future;
    }

    /** One CameraInfo per id in CameraManager.getCameraIdList(), the same object for an id each time. */
    public List<CameraInfo> getAvailableCameraInfos() {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        List<CameraInfo> infos = new ArrayList<>();
        try {
            for (String id : manager.getCameraIdList()) {
                DeviceCamera camera = cameras.get(id);
                if (camera == null) {
                    camera = new DeviceCamera(id, manager.getCameraCharacteristics(id));
                    cameras.put(id, camera);
                }
                infos.add(camera);
            }
        } catch (CameraAccessException e) {
            throw new IllegalStateException("Cameras cannot be read", e);
        }
        return infos;
    }

    public void unbindAll() {
        for (UseCase useCase : bound) useCase.unbindFromCamera();
        bound.clear();
    }

    /** Binds to the first camera the selector accepts; throws IllegalArgumentException when it accepts none. */
    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        // Nothing here checks the calling thread, unlike CameraX, where bindToLifecycle throws
        // when called off the main thread.
        List<CameraInfo> accepted = selector.filter(getAvailableCameraInfos());
        if (accepted.isEmpty()) throw new IllegalArgumentException("No available camera can be found");
        DeviceCamera camera = (DeviceCamera) accepted.get(0);
        for (UseCase useCase : useCases) {
            if (useCase.getCamera() != null && useCase.getCamera() != camera) {
                throw new IllegalStateException("Use case already bound to a different camera");
            }
        }
        if (observed.add(owner)) owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            // Only ON_START and ON_DESTROY are handled, so in this stub ON_STOP leaves bound use
            // cases active, unlike CameraX, which stops them when the lifecycle stops.
            if (event == Lifecycle.Event.ON_START) {
                for (UseCase u : new ArrayList<>(bound)) if (u.getLifecycleOwner() == source) u.onActive();
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                for (UseCase u : new ArrayList<>(bound)) if (u.getLifecycleOwner() == source) unbind(u);
                observed.remove(source);
            }
        });
        boolean started = owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        for (UseCase useCase : useCases) {
            if (useCase.getCamera() != null) continue;
            bound.add(useCase);
            useCase.bindToCamera(camera, owner);
            if (started) useCase.onActive();
        }
        return camera;
    }

    private void unbind(UseCase useCase) {
        useCase.unbindFromCamera();
        bound.remove(useCase);
    }
}
