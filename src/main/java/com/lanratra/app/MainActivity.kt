/*
 * Runs the camera screen: it binds the layout's views, sends taps, keys, pinch and seek-bar events
 * to small listener objects that call back into this activity, and leaves camera binding and video
 * recording to a CameraController. Photo capture is built here, writing either through MediaStore
 * or into a SAF document, and the result comes back through onPhotoSaved. The controller reports
 * video progress through onRecordingStarted, onVideoSaved or showError. Settings live in
 * AppPreferences and are painted into option chips whenever the panel opens or closes. The
 * wantsRecording flag is set before every provider request or rebind, and all delayed UI work runs
 * on one main-thread Handler.
 */
package com.lanratra.app

import app.core.EdgeToEdgeHelper
import app.core.WindowInsetsHelper
import android.Manifest
import android.animation.ObjectAnimator
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.graphics.PorterDuff
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.ImageCapture
import androidx.camera.video.Quality
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.camera.AppPreferences
import app.camera.BackPressCallback
import app.camera.CameraController
import app.camera.CapturePriority
import app.camera.ControlClickListener
import app.camera.DelegatingResultContract
import app.camera.FocusTouchListener
import app.camera.InsetsListener
import app.camera.LensFacing
import app.camera.MainTask
import app.camera.MediaHit
import app.camera.MediaType
import app.camera.OptionClickListener
import app.camera.PhotoSaveCallback
import app.camera.PinchZoomListener
import app.camera.RoundedOutlineProvider
import app.camera.ResultCallback
import app.camera.SaveLocation
import app.camera.SeekBarListener
import app.camera.TickRunnable
import app.camera.ZoomButtonListener
import app.core.SafStorageUtils
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.abs

/**
 * onCreate must assign every lateinit view before any update method runs, because those methods
 * read the fields without checks, except for the few guarded by isInitialized.
 */
class MainActivity : AppCompatActivity() {

    lateinit var previewView: PreviewView
    lateinit var focusTouchLayer: View
    lateinit var actionButton: TextView
    lateinit var qualityChip: TextView
    lateinit var statusLabel: TextView
    lateinit var recDot: ImageView
    lateinit var recBorder: View
    lateinit var savedHint: TextView
    lateinit var permissionOverlay: LinearLayout
    lateinit var permissionButton: TextView
    lateinit var settingsButton: TextView
    lateinit var galleryButton: FrameLayout
    lateinit var galleryThumb: ImageView
    lateinit var galleryLabel: TextView
    lateinit var galleryBadge: TextView
    lateinit var modeToggleButton: FrameLayout
    lateinit var modeToggleLabel: TextView
    lateinit var flipCameraButton: ImageView
    lateinit var settingsScrim: FrameLayout
    lateinit var focusReticle: FrameLayout
    lateinit var focusClearX: TextView

    /**
     * Non-null only while a recording blinks. onRecordingStarted creates it and
     * hideRecDotAnimation cancels it and sets it back to null.
     */
    var recDotAnimator: ObjectAnimator? = null

    lateinit var bottomBar: LinearLayout
    lateinit var shutterRow: FrameLayout
    lateinit var zoomBar: LinearLayout
    lateinit var zoomLabel: TextView
    lateinit var zoomSeek: SeekBar
    lateinit var zoomChip06: TextView
    lateinit var zoomChipRow: View
    /**
     * Four shutter-side chips. Index i always shows and selects prefs.getZoomPreset(i), so the
     * order given in onCreate fixes which preset each chip means.
     */
    lateinit var zoomChips: Array<TextView>
    lateinit var autoStartHint: TextView
    lateinit var navHint: TextView
    lateinit var optCameraBack: TextView
    lateinit var optCameraFront: TextView
    lateinit var optModeVideo: TextView
    lateinit var optModePhoto: TextView
    lateinit var optQ720: TextView
    lateinit var optQ1080: TextView
    lateinit var optQ4k: TextView
    lateinit var optSaveLanratra: TextView
    lateinit var optSaveStandard: TextView
    lateinit var optSaveCustom: TextView
    lateinit var saveCustomHint: TextView
    lateinit var optPriorityFast: TextView
    lateinit var optPriorityBest: TextView
    lateinit var priorityHint: TextView
    lateinit var optFadeAlways: TextView
    lateinit var optFade2: TextView
    lateinit var optFade3: TextView
    lateinit var optFade5: TextView
    lateinit var fadeHint: TextView
    lateinit var optLandFade1: TextView
    lateinit var optLandFade2: TextView
    lateinit var optLandFade3: TextView
    lateinit var landFadeHint: TextView
    lateinit var optNavShow: TextView
    lateinit var optNavHide: TextView
    lateinit var optAutoStartOn: TextView
    lateinit var optAutoStartOff: TextView
    lateinit var optCaptionsOff: TextView
    lateinit var optCaptionsOn: TextView
    lateinit var gridSpanSeek: SeekBar
    lateinit var gridSpanLabel: TextView
    /**
     * Settings-panel copies of the four zoom presets, using the same indices as zoomChips, so
     * updateZoomUi writes the same text to both.
     */
    lateinit var optZoomPresets: Array<TextView>
    lateinit var optZoomButtonsOn: TextView
    lateinit var optZoomButtonsOff: TextView
    lateinit var zoomButtonsHint: TextView

    /**
     * Dimmed to 0.45 alpha by updateOptionViews while zoom buttons are turned off. It stays
     * tappable.
     */
    lateinit var zoomPresetEditRow: View

    lateinit var optGroupDateOff: TextView
    lateinit var optGroupDateOn: TextView
    lateinit var optAutoplayOff: TextView
    lateinit var optAutoplayOn: TextView
    lateinit var settingsDone: TextView
    /**
     * Built in onCreate around PinchZoomListener. The touch handling that feeds it events belongs
     * to the listener classes.
     */
    lateinit var scaleDetector: ScaleGestureDetector

    lateinit var prefs: AppPreferences
    lateinit var recorder: CameraController
    /**
     * A single thread, so thumbnail loads queued by onCreate and every onResume run one at a time
     * in order. onDestroy interrupts it with shutdownNow.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Every posted and delayed UI task in this activity goes through this handler, so the
     * removeCallbacksAndMessages(null) call in onDestroy cancels all of them at once.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Added to the bottom bar's padding in updateLayoutMetrics, so the shutter row clears the
     * system navigation area.
     */
    var bottomInset = 0
    var insetsApplied = false
    var layoutPending = false
    @JvmField var zoomRatio = 1f
    @JvmField var zoomScale = 1f
    @JvmField var touchDownX = 0f
    @JvmField var touchDownY = 0f
    @JvmField var tapCancelled = false
    @JvmField var multiTouch = false
    @JvmField var pinchZoomUsed = false
    @JvmField var zoomSliderDragging = false
    @JvmField var qrDialogShowing = false
    /**
     * Defaults to true. Each path that asks the controller for a camera sets it first: false for
     * photo and settings rebinds, true for a video tap, and the auto-start rule in
     * startCameraPreview.
     */
    @JvmField var wantsRecording = true
    /**
     * Filled in onCreate from ViewConfiguration, in pixels for this display.
     */
    @JvmField var touchSlop = 0
    /**
     * Set to SystemClock.elapsedRealtime() by onRecordingStarted, the moment a recording begins.
     */
    @JvmField var lastTapTime = 0L
    /**
     * Set by setQuality and cleared by openSettings, by onNewIntent and on close. If it is still
     * true when the panel closes, closeSettings either rebinds the camera or shows a toast.
     */
    @JvmField var settingsChangePending = false
    /**
     * registerForActivityResult has to run before the activity starts. As field initialisers, both
     * launchers are registered during construction, which meets that rule.
     */
    @JvmField val permissionLauncher = registerForActivityResult(DelegatingResultContract(2), ResultCallback(this, 0))
    @JvmField val settingsLauncher = registerForActivityResult(DelegatingResultContract(1), ResultCallback(this, 1))
    /**
     * Posted by onRecordingStarted. showError and onVideoSaved remove it when a recording ends.
     */
    val tickRunnable = TickRunnable(this, 0)

    /**
     * showSavedHint posts this after its delay. It removes any earlier post first, so only the
     * latest hint's timer stays active.
     */
    val hideSavedHintRunnable = MainTask(this, 1)

    /**
     * Shows or hides the whole zoom chip row from the "show_zoom_buttons" preference. The 0.6 chip
     * appears only when the controller reports an ultra-wide lens.
     */
    fun updateZoomRow() {
        // Returns quietly if the row has not been bound yet, because updateZoomUi can call this.
        if (!::zoomChipRow.isInitialized) return
        // Defaults to true. updateZoomChips and updateOptionViews read the same key with the same
        // default, so all three agree when the key is missing.
        val showButtons = prefs.prefs.getBoolean("show_zoom_buttons", true)
        if (!showButtons) {
            zoomChipRow.visibility = View.GONE
            return
        }
        zoomChipRow.visibility = View.VISIBLE

        // Before the controller exists, this counts as no ultra-wide lens, so the 0.6 chip stays
        // hidden and disabled.
        val ultraWide = ::recorder.isInitialized && recorder.ultraWideAvailable
        zoomChip06.visibility = if (ultraWide) View.VISIBLE else View.GONE
        zoomChip06.isEnabled = ultraWide
        // The four preset chips are always shown whenever the row is shown. Only the 0.6 chip
        // depends on the lens.
        zoomChips.forEach { it.visibility = View.VISIBLE }
    }

    /**
     * Also resets both translations, so the next time the reticle is shown it starts from its
     * layout position.
     */
    fun clearFocusReticle() {
        focusReticle.visibility = View.GONE
        focusReticle.translationX = 0f
        focusReticle.translationY = 0f
    }

    /**
     * Resets the background on every call, so the tint always matches the current facing and never
     * carries over from an earlier state.
     */
    fun updateFlipButton() {
        flipCameraButton.setBackgroundResource(R.drawable.bg_flip_toggle)
        val front = prefs.cameraFacing == LensFacing.FRONT
        if (front) {
            // mutate() gives this view its own drawable state, so the tint does not spread to
            // other views that use the same drawable resource.
            flipCameraButton.background.mutate().setTint(getColor(R.color.toggle_active))
        } else {
            flipCameraButton.background?.mutate()?.setTintList(null)
        }
        // The icon's colour filter is cleared and set again on every call, so the icon colour
        // stays the same for either facing.
        flipCameraButton.clearColorFilter()
        flipCameraButton.setColorFilter(getColor(R.color.icon_on_white), PorterDuff.Mode.SRC_IN)
    }

    /**
     * Refreshes the quality chip, the mode toggle and, at the end, the flip button from
     * prefs.mode. The toggle's content description names the mode the user would switch to.
     */
    fun updateModeUi() {
        // In photo mode the chip shows the photo-mode label instead of a video quality.
        qualityChip.text = if (prefs.mode == MediaType.PHOTO) {
            getString(R.string.mode_photo)
        } else {
            prefs.qualityLabel
        }
        val photo = prefs.mode == MediaType.PHOTO
        modeToggleLabel.text = if (photo) "\u2039 \uD83C\uDFA5 \u203A" else "\u2039 \uD83D\uDCF7 \u203A"
        modeToggleLabel.gravity = Gravity.CENTER
        modeToggleLabel.includeFontPadding = false
        // The description is the opposite of the current mode. For example, in photo mode it reads
        // as the video mode string.
        modeToggleButton.contentDescription =
            if (photo) getString(R.string.mode_video) else getString(R.string.mode_photo)
        modeToggleButton.setBackgroundResource(R.drawable.bg_flip_toggle)
        if (photo) {
            modeToggleButton.background.mutate().setTint(getColor(R.color.toggle_active))
        } else {
            modeToggleButton.background?.mutate()?.setTintList(null)
        }
        // Every mode refresh also repaints the flip button, so callers never need to call
        // updateFlipButton on its own.
        updateFlipButton()
    }

    /**
     * Works out the bottom bar, the shutter row and the zoom bar from dp values scaled by density,
     * plus bottomInset. The same bottom-anchored layout is used in every orientation.
     */
    fun updateLayoutMetrics() {
        val d = resources.displayMetrics.density
        // For example, at density 2.0 with a 40 px inset, navPad = 96 + 40 = 136 px.
        val navPad = (48 * d).toInt() + bottomInset
        val shutterPx = (96 * d).toInt()
        val sidePad = (24 * d).toInt()
        val edge = (8 * d).toInt()
        val btnSize = (56 * d).toInt()

        val bar = bottomBar.layoutParams as FrameLayout.LayoutParams
        val zoom = zoomBar.layoutParams as FrameLayout.LayoutParams
        val row = shutterRow.layoutParams as LinearLayout.LayoutParams
        val gallery = galleryButton.layoutParams as FrameLayout.LayoutParams
        val shutter = actionButton.layoutParams as FrameLayout.LayoutParams
        val mode = modeToggleButton.layoutParams as FrameLayout.LayoutParams

        // The bottom bar always fills the width, sits at the bottom and stacks its children
        // vertically.
        bar.gravity = Gravity.BOTTOM
        bar.width = ViewGroup.LayoutParams.MATCH_PARENT
        bar.height = ViewGroup.LayoutParams.WRAP_CONTENT
        bottomBar.orientation = LinearLayout.VERTICAL
        bottomBar.gravity = Gravity.CENTER_HORIZONTAL
        val vPad = (12 * d).toInt()
        bottomBar.setPadding(0, vPad, 0, navPad)

        row.width = ViewGroup.LayoutParams.MATCH_PARENT
        row.height = shutterPx
        row.marginStart = sidePad
        row.marginEnd = sidePad
        // The changed params are assigned back to the view so that it picks them up. Only changing
        // the fields of the object would not be enough.
        shutterRow.layoutParams = row

        gallery.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        gallery.width = btnSize
        gallery.height = btnSize
        gallery.marginStart = edge
        gallery.topMargin = 0
        galleryButton.layoutParams = gallery

        shutter.gravity = Gravity.CENTER
        shutter.width = shutterPx
        shutter.height = shutterPx
        actionButton.layoutParams = shutter

        mode.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        mode.width = btnSize
        mode.height = btnSize
        mode.marginEnd = edge
        modeToggleButton.layoutParams = mode

        zoom.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        zoom.width = ViewGroup.LayoutParams.MATCH_PARENT
        zoom.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val zpadX = (28 * d).toInt()
        // Keep the zoom bar above the shutter row and bottom padding.
        val barH = shutterPx + navPad + vPad + zpadX
        // Continuing the density 2.0 example: barH = 192 + 136 + 24 + 56 = 408 px above the bottom
        // edge.
        zoom.bottomMargin = barH
        zoomBar.layoutParams = zoom
        val zpad = (4 * d).toInt()
        zoomBar.setPadding(zpadX, zpad, zpadX, zpad)

        // The bar's params are assigned last, then both bars ask for a new layout pass.
        bottomBar.layoutParams = bar
        bottomBar.requestLayout()
        zoomBar.requestLayout()
    }

    /**
     * Setup order matters here. The window is configured before the content view, prefs exist
     * before anything reads them, all views are bound, the controller is created before
     * updateZoomUi reads it, and the permission check comes last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so the window settings are already in place when the layout
        // is inflated.
        WindowInsetsHelper.configure(window)
        setContentView(R.layout.activity_main)
        // Created before any view code, because nearly every later step reads preferences.
        prefs = AppPreferences(this)
        previewView = findViewById(R.id.preview_view)
        focusTouchLayer = findViewById(R.id.focus_touch_layer)
        actionButton = findViewById(R.id.action_button)
        qualityChip = findViewById(R.id.quality_chip)
        statusLabel = findViewById(R.id.status_label)
        recDot = findViewById(R.id.rec_dot)
        recBorder = findViewById(R.id.rec_border)
        savedHint = findViewById(R.id.saved_hint)
        permissionOverlay = findViewById(R.id.permission_overlay)
        permissionButton = findViewById(R.id.permission_button)
        settingsButton = findViewById(R.id.settings_button)
        galleryButton = findViewById(R.id.gallery_button)
        galleryThumb = findViewById(R.id.gallery_thumb)
        galleryLabel = findViewById(R.id.gallery_label)
        galleryBadge = findViewById(R.id.gallery_badge)
        modeToggleButton = findViewById(R.id.mode_toggle_button)
        modeToggleLabel = findViewById(R.id.mode_toggle_label)
        flipCameraButton = findViewById(R.id.flip_camera_button)
        settingsScrim = findViewById(R.id.settings_scrim)
        focusReticle = findViewById(R.id.focus_reticle)
        focusClearX = findViewById(R.id.focus_clear_x)
        bottomBar = findViewById(R.id.bottom_bar)
        shutterRow = findViewById(R.id.shutter_row)
        zoomBar = findViewById(R.id.zoom_bar)
        zoomLabel = findViewById(R.id.zoom_label)
        zoomSeek = findViewById(R.id.zoom_seek)
        zoomChip06 = findViewById(R.id.zoom_chip_06)
        zoomChipRow = findViewById(R.id.zoom_chip_row)
        // The order here sets the preset index of each chip, and so which preset it shows.
        zoomChips = arrayOf(
            findViewById(R.id.zoom_chip_1),
            findViewById(R.id.zoom_chip_2),
            findViewById(R.id.zoom_chip_3),
            findViewById(R.id.zoom_chip_4),
        )
        optZoomPresets = arrayOf(
            findViewById(R.id.opt_zoom_preset_1),
            findViewById(R.id.opt_zoom_preset_2),
            findViewById(R.id.opt_zoom_preset_3),
            findViewById(R.id.opt_zoom_preset_4),
        )
        optZoomButtonsOn = findViewById(R.id.opt_zoom_buttons_on)
        optZoomButtonsOff = findViewById(R.id.opt_zoom_buttons_off)
        zoomButtonsHint = findViewById(R.id.zoom_buttons_hint)
        zoomPresetEditRow = findViewById(R.id.zoom_preset_edit_row)
        optCameraBack = findViewById(R.id.opt_camera_back)
        optCameraFront = findViewById(R.id.opt_camera_front)
        optModeVideo = findViewById(R.id.opt_mode_video)
        optModePhoto = findViewById(R.id.opt_mode_photo)
        optQ720 = findViewById(R.id.opt_q720)
        optQ1080 = findViewById(R.id.opt_q1080)
        optQ4k = findViewById(R.id.opt_q4k)
        optSaveLanratra = findViewById(R.id.opt_save_lanratra)
        optSaveStandard = findViewById(R.id.opt_save_standard)
        optSaveCustom = findViewById(R.id.opt_save_custom)
        saveCustomHint = findViewById(R.id.save_custom_hint)
        optPriorityFast = findViewById(R.id.opt_priority_fast)
        optPriorityBest = findViewById(R.id.opt_priority_best)
        priorityHint = findViewById(R.id.priority_hint)
        optFadeAlways = findViewById(R.id.opt_fade_always)
        optFade2 = findViewById(R.id.opt_fade_2)
        optFade3 = findViewById(R.id.opt_fade_3)
        optFade5 = findViewById(R.id.opt_fade_5)
        fadeHint = findViewById(R.id.fade_hint)
        optLandFade1 = findViewById(R.id.opt_land_fade_1)
        optLandFade2 = findViewById(R.id.opt_land_fade_2)
        optLandFade3 = findViewById(R.id.opt_land_fade_3)
        landFadeHint = findViewById(R.id.land_fade_hint)
        optNavShow = findViewById(R.id.opt_nav_show)
        optNavHide = findViewById(R.id.opt_nav_hide)
        navHint = findViewById(R.id.nav_hint)
        optAutoStartOn = findViewById(R.id.opt_auto_start_on)
        optAutoStartOff = findViewById(R.id.opt_auto_start_off)
        autoStartHint = findViewById(R.id.auto_start_hint)
        optCaptionsOff = findViewById(R.id.opt_captions_off)
        optCaptionsOn = findViewById(R.id.opt_captions_on)
        gridSpanSeek = findViewById(R.id.grid_span_seek)
        gridSpanLabel = findViewById(R.id.grid_span_label)
        optGroupDateOff = findViewById(R.id.opt_group_date_off)
        optGroupDateOn = findViewById(R.id.opt_group_date_on)
        optAutoplayOff = findViewById(R.id.opt_autoplay_off)
        optAutoplayOn = findViewById(R.id.opt_autoplay_on)
        settingsDone = findViewById(R.id.settings_done)

        // The screen stays on for as long as this window is showing, so it does not sleep during a
        // long recording.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        EdgeToEdgeHelper.applySystemNavVisibility(this, prefs.showSystemNav)
        window.statusBarColor = getColor(R.color.bar_background)
        window.navigationBarColor = getColor(R.color.bar_background)
        // Stored in touchSlop, the movement threshold in pixels for this display.
        touchSlop = ViewConfiguration.get(this).scaledTouchSlop

        // The controller receives this activity in its constructor and again in its activity
        // property. It reports results through that property, for example activity?.showError.
        val cameraRecorder = CameraController(this, this, prefs)
        cameraRecorder.activity = this
        recorder = cameraRecorder
        // Pinch gestures go to PinchZoomListener, which holds a reference back to this activity.
        scaleDetector = ScaleGestureDetector(this, PinchZoomListener(this))

        // Each listener gets this activity and an integer action code. The listener class chooses
        // what each code does, so a code must match the action expected for that view.
        actionButton.setOnClickListener(OptionClickListener(this, 10))
        qualityChip.setOnClickListener(OptionClickListener(this, 2))
        permissionButton.setOnClickListener(OptionClickListener(this, 14))
        settingsButton.setOnClickListener(OptionClickListener(this, 26))
        galleryButton.setOnClickListener(ControlClickListener(this, 1))
        modeToggleButton.setOnClickListener(ControlClickListener(this, 2))
        flipCameraButton.setOnClickListener(ControlClickListener(this, 3))
        settingsScrim.setOnClickListener(ControlClickListener(this, 4))
        settingsDone.setOnClickListener(ControlClickListener(this, 5))
        focusClearX.setOnClickListener(ControlClickListener(this, 6))

        // The zoom slider has 1000 steps. SeekBarListener with code 0 turns the progress into a
        // zoom value.
        zoomSeek.max = 1000
        zoomSeek.setOnSeekBarChangeListener(SeekBarListener(this, 0))
        zoomChip06.setOnClickListener(OptionClickListener(this, 21))
        // The third argument 0 marks the shutter-side chips. The settings preset chips below pass
        // 1 with the same indices.
        zoomChips.forEachIndexed { i, chip ->
            chip.setOnClickListener(ZoomButtonListener(this, i, 0))
        }
        optZoomPresets.forEachIndexed { i, tv ->
            tv.setOnClickListener(ZoomButtonListener(this, i, 1))
        }

        optZoomButtonsOn.setOnClickListener(ControlClickListener(this, 7))
        optZoomButtonsOff.setOnClickListener(ControlClickListener(this, 8))
        optCameraBack.setOnClickListener(ControlClickListener(this, 9))
        optCameraFront.setOnClickListener(ControlClickListener(this, 10))
        optModeVideo.setOnClickListener(ControlClickListener(this, 11))
        optModePhoto.setOnClickListener(OptionClickListener(this, 0))
        optQ720.setOnClickListener(OptionClickListener(this, 1))
        optQ1080.setOnClickListener(OptionClickListener(this, 3))
        optQ4k.setOnClickListener(OptionClickListener(this, 4))
        optSaveLanratra.setOnClickListener(OptionClickListener(this, 5))
        optSaveStandard.setOnClickListener(OptionClickListener(this, 6))
        optSaveCustom.setOnClickListener(OptionClickListener(this, 7))
        optPriorityFast.setOnClickListener(OptionClickListener(this, 8))
        optPriorityBest.setOnClickListener(OptionClickListener(this, 9))
        optFadeAlways.setOnClickListener(OptionClickListener(this, 11))
        optFade2.setOnClickListener(OptionClickListener(this, 12))
        optFade3.setOnClickListener(OptionClickListener(this, 13))
        optFade5.setOnClickListener(OptionClickListener(this, 15))
        optLandFade1.setOnClickListener(OptionClickListener(this, 16))
        optLandFade2.setOnClickListener(OptionClickListener(this, 17))
        optLandFade3.setOnClickListener(OptionClickListener(this, 18))
        optNavShow.setOnClickListener(OptionClickListener(this, 19))
        optNavHide.setOnClickListener(OptionClickListener(this, 20))
        optAutoStartOn.setOnClickListener(OptionClickListener(this, 22))
        optAutoStartOff.setOnClickListener(OptionClickListener(this, 23))
        optCaptionsOff.setOnClickListener(OptionClickListener(this, 24))
        optCaptionsOn.setOnClickListener(OptionClickListener(this, 25))
        optGroupDateOff.setOnClickListener(OptionClickListener(this, 27))
        optGroupDateOn.setOnClickListener(OptionClickListener(this, 28))
        optAutoplayOff.setOnClickListener(OptionClickListener(this, 29))
        optAutoplayOn.setOnClickListener(ControlClickListener(this, 0))

        // Progress runs from 0 to 3 and updateOptionViews maps it as span - 2. Progress 0 means 2
        // columns and progress 3 means 5 columns.
        gridSpanSeek.max = 3
        gridSpanSeek.setOnSeekBarChangeListener(SeekBarListener(this, 1))
        focusTouchLayer.setOnTouchListener(FocusTouchListener(this))

        val root = findViewById<View>(R.id.root)
        val settingsPanel = findViewById<View>(R.id.settings_panel)
        val density = resources.displayMetrics.density
        // The listener gets the density, the settings panel and a 20 dp value in pixels to work
        // with when insets arrive.
        ViewCompat.setOnApplyWindowInsetsListener(
            root,
            InsetsListener(this, density, settingsPanel, (20 * density).toInt())
        )
        // Asks for insets to be sent now, so the listener runs once even if nothing changes later.
        ViewCompat.requestApplyInsets(root)

        galleryThumb.outlineProvider = RoundedOutlineProvider(this)
        galleryThumb.clipToOutline = true

        // Paints the starting state. updateRecordingUi(true) shows the waiting ellipsis and
        // disables the shutter until the camera reports back.
        updateModeUi()
        updateZoomUi()
        updateOptionViews()
        updateRecordingUi(true)
        updateLayoutMetrics()
        loadGalleryThumbnail()
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this, 2))

        // With both permissions granted, the overlay is hidden and the preview starts at once.
        // Otherwise the permission request is launched and its result goes to ResultCallback.
        if (hasPermissions()) {
            permissionOverlay.visibility = View.GONE
            startCameraPreview()
        } else {
            permissionLauncher.launch(PERMISSIONS)
        }
        // The extra is removed after use, so later reads of the same intent do not open the panel
        // again.
        if (intent.getBooleanExtra("open_settings", false)) {
            intent.removeExtra("open_settings")
            openSettings()
        }
    }

    /**
     * Tears down in this order: cancel pending UI tasks, stop the blink animation, stop the
     * background executor, then release the camera resources before super.onDestroy.
     */
    override fun onDestroy() {
        // Cancelling posted tasks first means no delayed task runs against a destroyed activity.
        mainHandler.removeCallbacksAndMessages(null)
        hideRecDotAnimation()
        // shutdownNow interrupts a thumbnail load that is still running and drops any loads still
        // queued.
        executor.shutdownNow()

        // Release the camera; each step is best effort.
        val cameraRecorder = recorder
        // The orientation listener is turned off before the camera is released, so it no longer
        // sends updates during teardown.
        cameraRecorder.orientationListener.disable()
        try {
            if (cameraRecorder.recording) {
                cameraRecorder.activeRecording?.stop()
            }
        } catch (e: Exception) {
        }
        // The controller's state flags are reset even if stopping the recording above threw an
        // exception.
        cameraRecorder.activeRecording = null
        cameraRecorder.recording = false
        cameraRecorder.bound = false
        cameraRecorder.recordingPending = false
        try {
            // Unbinding every use case frees the camera. The references below are then set to null
            // so nothing reuses them.
            cameraRecorder.cameraProvider?.unbindAll()
        } catch (e: Exception) {
        }
        cameraRecorder.camera = null
        cameraRecorder.videoCapture = null
        cameraRecorder.imageCapture = null
        try {
            cameraRecorder.imageAnalysis?.clearAnalyzer()
        } catch (e: Exception) {
        }
        cameraRecorder.imageAnalysis = null
        try {
            // The barcode scanner and the analysis executor are closed last, each in its own try
            // block, so a failure in one does not skip the other.
            cameraRecorder.barcodeScanner.close()
        } catch (e: Exception) {
        }
        try {
            cameraRecorder.analysisExecutor.shutdownNow()
        } catch (e: Exception) {
        }
        // The superclass is called only after all release steps have been tried.
        super.onDestroy()
    }

    // Volume-down works as the shutter key.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first down event of a press acts, so holding the key does not fire repeatedly.
        // The key is ignored while the settings panel or the permission overlay is showing.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (event.repeatCount == 0 &&
                settingsScrim.visibility != View.VISIBLE &&
                permissionOverlay.visibility != View.VISIBLE
            ) {
                onRecorderAction()
            }
            // Returns true even when the key is ignored, so volume-down never changes the system
            // volume on this screen.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The key-up is consumed too, to match onKeyDown, so the system never sees half of the
     * volume-down press.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Handles a new intent arriving while the activity already exists. The intent either opens
     * settings, or, for a launcher start, closes the panel and restarts the preview.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces getIntent() with the new intent, so later reads see its extras.
        setIntent(intent)
        if (intent.getBooleanExtra("open_settings", false)) {
            intent.removeExtra("open_settings")
            openSettings()
            return
        }
        // A launcher relaunch closes an open settings panel and throws away its pending change
        // without rebinding.
        if (intent.action == Intent.ACTION_MAIN &&
            intent.hasCategory(Intent.CATEGORY_LAUNCHER)
        ) {
            // The guard covers the case where the views are not bound yet.
            if (::settingsScrim.isInitialized && settingsScrim.visibility == View.VISIBLE) {
                settingsScrim.visibility = View.GONE
                settingsChangePending = false
            }
            // The preview is not restarted during a recording, so the active recording is not
            // disturbed.
            if (hasPermissions() && recorder.recording.not()) {
                startCameraPreview()
            }
        }
    }

    /**
     * A recording never runs on after the activity stops. wantsRecording is cleared first, so the
     * controller does not start a new one afterwards.
     */
    override fun onStop() {
        if (recorder.recording) {
            wantsRecording = false
            recorder.stopRecording()
        }
        super.onStop()
    }

    /**
     * The shutter action, also used by volume-down. Photo mode captures a still image here. Video
     * mode stops a running recording or starts one. Both modes first check permissions and that
     * the camera is bound.
     */
    fun onRecorderAction() {
        if (prefs.mode == MediaType.PHOTO) {
            if (!hasPermissions()) {
                permissionLauncher.launch(PERMISSIONS)
                return
            }
            // If the camera is not bound yet, this tap only requests the provider, with
            // auto-recording off. The user has to tap again to capture.
            if (!recorder.bound) {
                wantsRecording = false
                recorder.requestProvider(previewView)
                return
            }
            // Disabled before the capture. Each early return after this goes through showError or
            // onPhotoSaved, and both enable the button again.
            actionButton.isEnabled = false

            // Photo capture: MediaStore for the known folders, a SAF document for a custom tree.
            val cameraRecorder = recorder
            val imageCapture = cameraRecorder.imageCapture
            val activity = cameraRecorder.context
            if (imageCapture == null) {
                cameraRecorder.activity?.showError(activity.getString(R.string.camera_not_ready))
                return
            }
            val recorderPrefs = cameraRecorder.prefs
            if (recorderPrefs.saveLocation == SaveLocation.CUSTOM && recorderPrefs.customSaveTreeUri == null) {
                cameraRecorder.activity?.showError(activity.getString(R.string.save_custom_not_set))
                return
            }
            // The name has second precision, in the form LanraTra_yyyyMMdd_HHmmss.jpg, and uses
            // Locale.US, so the digits stay ASCII whatever the device language.
            val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
                .format(System.currentTimeMillis())
            val name = "LanraTra_$stamp.jpg"
            // A non-null relative path chooses the MediaStore branch. A null path falls through to
            // the custom SAF tree.
            val relativePath = SafStorageUtils.getRelativePath(recorderPrefs)
            val options: ImageCapture.OutputFileOptions
            var stream: OutputStream? = null
            if (relativePath != null) {
                val values = ContentValues()
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                // The RELATIVE_PATH column exists only from API 29 (Q). On older versions the
                // insert carries only the name and the MIME type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
                }
                Log.i("LanraTra", "Photo \u2192 MediaStore path=$relativePath name=$name")
                options = ImageCapture.OutputFileOptions.Builder(
                    activity.contentResolver,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
                ).build()
            } else {
                // The tree URI is checked again here, even though the CUSTOM case was checked
                // above, because this branch runs whenever relativePath is null.
                val treeUri = recorderPrefs.customSaveTreeUri
                if (treeUri == null) {
                    cameraRecorder.activity?.onPhotoSaved(false)
                    return
                }
                // Creates an empty JPEG document in the chosen tree and opens a stream to it. A
                // null document or a null stream is reported as a failed save.
                val docUri = SafStorageUtils.createChildDocument(activity, treeUri, "image/jpeg", name)
                if (docUri == null) {
                    cameraRecorder.activity?.onPhotoSaved(false)
                    return
                }
                try {
                    stream = activity.contentResolver.openOutputStream(docUri)
                } catch (e: Exception) {
                    Log.e("LanraTra", "openOutputStream failed", e)
                }
                // A stream that could not be opened, whether the call threw or returned null, ends
                // the attempt the same way.
                if (stream == null) {
                    cameraRecorder.activity?.onPhotoSaved(false)
                    return
                }
                Log.i("LanraTra", "Photo \u2192 SAF doc=$docUri")
                options = ImageCapture.OutputFileOptions.Builder(stream).build()
            }
            // The callback runs on the main executor, so PhotoSaveCallback may touch views
            // directly; it closes the SAF stream once the save ends.
            imageCapture.takePicture(
                options,
                ContextCompat.getMainExecutor(activity),
                PhotoSaveCallback(cameraRecorder, stream)
            )
            return
        }
        // Video mode. A tap while recording stops the recording and disables the shutter until
        // onVideoSaved or showError enables it again.
        if (recorder.recording) {
            wantsRecording = false
            actionButton.isEnabled = false
            recorder.stopRecording()
        } else {
            if (!hasPermissions()) {
                permissionLauncher.launch(PERMISSIONS)
                return
            }
            // If the camera is not bound yet, this records the wish to start and requests the
            // provider. The actual start is left to the controller.
            if (!recorder.bound) {
                wantsRecording = true
                recorder.requestProvider(previewView)
                return
            }
            recorder.startRecording()
        }
    }

    /**
     * Puts the UI back in a ready state after any failure: the timer stops, the dot stops
     * blinking, the ready label shows and the shutter is enabled. Then a short toast shows the
     * message.
     */
    fun showError(message: String) {
        mainHandler.removeCallbacks(tickRunnable)
        hideRecDotAnimation()
        updateRecordingUi(false)
        actionButton.isEnabled = true
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Enables the shutter again in both cases. On success it shows the hint for 550 ms and posts a
     * follow-up MainTask 200 ms later.
     */
    fun onPhotoSaved(success: Boolean) {
        actionButton.isEnabled = true
        if (success) {
            showSavedHint(getString(R.string.photo_saved), 550L)
            // The fresh MainTask uses code 3. onVideoSaved posts its own follow-up with code 0.
            mainHandler.postDelayed(MainTask(this, 3), 200L)
        } else {
            Toast.makeText(this, R.string.photo_capture_failed, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Ends the recording UI first, the same way showError does, then reports the result. A saved
     * video shows its hint for 800 ms.
     */
    fun onVideoSaved(success: Boolean) {
        mainHandler.removeCallbacks(tickRunnable)
        hideRecDotAnimation()
        updateRecordingUi(false)
        actionButton.isEnabled = true
        if (success) {
            showSavedHint(getString(R.string.video_saved), 800L)
            mainHandler.postDelayed(MainTask(this, 0), 350L)
        } else {
            Toast.makeText(this, R.string.video_save_failed, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Gives the item a fresh option background tinted neon green. updateOptionViews first clears
     * every option's tint, so only the chosen ones stay green.
     */
    fun selectOption(item: TextView) {
        item.setBackgroundResource(R.drawable.bg_option)
        item.background.mutate().setTint(getColor(R.color.neon_green))
    }

    /**
     * Truncates toward zero. For example, 10 dp at density 2.625 gives 26.25, which becomes 26 px.
     */
    fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    /**
     * Highlights one chip for the current zoom. The 0.6 chip wins below 0.85× when it is visible.
     * Otherwise the preset closest in relative distance wins.
     */
    fun updateZoomChips(ratio: Float) {
        if (!::zoomChips.isInitialized) return
        val showChips = prefs.prefs.getBoolean("show_zoom_buttons", true)
        if (!showChips) return

        val chips = zoomChips
        val allChips = listOf(zoomChip06) + chips
        for (chip in allChips) {
            chip.setBackgroundResource(R.drawable.bg_zoom_chip)
            chip.background?.mutate()?.setTintList(null)
        }

        // For example, with presets 1, 2, 3 and 5 and a ratio of 2.6, the distance to 2 is 0.6 / 2
        // = 0.3 and to 3 is 0.4 / 3 ≈ 0.13, so the chip for 3 wins. On a tie the lower index wins,
        // because the test uses strict <.
        val selectedChip = if (zoomChip06.visibility == View.VISIBLE && ratio < 0.85f) {
            zoomChip06
        } else {
            var bestIndex = 0
            var bestDist = Float.MAX_VALUE
            chips.forEachIndexed { i, _ ->
                val preset = prefs.getZoomPreset(i)
                // The divisor is at least 0.1, so a preset of zero or below cannot divide by zero
                // or flip the sign.
                val safeDiv = preset.coerceAtLeast(0.1f)
                val dist = abs(ratio - preset) / safeDiv
                if (dist < bestDist) {
                    bestDist = dist
                    bestIndex = i
                }
            }
            chips[bestIndex]
        }
        // setBackgroundResource above gave every chip a background, so the non-null call here
        // cannot fail.
        selectedChip.background.mutate().setTint(getColor(R.color.neon_green))
    }

    /**
     * Always hides the border and the dot, sets the label and the shutter look from the mode, and
     * finishes with updateModeUi. onRecordingStarted shows the border and the dot again.
     */
    fun updateRecordingUi(capturing: Boolean) {
        recBorder.visibility = View.GONE
        recDot.visibility = View.GONE

        // A capturing state shows an ellipsis and disables the shutter until a later call passes
        // false or onRecordingStarted.
        if (capturing) {
            statusLabel.text = "\u2026"
        } else if (prefs.mode == MediaType.PHOTO) {
            statusLabel.text = getString(R.string.status_ready_photo)
        } else {
            statusLabel.text = getString(R.string.status_ready_video)
        }
        // Photo mode uses the white shutter with the photo text. Video mode uses the neon shutter.
        if (prefs.mode == MediaType.PHOTO) {
            actionButton.setText(R.string.capture_photo)
            actionButton.setBackgroundResource(R.drawable.bg_shutter_white)
        } else {
            actionButton.setText(R.string.shutter)
            actionButton.setBackgroundResource(R.drawable.bg_shutter_neon)
        }
        // The button is enabled only when not capturing (onRecordingStarted enables it again).
        val enabled = !capturing
        actionButton.isEnabled = enabled
        updateModeUi()
    }

    // A recording has started: the elapsed time counts from now, the dot blinks, the border shows
    // and the shutter stops the recording. showError and onVideoSaved undo this.
    fun onRecordingStarted() {
        // This marks the start time from elapsedRealtime, which keeps counting through sleep and
        // is not affected by wall-clock changes.
        lastTapTime = SystemClock.elapsedRealtime()
        recBorder.visibility = View.VISIBLE
        recDot.visibility = View.VISIBLE
        // The dot fades from alpha 1 to 0.2 over 500 ms and back, forever, until
        // hideRecDotAnimation cancels it.
        recDotAnimator = ObjectAnimator.ofFloat(recDot, View.ALPHA, 1f, 0.2f).apply {
            duration = 500L
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
            start()
        }
        actionButton.isEnabled = true
        // Removing before posting keeps a single tick chain running, even if a recording start is
        // reported twice.
        mainHandler.removeCallbacks(tickRunnable)
        mainHandler.post(tickRunnable)
    }

    /**
     * Shows the message now. The hide task is scheduled for durationMs later, and any earlier
     * pending hide is replaced.
     */
    fun showSavedHint(message: String, durationMs: Long) {
        savedHint.text = message
        savedHint.visibility = View.VISIBLE
        // Without this removal, an older hint's timer could hide a newer message early.
        mainHandler.removeCallbacks(hideSavedHintRunnable)
        mainHandler.postDelayed(hideSavedHintRunnable, durationMs)
    }

    /**
     * The options are refreshed before the panel is shown, so it opens with the current
     * preferences. The pending flag is cleared, so only changes made during this visit count.
     */
    fun openSettings() {
        updateOptionViews()
        settingsChangePending = false
        settingsScrim.visibility = View.VISIBLE
    }

    /**
     * Closes the panel. A pending change rebinds the camera, or shows a toast if a recording is
     * running. It then refreshes the mode, zoom, layout and recording UI in every case.
     */
    fun closeSettings() {
        settingsScrim.visibility = View.GONE
        // During a recording there is no rebind. The toast says the quality change takes effect on
        // the next capture.
        if (settingsChangePending) {
            settingsChangePending = false
            if (recorder.recording) {
                Toast.makeText(this, getString(R.string.toast_quality_next_capture, prefs.qualityLabel), Toast.LENGTH_SHORT).show()
            } else {
                // A settings rebind never auto-starts a recording, because wantsRecording is
                // cleared before bind.
                wantsRecording = false
                updateRecordingUi(true)
                recorder.bind(previewView)
            }
        }
        updateModeUi()
        updateZoomUi()
        updateLayoutMetrics()
        updateRecordingUi(false)
    }

    /**
     * Clears every option chip's tint, then selects one chip per setting from prefs and writes the
     * matching hints. At the end it enables the quality chips only in video mode.
     */
    fun updateOptionViews() {
        val allOpts = listOf(optCameraBack, optCameraFront, optModeVideo, optModePhoto,
            optQ720, optQ1080, optQ4k, optSaveLanratra, optSaveStandard, optSaveCustom,
            optPriorityFast, optPriorityBest, optFadeAlways, optFade2, optFade3, optFade5,
            optLandFade1, optLandFade2, optLandFade3, optNavShow, optNavHide,
            optAutoStartOn, optAutoStartOff, optCaptionsOff, optCaptionsOn,
            optGroupDateOff, optGroupDateOn, optAutoplayOff, optAutoplayOn,
            optZoomButtonsOn, optZoomButtonsOff)
        // Each chip gets a new background with no tint, so a choice selected earlier does not stay
        // highlighted.
        allOpts.forEach { v ->
            v.setBackgroundResource(R.drawable.bg_option)
            v.background?.mutate()?.setTintList(null)
        }

        // Defaults to on. The hint text is the same for both choices.
        val autoStart = prefs.prefs.getBoolean("auto_start_recording", true)
        if (autoStart) {
            selectOption(optAutoStartOn)
            autoStartHint.text = getString(R.string.auto_start_hint)
        } else {
            selectOption(optAutoStartOff)
            autoStartHint.text = getString(R.string.auto_start_hint)
        }

        when (prefs.cameraFacing) {
            LensFacing.BACK -> selectOption(optCameraBack)
            LensFacing.FRONT -> selectOption(optCameraFront)
        }
        when (prefs.mode) {
            MediaType.VIDEO -> selectOption(optModeVideo)
            MediaType.PHOTO -> selectOption(optModePhoto)
        }
        // Only HD and UHD have their own chips. Any other quality value highlights the 1080 chip.
        when (prefs.quality) {
            Quality.HD -> selectOption(optQ720)
            Quality.UHD -> selectOption(optQ4k)
            else -> selectOption(optQ1080)
        }
        when (prefs.saveLocation) {
            SaveLocation.LANRATRA_FOLDER -> selectOption(optSaveLanratra)
            SaveLocation.STANDARD_GALLERY -> selectOption(optSaveStandard)
            SaveLocation.CUSTOM -> selectOption(optSaveCustom)
        }
        // With a tree chosen, the hint shows the stored label, or an ellipsis when the label is
        // blank. Without a tree, it shows the setup hint.
        if (prefs.customSaveTreeUri != null) {
            val label = prefs.prefs.getString("custom_save_label", "") ?: ""
            saveCustomHint.text = getString(
                R.string.settings_save_custom,
                label.ifBlank { "\u2026" }
            )
        } else {
            saveCustomHint.text = getString(R.string.settings_save_custom_hint)
        }
        // Only the exact string "best" gives BEST. A missing key or any other value gives FAST.
        val priority = if (prefs.prefs.getString("capture_priority", "fast") == "best") {
            CapturePriority.BEST
        } else {
            CapturePriority.FAST
        }
        when (priority) {
            CapturePriority.FAST -> {
                selectOption(optPriorityFast)
                priorityHint.text = getString(R.string.capture_priority_hint_fast)
            }
            CapturePriority.BEST -> {
                selectOption(optPriorityBest)
                priorityHint.text = getString(R.string.capture_priority_hint_best)
            }
        }

        if (prefs.showSystemNav) {
            selectOption(optNavShow)
            navHint.text = getString(R.string.nav_hint_show)
        } else {
            selectOption(optNavHide)
            navHint.text = getString(R.string.nav_hint_hide)
        }

        val captionsOn = prefs.prefs.getBoolean("gallery_captions", false)
        selectOption(if (captionsOn) optCaptionsOn else optCaptionsOff)
        val groupOn = prefs.prefs.getBoolean("gallery_group_date", false)
        selectOption(if (groupOn) optGroupDateOn else optGroupDateOff)
        val autoplayOn = prefs.prefs.getBoolean("gallery_autoplay_videos", true)
        selectOption(if (autoplayOn) optAutoplayOn else optAutoplayOff)
        // The stored span is clamped to the range 2 to 5. For example, a stored 7 becomes 5, which
        // sets progress 3.
        val span = prefs.prefs.getInt("gallery_grid_span", 3).coerceIn(2, 5)
        gridSpanSeek.progress = span - 2
        gridSpanLabel.text = getString(R.string.grid_span_label, span)

        // Only 2, 3 and 5 have chips. Any other stored number, zero included, selects "always" and
        // its hint.
        when (prefs.viewerFadeSec) {
            2 -> {
                selectOption(optFade2)
                fadeHint.text = getString(R.string.viewer_fade_hint, 2)
            }
            3 -> {
                selectOption(optFade3)
                fadeHint.text = getString(R.string.viewer_fade_hint, 3)
            }
            5 -> {
                selectOption(optFade5)
                fadeHint.text = getString(R.string.viewer_fade_hint, 5)
            }
            else -> {
                selectOption(optFadeAlways)
                fadeHint.text = getString(R.string.viewer_fade_hint_always)
            }
        }

        // Any value other than 1 or 3 highlights the middle chip.
        when (prefs.viewerLandscapeFadeSec) {
            1 -> selectOption(optLandFade1)
            3 -> selectOption(optLandFade3)
            else -> selectOption(optLandFade2)
        }
        landFadeHint.text = getString(R.string.viewer_landscape_fade_hint, prefs.viewerLandscapeFadeSec)

        // Guarded, so this method can run even if these settings views were never bound.
        if (::optZoomButtonsOn.isInitialized) {
            if (prefs.prefs.getBoolean("show_zoom_buttons", true)) {
                selectOption(optZoomButtonsOn)
            } else {
                selectOption(optZoomButtonsOff)
            }
            zoomButtonsHint.text = getString(R.string.settings_zoom_buttons_hint)

            val alpha = if (prefs.prefs.getBoolean("show_zoom_buttons", true)) 1f else 0.45f
            zoomPresetEditRow.alpha = alpha
        }

        if (::optZoomPresets.isInitialized) {
            optZoomPresets.forEachIndexed { i, tv ->
                tv.text = formatZoom(prefs.getZoomPreset(i))
            }
        }

        // lockPhoto is true in video mode. Only then are the three quality chips fully opaque and
        // enabled. In photo mode they are dimmed to 0.4 and disabled.
        val lockPhoto = prefs.mode == MediaType.VIDEO
        optQ720.alpha = if (lockPhoto) 1f else 0.4f
        optQ1080.alpha = if (lockPhoto) 1f else 0.4f
        optQ4k.alpha = if (!lockPhoto) 0.4f else 1f
        optQ720.isEnabled = lockPhoto
        optQ1080.isEnabled = lockPhoto
        optQ4k.isEnabled = lockPhoto
    }

    /**
     * Saves the quality and marks a pending change, so closeSettings applies it by rebinding, or
     * with a toast during a recording.
     */
    fun setQuality(quality: Quality) {
        prefs.quality = quality
        settingsChangePending = true
        updateModeUi()
        updateOptionViews()
    }

    /**
     * Starts the camera: it decides whether a recording should start by itself, shows the waiting
     * UI and asks the controller for the camera provider.
     */
    fun startCameraPreview() {
        // Auto-start applies only in video mode and only while "auto_start_recording" is on (the
        // default). Photo mode never records by itself.
        wantsRecording = prefs.prefs.getBoolean("auto_start_recording", true) &&
            prefs.mode == MediaType.VIDEO
        updateRecordingUi(true)
        recorder.requestProvider(previewView)
    }

    /**
     * Writes the four preset labels and their content descriptions to both chip sets, then
     * highlights the chip nearest the current zoom.
     */
    fun updateZoomUi() {
        if (!::zoomChips.isInitialized) return
        updateZoomRow()
        for (i in 0 until 4) {
            val text = formatZoom(prefs.getZoomPreset(i))
            zoomChips[i].text = text
            zoomChips[i].contentDescription = getString(R.string.settings_zoom_preset_cd) + " " + text
            if (::optZoomPresets.isInitialized) {
                optZoomPresets[i].text = text
            }
        }
        // Before the controller exists, the ratio counts as 1. Only the first element of the
        // triple is used, but minVirtualZoom() is still called.
        val (ratio, _, _) = if (::recorder.isInitialized)
            Triple(recorder.virtualZoom, recorder.minVirtualZoom(), 20f)
        else
            Triple(1f, 1f, 1f)
        updateZoomChips(ratio)
    }

    /**
     * The thumbnail task runs on the background executor, not on the main thread. Calls queue up
     * and run one after another.
     */
    fun loadGalleryThumbnail() {
        executor.execute(MainTask(this, 2))
    }

    /**
     * Returns false as soon as any permission in PERMISSIONS is not granted. Both must be granted
     * for true.
     */
    fun hasPermissions(): Boolean {
        for (permission in PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * Brings the screen up to date on every return: the navigation bar visibility, the zoom chips,
     * permissions granted outside the app, and the gallery thumbnail.
     */
    override fun onResume() {
        super.onResume()
        // Applied again here, since the setting may have changed while the activity was paused.
        EdgeToEdgeHelper.applySystemNavVisibility(this, prefs.showSystemNav)
        updateZoomUi()
        // Covers permissions granted outside the app while the overlay was showing. The preview
        // starts only if the camera is not already bound.
        if (permissionOverlay.visibility == View.VISIBLE && hasPermissions()) {
            permissionOverlay.visibility = View.GONE
            if (!recorder.bound) startCameraPreview()
        }
        loadGalleryThumbnail()
    }

    /**
     * The activity receives configuration changes here. Only the bottom layout is worked out
     * again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutMetrics()
    }

    /**
     * alpha is set back to 1 because cancel() leaves the dot at whatever point in the fade it had
     * reached.
     */
    fun hideRecDotAnimation() {
        recDotAnimator?.cancel()
        recDotAnimator = null
        // Leaves the dot fully opaque, ready for the next onRecordingStarted.
        recDot.alpha = 1f
    }

    /**
     * PERMISSIONS is used both for the check in hasPermissions and for every launcher request.
     * Photo mode asks for the microphone as well.
     */
    companion object {
        @JvmField
        val PERMISSIONS = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
        )

        /**
         * Finds the newest item in the collection whose display name starts with "LanraTra_" or
         * whose relative path contains any candidate path. It returns that item as a MediaHit, or
         * null when there are no rows or the query itself returns null.
         */
        @JvmStatic
        fun findLatestRecording(
            activity: MainActivity,
            collection: Uri,
            isVideo: Boolean,
        ): MediaHit? {
            val projection = arrayOf(
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DATE_ADDED,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.RELATIVE_PATH,
            )
            // The candidate paths come from the current preferences, so the match follows the
            // chosen save location.
            val prefs = activity.prefs
            val paths = SafStorageUtils.getRelativePathCandidates(prefs)
            val clauses = ArrayList<String>()
            val args = ArrayList<String>()
            clauses.add("${MediaStore.MediaColumns.DISPLAY_NAME} LIKE ?")
            args.add("LanraTra_%")
            for (path in paths) {
                clauses.add("${MediaStore.MediaColumns.RELATIVE_PATH} LIKE ?")
                args.add("%$path%")
            }
            // The clauses are joined with OR, so either match counts. For one candidate P, the
            // args are "LanraTra_%" and "%P%", where % is the SQL LIKE wildcard.
            val selection = clauses.joinToString(" OR ")
            val selectionArgs = args.toTypedArray()
            // Sorting by DATE_ADDED descending puts the newest match first. The cursor is closed
            // by use.
            activity.contentResolver.query(
                collection,
                projection,
                selection,
                selectionArgs,
                "${MediaStore.MediaColumns.DATE_ADDED} DESC",
            )?.use { cursor ->
                if (!cursor.moveToFirst()) return null
                // Indices 0 and 1 follow the projection order, _ID then DATE_ADDED. DATE_ADDED is
                // stored in seconds.
                val id = cursor.getLong(0)
                val dateAdded = cursor.getLong(1)
                val uri = ContentUris.withAppendedId(collection, id)
                return MediaHit(uri, isVideo, dateAdded)
            }
            return null
        }

        /**
         * Shows a zoom ratio as a whole number when it is within 0.05 of one, and otherwise with
         * one decimal. String.format uses the default locale, so the decimal separator can be a
         * comma.
         */
        @JvmStatic
        fun formatZoom(ratio: Float): String {
            // Examples: 2.03 truncates to 2, which is within 0.05, so it gives "2×". 1.96 rounds
            // as rint(19.6) / 10 = 2.0, which also gives "2×". 0.6 gives "0.6×".
            val rounded = ratio.toInt().toFloat().let {
                val same = abs(ratio - it) < 0.05f
                if (same) it else {
                    val r = (ratio * 10f).let { x -> Math.rint(x.toDouble()).toFloat() / 10f }
                    r
                }
            }
            val whole = rounded.toInt()
            // Checked again after rounding, so a value that rounded to a whole number, such as
            // 1.96 becoming 2.0, is shown without a decimal.
            return if (abs(rounded - whole) < 0.05f) {
                "${whole}×"
            } else {
                "${String.format("%.1f", rounded)}×"
            }
        }
    }
}
