/*
 * Finds the device's back lenses through Camera2 and picks three of them: the id used as the 1×
 * main lens, the id that gives 0.6× (a logical multi-camera whose zoom range goes below 1×, or a
 * separate ultra-wide), and the id to bind. It then binds a CameraX preview, a photo or video use
 * case chosen by the saved mode, and a QR analysis to the activity's lifecycle. bind fetches the
 * provider when none is cached and then runs bindCameras, and every successful attempt ends in
 * onCameraBound, which reads the id actually bound, reapplies zoom and refreshes the activity's
 * zoom and recording UI. applyZoom turns the user's virtual zoom (0.6× to 20×) into a hardware
 * ratio, and setVirtualZoom rebinds to the other physical lens when the zoom crosses 1× on devices
 * without a usable multi-camera. Recordings go either to MediaStore under a relative folder or to
 * a document in a chosen tree, and their state is cleared when the recorder finalizes or fails.
 */
package app.camera

import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.util.Log
import android.view.View
import androidx.camera.camera2.interop.Camera2CameraInfo
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileDescriptorOutputOptions
import androidx.camera.video.MediaStoreOutputOptions
import androidx.camera.video.PendingRecording
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import app.core.FileNames
import app.core.SafStorageUtils
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.lanratra.app.MainActivity
import com.lanratra.app.R
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.atan
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min

/**
 * CameraX wrapper: one Preview + VideoCapture or ImageCapture + a QR ImageAnalysis.
 * Picks the back lens (main, ultra-wide or logical multi-camera) and maps a virtual
 * zoom (0.6×…20×) onto the bound camera's hardware zoom ratio.
 */
class CameraController(
    @JvmField val context: MainActivity,
    @JvmField val lifecycleOwner: MainActivity,
    @JvmField val prefs: AppPreferences,
) {
    /**
     * Every UI callback goes through a null-safe call, so while this is null, binding and
     * recording still run but nothing on screen is updated.
     */
    @JvmField var activity: MainActivity? = null

    /**
     * Cached after the first asynchronous fetch, so later binds call bindCameras directly without
     * waiting on a future.
     */
    @JvmField var cameraProvider: ProcessCameraProvider? = null
    /**
     * Set only by a successful bind and cleared when every bind attempt fails. Zoom calls return
     * early while it is null.
     */
    @JvmField var camera: Camera? = null

    @JvmField var previewView: PreviewView? = null
    /**
     * Only one of imageCapture and videoCapture is non-null at a time, depending on the mode used
     * in the last bindCameras call.
     */
    @JvmField var imageCapture: ImageCapture? = null
    @JvmField var videoCapture: VideoCapture<Recorder>? = null
    /**
     * Set to null when the bind had to be retried without QR analysis.
     */
    var imageAnalysis: ImageAnalysis? = null
    /**
     * Non-null from the moment a recording is started until its Finalize event or a failure.
     * startRecording treats it as busy even before recording becomes true.
     */
    var activeRecording: Recording? = null
    var recordingPending = false
    /**
     * Descriptor for a recording written to a document tree. It is held here so that Finalize or a
     * failure path can close it after the recorder is done with it.
     */
    private var recordingDescriptor: ParcelFileDescriptor? = null
    /**
     * A single thread, so analysis frames are handled one at a time and in order.
     */
    val analysisExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * The scanner is restricted to QR codes, so other barcode formats are never reported.
     */
    @JvmField val barcodeScanner: BarcodeScanner = BarcodeScanning.getClient(
        BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
            .build(),
    )
    @JvmField val frameCounter = AtomicLong(0)

    /**
     * Volatile because the flag is written on the main thread, and the write must be visible to
     * code running on other threads such as the analysis executor.
     */
    @Volatile
    @JvmField var bound = false

    /**
     * Becomes true only when the recorder reports Start, not when startRecording is called. bind
     * refuses to rebind while it is true.
     */
    @Volatile
    @JvmField var recording = false

    /** Id of the currently bound camera. */
    private var cameraId: String? = null

    /** Main wide back camera id (the 1× lens). */
    private var mainId: String? = null

    /** Ultra-wide back camera id (the multi-camera id when that provides 0.6×). */
    private var ultraWideId: String? = null

    /** True when the bound camera is the dedicated ultra-wide lens. */
    private var ultraWidePhysical = false

    @JvmField var lastCameraId: String? = null

    /** Back camera whose zoom range goes below 1× (logical multi-camera). */
    private var multiId: String? = null

    /** Camera id to bind next. */
    private var activeId: String? = null

    /** Surface rotation applied to the capture and analysis use cases. */
    @JvmField var targetRotation = 0
    /**
     * Created eagerly, but enabled only after a successful bind and only when the device can
     * detect orientation.
     */
    val orientationListener = TargetRotationListener(
        this,
        context.applicationContext,
    )

    /** Virtual zoom shown to the user; mapped to the hardware zoom ratio. */
    @JvmField var virtualZoom = 1f

    /** Set while rebinding for a lens switch, so the current virtual zoom is kept. */
    private var lensSwitching = false

    /** Camera ids that CameraX can bind. */
    private var cameraXBindableIds: Set<String> = emptySet()

    /** True when a real 0.6× view exists (bindable multi-camera or ultra-wide). */
    var ultraWideAvailable = false

    /** `true` when [multiId] is the bind target and 0.6× comes from its zoom range. */
    private var multiLogical = false

    @JvmField var bindInProgress = false

    /**
     * Entry point for (re)binding. It reuses a cached provider, or fetches one first and binds
     * once it arrives.
     */
    fun bind(previewView: PreviewView) {
        if (recording) return // never rebind while recording
        this.previewView = previewView
        val existingProvider = cameraProvider
        if (existingProvider != null) {
            bindCameras(existingProvider, previewView)
        } else {
            requestProvider(previewView)
        }
    }

    /**
     * The listener runs on the main executor after the future completes, so future.get() returns
     * without blocking and bindCameras always runs on the main thread.
     */
    fun requestProvider(previewView: PreviewView) {
        this.previewView = previewView
        val future = ProcessCameraProvider.getInstance(context)
        future.addListener({
            cameraProvider = future.get()
            bindCameras(cameraProvider!!, previewView)
        }, ContextCompat.getMainExecutor(context))
    }

    /** Selector for the chosen back camera id, or the default back camera when there is none. */
    private fun backCameraSelection(): CameraSelector {
        // A previously chosen id is reused. Otherwise the id is picked from the current virtual
        // zoom and stored so later binds stay on the same lens.
        val id = activeId ?: pickCameraId()
        activeId = id
        // A null id happens when no back camera was discovered (mainId is null). CameraX's default
        // back camera is used instead.
        if (id == null) {
            Log.i("LanraTra", "Selecting DEFAULT_BACK (no dual lens target)")
            return CameraSelector.DEFAULT_BACK_CAMERA
        }
        when {
            // Only the log text differs between these cases; both build the same kind of selector
            // below.
            id == multiId && multiLogical ->
                Log.i("LanraTra", "Selecting multi-cam id=$id")
            else ->
                Log.i(
                    "LanraTra",
                    "Selecting back camera id=$id (vZoom=$virtualZoom uw=$ultraWideId main=$mainId multiId=$multiId uwAvail=$ultraWideAvailable)",
                )
        }
        // Requires a back-facing lens and passes the chosen id to CameraSelectFilter.
        return CameraSelector.Builder()
            .requireLensFacing(CameraCharacteristics.LENS_FACING_BACK)
            .addCameraFilter(CameraSelectFilter(0, id))
            .build()
    }

    /**
     * Runs lens discovery, chooses the ids, builds the use cases, and then tries the binds in
     * order: all use cases, then without QR analysis, then the main back lens, then the default
     * back camera, and finally shows an error.
     */
    fun bindCameras(provider: ProcessCameraProvider, previewView: PreviewView) {
        bindInProgress = false
        activity?.clearFocusReticle()
        // Record which ids CameraX will accept — bind fails for ids it does not expose.
        cameraXBindableIds = provider.availableCameraInfos
            .mapNotNull { info ->
                try {
                    // Camera infos that cannot be read as Camera2 throw here and are left out of
                    // the bindable set instead of stopping the bind.
                    Camera2CameraInfo.from(info).cameraId
                } catch (e: Exception) {
                    null
                }
            }
            .toSet()
        Log.i("LanraTra", "CameraX bindable ids=$cameraXBindableIds")

        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val backs = mutableListOf<LensCandidate>()
        // The ordered set removes duplicate ids while keeping discovery order, which the candidate
        // list and the logs follow.
        val queryIds = LinkedHashSet<String>()
        try {
            queryIds.addAll(manager.cameraIdList.asList())
        } catch (e: Exception) {
            Log.w("LanraTra", "cameraIdList failed", e)
        }
        // Ids "0" to "9" are probed even when cameraIdList does not list them. Unreadable ones end
        // up in the catch below and are only logged.
        for (i in 0..9) queryIds.add(i.toString())
        // The loop walks a copy because it adds physical ids to the same set it reads from.
        for (id in queryIds.toList()) {
            try {
                val chars = manager.getCameraCharacteristics(id)
                queryIds.addAll(chars.physicalCameraIds)
            } catch (_: Exception) {
            }
        }
        // CameraX ids are added last so that every bindable id is examined even if Camera2 did not
        // list it.
        queryIds.addAll(cameraXBindableIds)
        for (id in queryIds) {
            try {
                val chars = manager.getCameraCharacteristics(id)
                // Cameras with no facing value are skipped, as are front and external ones on the
                // next line.
                val facing = chars.get(CameraCharacteristics.LENS_FACING) ?: continue
                if (facing != CameraCharacteristics.LENS_FACING_BACK) continue

                val focals =
                    chars.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)
                // A lens with no focal lengths gets 0. That leaves its field of view at 0 and
                // keeps it out of the ultra-wide candidates, which require a focal length above 0.
                val minFocal = focals?.minOrNull() ?: 0f
                val sensor = chars.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE)
                val fov = if (sensor != null && minFocal > 0f) {
                    // Horizontal field of view from the sensor width and the shortest focal
                    // length. For example, a 6.4 mm wide sensor at 4.0 mm gives 2·atan(0.8) ≈
                    // 77.3°.
                    Math.toDegrees(atan(sensor.width / (2.0 * minFocal))) * 2.0
                } else {
                    0.0
                }
                val zr = chars.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE)
                // When the zoom ratio range is missing it counts as 1..1, so the lens can never
                // qualify as a below-1× multi-camera.
                val minZoom = zr?.lower ?: 1f
                val maxZoom = zr?.upper ?: 1f
                val caps = chars.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)
                val systemCam = caps?.contains(
                    CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_SYSTEM_CAMERA,
                ) == true
                val multi = caps?.contains(
                    CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_LOGICAL_MULTI_CAMERA,
                ) == true
                val bindable = id in cameraXBindableIds
                backs.add(
                    LensCandidate(
                        id,
                        fov,
                        minFocal,
                        minZoom,
                        maxZoom,
                        systemCam,
                        multi,
                        bindable,
                    ),
                )
                Log.i("LanraTra", "Back cam id=$id focal=$minFocal fov≈${"%.1f".format(fov)}° zoom=$minZoom..$maxZoom system=$systemCam multi=$multi cameraX=$bindable")
            } catch (e: Exception) {
                Log.i("LanraTra", "Camera id=$id not readable: ${e.message}")
            }
        }

        if (backs.isNotEmpty()) {
            val fromCameraX = backs.filter { it.cameraXVisible }
            val backsForCameraX = fromCameraX.ifEmpty { backs.filterNot { it.systemOnly } }
            // 0.99 is the test for "below 1×" that allows for float ratios just under 1. For
            // example, a minimum of 0.6 qualifies and 1.0 does not. CameraX-visible lenses are
            // preferred, and the one reaching the lowest ratio wins.
            val hardwareFromCameraX = fromCameraX.filter { it.minZoom < 0.99f }
            multiId = hardwareFromCameraX.minByOrNull { it.minZoom }?.id
                ?: backsForCameraX.filter { it.minZoom < 0.99f }.minByOrNull { it.minZoom }?.id

            // Main 1× lens: prefer id `0`, else the longest focal length.
            val backsForMain = fromCameraX.ifEmpty { backs.filterNot { it.systemOnly } }
            // maxByOrNull only returns null for an empty list, so the last fallback only matters
            // in that same case.
            mainId = backsForMain.firstOrNull { it.id == "0" }?.id
                ?: backsForMain.maxByOrNull { it.minFocal }?.id
                ?: backsForMain.firstOrNull()?.id

            // Ultra-wide: bindable lenses with a known focal length, best candidate first.
            val hardwareCandidates = fromCameraX
                .filter { it.minFocal > 0f }
                .sortedWith(compareBy<LensCandidate> { uwScore(it.id) }.thenByDescending { it.fovDeg })

            // The top-ranked candidate that differs from the main lens is preferred. If every
            // candidate is the main lens, the main lens is used.
            ultraWideId = hardwareCandidates.firstOrNull { it.id != mainId }?.id
                ?: hardwareCandidates.firstOrNull()?.id

            // A bindable multi-camera whose zoom range goes below 1× gives a real 0.6×.
            val multiHardwareOk = multiId != null && multiId in cameraXBindableIds &&
                backs.any { it.id == multiId && it.minZoom < 0.99f }
            // Otherwise both the ultra-wide and the main lens must be bindable.
            val ultraOnSameStack = ultraWideId != null && mainId != null &&
                ultraWideId != mainId && ultraWideId in cameraXBindableIds &&
                mainId in cameraXBindableIds
            // The first path that allows 0.6× is a bindable multi-camera; the second is two
            // distinct bindable lenses.
            ultraWideAvailable = multiHardwareOk || ultraOnSameStack
            if (multiHardwareOk) {
                // With a working multi-camera, the active id and the ultra-wide id both point at
                // it. setVirtualZoom then never rebinds, and 0.6× comes from that camera's own
                // zoom range.
                multiLogical = true
                activeId = multiId
                ultraWideId = multiId
            } else {
                multiLogical = false
                if (!ultraOnSameStack) {
                    // Pointing the ultra-wide id at the main lens means pickCameraId can never
                    // choose a lens CameraX cannot open, and the zoom floor stays at 1×.
                    ultraWideId = mainId
                    Log.w("LanraTra", "Ultra-wide not openable to third-party apps (OEM SYSTEM_CAMERA). Chips will not fake 0.6×.")
                }
            }
            Log.i("LanraTra", "Lenses decided: UW=$ultraWideId main=$mainId multi=$multiId uwAvailable=$ultraWideAvailable multiLogical=$multiLogical bindable=$cameraXBindableIds")
        } else {
            // With no back cameras found, all ids are null, so backCameraSelection falls back to
            // the default back camera.
            ultraWideId = null
            mainId = null
            multiId = null
            ultraWideAvailable = false
            Log.w("LanraTra", "No back cameras discovered")
        }
        // Reset zoom on a fresh bind, but keep it when rebinding for a lens switch.
        if (!lensSwitching) {
            // A fresh bind of the back camera starts at the widest view available: 0.6× when
            // ultraWideAvailable is true, otherwise 1×. A lens-switch rebind keeps the zoom that
            // caused the switch.
            virtualZoom = if (prefs.getCameraFacing() == LensFacing.BACK) minVirtualZoom() else 1f
        }
        if (prefs.getCameraFacing() == LensFacing.BACK) {
            // The target is recomputed from the decisions just made and the current zoom, so a
            // stale activeId from an earlier bind is replaced.
            activeId = pickCameraId()
        }

        val preview = Preview.Builder()
            .build()
            .also { it.setSurfaceProvider(previewView.surfaceProvider) }

        val selector = when (prefs.getCameraFacing()) {
            LensFacing.BACK -> backCameraSelection()
            // The front camera drops all ultra-wide state, so the zoom floor becomes 1× and
            // pickCameraId is not used.
            LensFacing.FRONT -> {
                ultraWidePhysical = false
                ultraWideAvailable = false
                multiLogical = false
                activeId = null
                CameraSelector.DEFAULT_FRONT_CAMERA
            }
        }

        // Keep-only-latest drops frames that arrive while the analyzer is still busy, so the QR
        // scan never queues a backlog.
        val analysis = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .setTargetRotation(targetRotation)
            .build()
            .also {
                it.setAnalyzer(
                    analysisExecutor,
                    QrAnalyzer(7, this),
                )
            }
        imageAnalysis = analysis

        // Preview goes first and analysis is added last, so removing analysis for the retry leaves
        // preview and capture unchanged.
        val useCases = mutableListOf<UseCase>(preview)
        when (prefs.getMode()) {
            MediaType.PHOTO -> {
                val photoBuilder = ImageCapture.Builder()
                    .setTargetRotation(targetRotation)
                // Only the stored value "best" selects quality. A missing value or any other
                // string falls back to fast capture.
                val priority = if (prefs.prefs.getString("capture_priority", "fast") == "best") {
                    CapturePriority.BEST
                } else {
                    CapturePriority.FAST
                }
                if (priority == CapturePriority.BEST) {
                    photoBuilder.setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                    photoBuilder.setJpegQuality(95)
                    // Asks for the highest resolution, preferring 4:3 and falling back
                    // automatically to other aspect ratios.
                    photoBuilder.setResolutionSelector(
                        ResolutionSelector.Builder()
                            .setAspectRatioStrategy(
                                AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY,
                            )
                            .setResolutionStrategy(
                                ResolutionStrategy.HIGHEST_AVAILABLE_STRATEGY,
                            )
                            .build(),
                    )
                } else {
                    photoBuilder.setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                }
                val capture = photoBuilder.build()
                videoCapture = null
                imageCapture = capture
                useCases.add(capture)
            }

            MediaType.VIDEO -> {
                // The preferred quality is tried first, then UHD down to SD, so the recorder
                // settles on the first one the camera supports.
                val quality = QualitySelector.fromOrderedList(
                    listOf(
                        prefs.getQuality(),
                        Quality.UHD,
                        Quality.FHD,
                        Quality.HD,
                        Quality.SD,
                    ),
                )
                val recorder = Recorder.Builder().setQualitySelector(quality).build()
                val capture = VideoCapture.withOutput(recorder).apply {
                    setTargetRotation(targetRotation)
                }
                imageCapture = null
                videoCapture = capture
                useCases.add(capture)
            }
        }
        useCases.add(analysis)

        // tryBind returns true once a bind succeeds, and each success returns here so that no
        // later fallback runs.
        if (tryBind(provider, useCases, selector)) return
        // Retry without the QR analysis
        Log.w("LanraTra", "Bind with analysis failed, retrying without QR")
        useCases.remove(analysis)
        imageAnalysis = null
        if (tryBind(provider, useCases, selector)) return
        // Fall back to the main back camera, then the default back camera
        if (prefs.getCameraFacing() == LensFacing.BACK) {
            // Only for the back camera, and only when the failed attempt was not already aimed at
            // the main lens.
            val mainBackId = mainId
            if (mainBackId != null && activeId != mainBackId) {
                activeId = mainBackId
                multiLogical = false
                // If the ultra-wide id had been set to the main lens, no real 0.6× is left after
                // falling back, so ultraWideAvailable is turned off.
                if (ultraWideId == mainBackId) ultraWideAvailable = false
                val mainOnly = CameraSelector.Builder()
                    .requireLensFacing(CameraCharacteristics.LENS_FACING_BACK)
                    .addCameraFilter(CameraSelectFilter(0, mainBackId))
                    .build()
                if (tryBind(provider, useCases, mainOnly)) return
            }
            // Last resort: CameraX's own default back camera, with lens-specific state cleared.
            activeId = null
            multiLogical = false
            ultraWidePhysical = false
            val selectorFallback = CameraSelector.DEFAULT_BACK_CAMERA
            if (tryBind(provider, useCases, selectorFallback)) return
        }
        // Reached when every attempt failed, and always reached for the front camera after its two
        // tries. Cameras are marked unbound and an error is shown.
        bound = false
        camera = null
        activity?.showError(context.getString(R.string.error_camera))
    }

    private fun tryBind(
        provider: ProcessCameraProvider,
        useCases: List<UseCase>,
        selector: CameraSelector,
    ): Boolean = try {
        // Unbinding first clears both the previous binding and any use cases a failed attempt left
        // attached. Any exception from bindToLifecycle makes the attempt return false.
        provider.unbindAll()
        val cam = provider.bindToLifecycle(
            lifecycleOwner,
            selector,
            *useCases.toTypedArray(),
        )
        onCameraBound(cam)
        true
    } catch (e: Exception) {
        Log.e("LanraTra", "Bind failed for selector: ${e.message}")
        false
    }

    /**
     * Syncs zoom state with the camera CameraX actually opened, which can differ from the
     * requested id after a fallback.
     */
    private fun onCameraBound(cam: Camera) {
        camera = cam
        bound = true
        ultraWidePhysical = false
        // Cleared before reading, so a failed read leaves null rather than the previous camera's
        // id.
        cameraId = null
        try {
            val cid = Camera2CameraInfo.from(cam.cameraInfo).cameraId
            cameraId = cid
            val minZoom = cam.cameraInfo.zoomState.value?.minZoomRatio ?: 1f
            if (minZoom < 0.99f) {
                // Logical multi-camera: 0.6× comes from its own zoom range.
                multiLogical = true
                ultraWideAvailable = true
                ultraWidePhysical = false
            } else {
                multiLogical = false
                val ultra = ultraWideId
                // ultraWidePhysical is true only when the bound id is the chosen ultra-wide lens,
                // that lens is distinct from the main one, and 0.6× is available.
                ultraWidePhysical = ultraWideAvailable && ultra != null &&
                    cid == ultra && ultra != mainId
            }
            Log.i("LanraTra", "Bound cameraId=$cid uw=$ultraWideId main=$mainId minZoom=$minZoom multi=$multiLogical uwPhysical=$ultraWidePhysical uwAvail=$ultraWideAvailable virtual=$virtualZoom")
        } catch (e: Exception) {
            Log.w("LanraTra", "detectBoundLens failed", e)
        }
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable()
        }
        // Reset here, so the next bind that is not a lens switch starts again from the default
        // zoom.
        lensSwitching = false
        // A back camera whose zoom range goes below 1× provides a real 0.6× through the zoom API.
        val minZoom = cam.cameraInfo.zoomState.value?.minZoomRatio ?: 1f
        if (prefs.getCameraFacing() == LensFacing.BACK && minZoom < 0.99f) {
            multiLogical = true
            ultraWideAvailable = true
            ultraWidePhysical = false
            Log.i("LanraTra", "Bound multi-cam minZoom=$minZoom — real 0.6× via zoom API")
        }
        // The zoom floor may have changed during this bind. For example, if ultraWideAvailable
        // turned false, a stored 0.6 is raised to 1.
        virtualZoom = virtualZoom.coerceIn(minVirtualZoom(), MAX_VIRTUAL_ZOOM)
        refreshZoom()
        updateZoomUi()
        activity?.let { a ->
            a.updateZoomRow()
            // A pending recording request is started only if auto-start is enabled (true by
            // default), the mode is video and permissions are granted. The request is cleared in
            // both branches, so it fires at most once.
            if (a.wantsRecording && a.prefs.prefs.getBoolean("auto_start_recording", true) &&
                a.prefs.getMode() == MediaType.VIDEO && a.hasPermissions()
            ) {
                a.wantsRecording = false
                a.recorder.startRecording()
            } else {
                a.wantsRecording = false
                a.updateRecordingUi(false)
            }
        }
    }

    private fun refreshZoom() {
        val cam = camera ?: return
        // The zoom state may have no value yet just after binding. In that case the zoom is
        // applied when the first value arrives.
        val state = cam.cameraInfo.zoomState.value
        if (state != null) {
            applyZoom(cam, state.minZoomRatio, state.maxZoomRatio)
            return
        }
        // An earlier bind's observer is dropped, and one left on another camera no longer acts.
        cam.cameraInfo.zoomState.removeObservers(lifecycleOwner)
        cam.cameraInfo.zoomState.observe(lifecycleOwner) { zs ->
            if (camera === cam) applyZoom(cam, zs.minZoomRatio, zs.maxZoomRatio)
        }
    }

    /**
     * Works out the hardware ratio from virtualZoom and the camera's range, then sends it to
     * CameraX. Errors from setZoomRatio are logged and not rethrown.
     */
    fun applyZoom(cam: Camera, minZoom: Float, maxZoom: Float) {
        val virtual = virtualZoom.coerceIn(minVirtualZoom(), MAX_VIRTUAL_ZOOM)
        // The hardware ratio is never pushed above 20, even when the camera allows more.
        val maxRatio = min(maxZoom, MAX_VIRTUAL_ZOOM)
        val targetRatio = when {
            // Multi-camera or zoom range below 1×: the virtual zoom is the hardware ratio.
            multiLogical || minZoom < 0.99f -> virtual.coerceIn(minZoom, maxRatio)
            ultraWidePhysical -> minZoom.coerceIn(minZoom, maxZoom)
            else -> {
                // Maps 1×..20× linearly onto the camera's range from 1× up. Example: virtual 5
                // with a range of 1..8 gives linear (5−1)/19 ≈ 0.21 and a ratio of 1 + 7·0.21 ≈
                // 2.47.
                val linear = ((virtual.coerceIn(1f, MAX_VIRTUAL_ZOOM) - 1f) / (MAX_VIRTUAL_ZOOM - 1f)).coerceIn(0f, 1f)
                val floor = max(minZoom, 1f)
                (floor + (maxRatio - floor) * linear).coerceIn(minZoom, maxZoom)
            }
        }
        try {
            cam.cameraControl.setZoomRatio(targetRatio)
            Log.i("LanraTra", "Zoom virtual=$virtualZoom → hardware=$targetRatio (range ${minZoom}..${maxZoom} cameraId=$cameraId)")
        } catch (e: Exception) {
            Log.w("LanraTra", "setZoomRatio failed", e)
        }
    }

    /**
     * The value is clamped first. Example: with separate lenses "0" (main) and an ultra-wide id,
     * dragging from 1 to 0.6 makes pickCameraId return the ultra-wide id. That differs from the
     * bound cameraId, so the camera is rebound with the zoom kept.
     */
    fun setVirtualZoom(ratio: Float) {
        virtualZoom = ratio.coerceIn(minVirtualZoom(), MAX_VIRTUAL_ZOOM)
        // Rebind when the zoom moves to the other physical back lens (not on a multi-camera).
        if (prefs.getCameraFacing() == LensFacing.BACK &&
            !recording &&
            ultraWideAvailable &&
            !multiLogical &&
            ultraWideId != null && mainId != null &&
            ultraWideId != mainId
        ) {
            val next = pickCameraId()
            if (next != null && next != cameraId) {
                // Set before bind so that bindCameras keeps this virtual zoom instead of resetting
                // it.
                lensSwitching = true
                activeId = next
                val preview = previewView
                if (preview != null) {
                    // The rebind's onCameraBound applies the zoom and updates the UI, so the steps
                    // below are skipped.
                    Log.i("LanraTra", "Rebind for lens switch → id=$next virtual=$virtualZoom")
                    bind(preview)
                    return
                }
            }
        }
        refreshZoom()
        updateZoomUi()
    }

    private fun updateZoomUi() {
        val lower = minVirtualZoom()
        val upper = MAX_VIRTUAL_ZOOM
        val display = virtualZoom.coerceIn(lower, upper)
        // The clamped value is written back, so virtualZoom never stays outside the current range.
        virtualZoom = display
        activity?.let { a ->
            a.zoomRatio = lower
            a.zoomScale = upper
            a.zoomLabel.text = "%.1f×".format(display)
            // Progress is left untouched while the user drags the slider.
            if (!a.zoomSliderDragging) {
                // Progress is logarithmic over 0..1000. With bounds 0.6 and 20, display 1 gives
                // ln(1/0.6)/ln(33.3) ≈ 0.146, which is 145. 0.6 gives 0 and 20 gives 1000. Equal
                // bounds give 0 instead of dividing by ln(1) = 0.
                a.zoomSeek.progress =
                    if (a.zoomScale <= a.zoomRatio) {
                        0
                    } else {
                        (
                            ln((display.coerceIn(a.zoomRatio, a.zoomScale) / a.zoomRatio).toDouble()) /
                                ln((a.zoomScale / a.zoomRatio).toDouble()) * 1000.0
                            ).toInt()
                            .coerceIn(0, 1000)
                    }
            }
            a.zoomBar.visibility = View.VISIBLE
            a.updateZoomRow()
            a.updateZoomUi()
            a.updateZoomChips(display)
        }
    }

    /** Lowest virtual zoom: 0.6× when an ultra-wide view is available, else 1×. */
    fun minVirtualZoom(): Float = if (ultraWideAvailable) MIN_VIRTUAL_ZOOM else 1f

    /** Back camera id for the current virtual zoom. */
    private fun pickCameraId(): String? = when {
        // Example: with separate lenses, a virtual zoom of 0.6 picks the ultra-wide id and 1 or
        // more picks the main id. With no ultra-wide view, the main lens is always chosen.
        !ultraWideAvailable -> mainId
        multiLogical && multiId != null -> multiId
        else -> if (virtualZoom < 1f) ultraWideId ?: mainId else mainId ?: ultraWideId
    }

    companion object {
        /** Lowest virtual zoom when an ultra-wide view is available. */
        private const val MIN_VIRTUAL_ZOOM = 0.6f

        /** Highest virtual zoom. */
        private const val MAX_VIRTUAL_ZOOM = 20f

        /**
         * Ranks ultra-wide candidates by id, lowest first. Every other id gets 5 and is ordered
         * only by the wider field of view.
         */
        private fun uwScore(id: String) = when (id) {
            "3" -> 0
            "0.3" -> 1
            "0.4" -> 2
            else -> 5
        }
    }

    /**
     * Starts a video recording into the saved location. recording turns true later, when the Start
     * event arrives on the main executor.
     */
    fun startRecording() {
        // A start already under way (its Start event not yet arrived) also counts as recording.
        if (recording || activeRecording != null) return
        // Only a video-mode bind creates videoCapture. Without it, an error is shown instead of
        // starting.
        if (prefs.getMode() != MediaType.VIDEO) return
        val capture = videoCapture ?: run {
            activity?.showError(context.getString(R.string.error_camera))
            return
        }
        // A custom location needs a chosen tree, so the request is refused before any file is
        // created.
        if (prefs.getSaveLocation() == SaveLocation.CUSTOM &&
            prefs.getCustomSaveTreeUri() == null
        ) {
            activity?.showError(context.getString(R.string.error_custom_folder_required))
            return
        }
        // Locale.US keeps the timestamp digits ASCII whatever the device locale is.
        val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(System.currentTimeMillis())
        val name = FileNames.buildName("LanraTra_", stamp, ".mp4")
        val executor = ContextCompat.getMainExecutor(context)
        try {
            val pending = prepareRecording2(capture, name)
            if (pending == null) {
                activity?.showError(context.getString(R.string.error_save))
                return
            }
            // All recorder events arrive on the main executor, so the state changes below happen
            // on the main thread.
            activeRecording = pending.start(executor) { event ->
                when (event) {
                    is VideoRecordEvent.Finalize -> {
                        val ok = !event.hasError()
                        if (!ok) Log.e("LanraTra", "Video finalize error ${event.error}")
                        // The descriptor is closed only after Finalize, once the recorder has
                        // finished writing. The MediaStore path has none, so this does nothing
                        // there.
                        recordingDescriptor?.close()
                        recordingDescriptor = null
                        recording = false
                        activeRecording = null
                        activity?.onVideoSaved(ok)
                    }
                    is VideoRecordEvent.Start -> {
                        recording = true
                        activity?.updateRecordingUi(true)
                        activity?.onRecordingStarted()
                    }
                    else -> Unit
                }
            }
        } catch (e: Exception) {
            // A failure while preparing or starting rolls back every recording field and closes
            // any document descriptor already opened, so a new start is not blocked.
            Log.e("LanraTra", "Start recording failed", e)
            recording = false
            activeRecording = null
            try {
                recordingDescriptor?.close()
            } catch (_: Exception) {
            }
            recordingDescriptor = null
            activity?.showError(context.getString(R.string.error_save))
        }
    }

    fun stopRecording() {
        // Stopping is asynchronous: state is cleared by the later Finalize event, unless stop
        // itself throws.
        val rec = activeRecording ?: return
        try {
            rec.stop()
        } catch (e: Exception) {
            Log.e("LanraTra", "Stop failed", e)
            recording = false
            activeRecording = null
            try {
                recordingDescriptor?.close()
            } catch (_: Exception) {
            }
            recordingDescriptor = null
            activity?.onVideoSaved(false)
        }
    }

    @Suppress("DEPRECATION")
    private fun prepareRecording2(
        capture: VideoCapture<Recorder>,
        fileName: String,
    ): PendingRecording? {
        // Each preset location maps to a MediaStore relative folder. For CUSTOM, the chosen tree
        // is converted when possible; when it cannot be, the result is null and the document path
        // below is used.
        val relative = when (prefs.getSaveLocation()) {
            SaveLocation.LANRATRA_FOLDER -> "Movies/LanraTra"
            SaveLocation.STANDARD_GALLERY -> "DCIM/Camera"
            SaveLocation.CUSTOM -> prefs.getCustomSaveTreeUri()
                ?.let { SafStorageUtils.treeUriToRelativePath(it) }
        }
        val ctx = context
        if (relative != null) {
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                // RELATIVE_PATH is only set from Android Q onward. On older versions the entry has
                // no relative folder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.Video.Media.RELATIVE_PATH, relative)
                }
            }
            val options = MediaStoreOutputOptions.Builder(
                ctx.contentResolver,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            ).setContentValues(values).build()
            val pending = (capture.output as Recorder).prepareRecording(ctx, options)
            // Audio is added only when microphone permission is granted. Otherwise the video is
            // recorded silently instead of failing.
            val withAudio = if (ContextCompat.checkSelfPermission(
                    ctx,
                    android.Manifest.permission.RECORD_AUDIO,
                ) == PackageManager.PERMISSION_GRANTED
            ) pending.withAudioEnabled() else pending
            Log.i("LanraTra", "Video → MediaStore path=$relative name=$fileName")
            return withAudio
        }
        // Only reached when no relative folder could be found. A missing tree, a document that
        // cannot be created or a descriptor that cannot be opened all return null, and the caller
        // reports a save error.
        val treeUri = prefs.getCustomSaveTreeUri() ?: return null
        val docUri = SafStorageUtils.createChildDocument(ctx, treeUri, "video/mp4", fileName)
            ?: return null
        val pfd = ctx.contentResolver.openFileDescriptor(docUri, "rw") ?: return null
        // The descriptor is kept so that Finalize or a failure can close it. The recorder writes
        // through it for the whole recording.
        recordingDescriptor = pfd
        val options = FileDescriptorOutputOptions.Builder(pfd).build()
        val pending = (capture.output as Recorder).prepareRecording(ctx, options)
        val withAudio = if (ContextCompat.checkSelfPermission(
                ctx,
                android.Manifest.permission.RECORD_AUDIO,
            ) == PackageManager.PERMISSION_GRANTED
        ) pending.withAudioEnabled() else pending
        Log.i("LanraTra", "Video → SAF doc=$docUri")
        return withAudio
    }

}
