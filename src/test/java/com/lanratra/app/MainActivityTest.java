/*
 * Runs MainActivity under Robolectric with the in-memory media provider and cameras registered
 * through TestCameras. The tests drive buttons, sliders, touches and back presses, then check
 * preferences, views, camera state, saved media rows and started intents. start builds the
 * activity with or without the permissions granted. settle waits on the executor and drains the
 * main looper, and most steps that rebind the camera or save a file are followed by it.
 */
package com.lanratra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import androidx.camera.camera2.interop.Camera2CameraInfo;
import app.camera.ZoomPresetDialogListener;
import app.core.SafStorageUtils;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The camera screen's jobs, run from MainActivity with the in-memory media provider and test cameras. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can pause and resume the same activity after start.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        TestMediaProvider.install();
    }

    /**
     * Values written here before start take effect at launch, as the mode and auto-start tests
     * rely on.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("lanratra", 0);
    }

    private MainActivity start(boolean granted) throws Exception {
        // Without this grant the activity asks for permissions, and the test must answer the
        // request itself.
        if (granted) shadowOf(app).grantPermissions(MainActivity.PERMISSIONS);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return settle(controller.get());
    }

    /** Lets the thumbnail executor and the main looper finish their work. */
    private static MainActivity settle(MainActivity a) throws Exception {
        // The empty task works as a marker: get() blocks until the executor reaches it. The looper
        // is drained afterwards so results posted back to the main thread are applied before any
        // assertion.
        a.getExecutor().submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String cameraId(MainActivity a) {
        // Reads the camera2 id of the bound camera. The tests expect "1" after switching to the
        // front camera and "2" for the ultra-wide in the two-lens setup.
        return Camera2CameraInfo.from(a.recorder.camera.getCameraInfo()).getCameraId();
    }

    /**
     * Sorting by _id descending makes the first row the latest insert, and moveToFirst fails the
     * test on an empty collection. The caller closes the cursor with try-with-resources.
     */
    private Cursor newest(Uri collection) {
        Cursor c = app.getContentResolver().query(collection, new String[] {"_display_name", "relative_path"},
                null, null, "_id DESC");
        assertTrue(c.moveToFirst());
        return c;
    }

    @Test
    public void permissionGate_deniedShowsOverlayButton_grantedWhilePausedStartsPreview() throws Exception {
        TestCameras.phone(app);
        MainActivity a = start(false);
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // Answering the request with two denials shows the overlay and turns its button into a
        // link to the app's settings page.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, a.permissionOverlay.getVisibility());
        assertEquals(a.getString(R.string.permission_open_settings), a.permissionButton.getText().toString());
        a.permissionButton.performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        // No camera is bound while the permissions are missing.
        assertFalse(a.recorder.bound);

        shadowOf(app).grantPermissions(MainActivity.PERMISSIONS);
        // Granting later and going through pause and resume is enough: the overlay hides and the
        // camera binds without any new request result.
        controller.pause().resume();
        settle(a);
        assertEquals(View.GONE, a.permissionOverlay.getVisibility());
        assertTrue(a.recorder.bound);
    }

    @Test
    public void video_autoStarts_countsTime_andShutterStopsAndSaves() throws Exception {
        TestCameras.phone(app);
        MainActivity a = start(true);
        // With auto_start_recording at its default, opening the activity starts recording straight
        // away.
        assertTrue(a.recorder.recording);
        assertEquals(View.VISIBLE, a.recDot.getVisibility());
        assertEquals(View.VISIBLE, a.recBorder.getVisibility());
        // Advances the main looper clock by 2.1 s; the pattern accepts a timer of either 00:02 or
        // 00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(a.statusLabel.getText().toString(), a.statusLabel.getText().toString().matches("00:0[23]"));

        assertTrue(a.actionButton.isEnabled());
        a.actionButton.performClick();
        settle(a);
        assertFalse(a.recorder.recording);
        assertEquals(View.GONE, a.recDot.getVisibility());
        assertEquals(a.getString(R.string.video_saved), a.savedHint.getText().toString());
        try (Cursor c = newest(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
            // The saved name is the fixed prefix, an 8-digit date, an underscore and a 6-digit
            // time, and the relative path has no trailing slash.
            assertTrue(c.getString(0), c.getString(0).matches("LanraTra_\\d{8}_\\d{6}\\.mp4"));
            assertEquals("Movies/LanraTra", c.getString(1));
        }

        // A double tap before the Start event arrives starts one recording, which the next tap stops.
        a.actionButton.performClick();
        a.actionButton.performClick();
        settle(a);
        assertTrue(a.recorder.recording);
        a.actionButton.performClick();
        settle(a);
        assertFalse(a.recorder.recording);
    }

    @Test
    public void photo_shutterSavesJpegInPicturesFolder() throws Exception {
        TestCameras.phone(app);
        // commit writes synchronously, so the activity launches in photo mode.
        prefs().edit().putString("mode", "photo").commit();
        MainActivity a = start(true);
        a.actionButton.performClick();
        settle(a);
        assertEquals(a.getString(R.string.photo_saved), a.savedHint.getText().toString());
        try (Cursor c = newest(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
            assertTrue(c.getString(0), c.getString(0).matches("LanraTra_\\d{8}_\\d{6}\\.jpg"));
            assertEquals("Pictures/LanraTra", c.getString(1));
        }

        // A custom folder with no shared-storage path gets a SAF document, whose stream is closed after the save.
        TestDocumentsProvider docs = TestDocumentsProvider.install();
        prefs().edit().putString("save_location", "custom")
                .putString("custom_save_tree_uri", TestDocumentsProvider.TREE.toString()).commit();
        // Clearing the hint means the next assertion passes only if the second save sets it again.
        a.savedHint.setText("");
        a.actionButton.performClick();
        settle(a);
        assertEquals(a.getString(R.string.photo_saved), a.savedHint.getText().toString());
        // Exactly one non-empty cache file carrying the provider's prefix and the photo's name
        // shows that the document received the JPEG bytes.
        File[] saved = app.getCacheDir().listFiles((dir, name) -> name.matches("test-docs-LanraTra_\\d{8}_\\d{6}"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // An invalid descriptor means the stream handed out for writing was closed.
        assertFalse(docs.lastOpened.getFileDescriptor().valid());
    }

    @Test
    public void zoom_withoutUltraWide_sliderAndChip() throws Exception {
        TestCameras.phone(app);
        prefs().edit().putBoolean("auto_start_recording", false).commit();
        MainActivity a = start(true);
        // Without an ultra-wide lens, the 0.6× chip is hidden.
        assertEquals(View.GONE, a.zoomChip06.getVisibility());
        // Log scale over 1×..20×: the middle of the slider is √20 ≈ 4.5×.
        shadowOf(a.zoomSeek).getOnSeekBarChangeListener().onProgressChanged(a.zoomSeek, 500, true);
        // The ratio 4.47 is shown with one decimal, which rounds to 4.5.
        assertEquals("4.5×", a.zoomLabel.getText().toString());
        a.zoomChips[1].performClick();
        assertEquals(2f, a.recorder.virtualZoom, 0.001f);
        assertEquals("2.0×", a.zoomLabel.getText().toString());
        assertEquals(1f + 7f / 19f, a.recorder.camera.getCameraInfo().getZoomState().getValue().getZoomRatio(), 0.01f);
    }

    @Test
    public void zoom_withUltraWide_chipsSwitchLensAcrossOne() throws Exception {
        // Two back-facing cameras are registered. As the next assertions show, the activity starts
        // on id 2 at a virtual 0.6×.
        TestCameras.add(app, "0", CameraCharacteristics.LENS_FACING_BACK, 4.0f, 1f, 8f);
        TestCameras.add(app, "2", CameraCharacteristics.LENS_FACING_BACK, 2.0f, 1f, 4f);
        prefs().edit().putBoolean("auto_start_recording", false).commit();
        MainActivity a = start(true);
        assertEquals(View.VISIBLE, a.zoomChip06.getVisibility());
        assertEquals(0.6f, a.recorder.virtualZoom, 0.001f);
        assertEquals("2", cameraId(a));
        // The 2× chip crosses 1× and rebinds to camera 0; the 0.6× chip then rebinds to camera 2.
        a.zoomChips[1].performClick();
        settle(a);
        assertEquals("0", cameraId(a));
        assertEquals(2f, a.recorder.virtualZoom, 0.001f);
        a.zoomChip06.performClick();
        settle(a);
        assertEquals("2", cameraId(a));
        assertEquals("0.6×", a.zoomLabel.getText().toString());
    }

    @Test
    public void tapToFocus_showsReticleAtPoint_andXClearsIt() throws Exception {
        TestCameras.phone(app);
        MainActivity a = start(true);
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at (100, 200) make a single tap on the touch layer.
        a.focusTouchLayer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 200f, 0));
        a.focusTouchLayer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100f, 200f, 0));
        settle(a);
        assertEquals(View.VISIBLE, a.focusReticle.getVisibility());
        // The reticle is centered on the tap: its left edge sits half its width left of x = 100,
        // within half a pixel.
        assertEquals(100f - a.focusReticle.getWidth() / 2f, a.focusReticle.getTranslationX(), 0.5f);
        // The focus tap sets recorder.bindInProgress, and the clear button resets it as well as
        // hiding the reticle.
        assertTrue(a.recorder.bindInProgress);
        a.focusClearX.performClick();
        assertEquals(View.GONE, a.focusReticle.getVisibility());
        assertFalse(a.recorder.bindInProgress);
    }

    @Test
    public void quickControls_flipModeToggleAndQualityChip() throws Exception {
        TestCameras.phone(app);
        prefs().edit().putBoolean("auto_start_recording", false).commit();
        MainActivity a = start(true);
        a.flipCameraButton.performClick();
        settle(a);
        // Flipping from the back camera binds id "1".
        assertEquals("1", cameraId(a));

        // The quality chip cycles 1080p → 4K → 720p → 1080p in video mode.
        String[] labels = new String[4];
        // Each label is read before its click, so the fourth entry shows the result of three
        // clicks; the last click's result is never read.
        for (int i = 0; i < 4; i++) {
            labels[i] = a.qualityChip.getText().toString();
            a.qualityChip.performClick();
        }
        assertEquals(Arrays.asList("1080p", "4K", "720p", "1080p"), Arrays.asList(labels));

        a.modeToggleButton.performClick();
        settle(a);
        assertEquals("photo", prefs().getString("mode", null));
        assertEquals(a.getString(R.string.capture_photo), a.actionButton.getText().toString());
        // In photo mode the same chip opens the settings panel instead of cycling.
        a.qualityChip.performClick();
        assertEquals(View.VISIBLE, a.settingsScrim.getVisibility());
    }

    @Test
    public void settings_storeEachGroup_folderPicker_andBackClosesThenApplies() throws Exception {
        TestCameras.phone(app);
        prefs().edit().putBoolean("auto_start_recording", false).commit();
        MainActivity a = start(true);
        a.settingsButton.performClick();
        assertEquals(View.VISIBLE, a.settingsScrim.getVisibility());
        // Each case gives an option view id, the preference key it writes and the value expected
        // as stored: strings for choices, ints for fade seconds with 0 for always, and booleans
        // for switches.
        Object[][] cases = {
            {R.id.opt_mode_photo, "mode", "photo"}, {R.id.opt_mode_video, "mode", "video"},
            {R.id.opt_q720, "quality", "720"}, {R.id.opt_q4k, "quality", "4k"},
            {R.id.opt_save_standard, "save_location", "standard"},
            {R.id.opt_priority_best, "capture_priority", "best"},
            {R.id.opt_fade_2, "viewer_fade_sec", 2}, {R.id.opt_fade_5, "viewer_fade_sec", 5},
            {R.id.opt_fade_always, "viewer_fade_sec", 0}, {R.id.opt_land_fade_3, "viewer_landscape_fade_sec", 3},
            {R.id.opt_nav_hide, "show_system_nav", false}, {R.id.opt_auto_start_on, "auto_start_recording", true},
            {R.id.opt_captions_on, "gallery_captions", true}, {R.id.opt_group_date_on, "gallery_group_date", true},
            {R.id.opt_autoplay_off, "gallery_autoplay_videos", false},
            {R.id.opt_zoom_buttons_off, "show_zoom_buttons", false},
            {R.id.opt_camera_front, "camera", "front"},
        };
        for (Object[] c : cases) {
            a.findViewById((Integer) c[0]).performClick();
            // The key serves as the failure message, so a mismatch names the preference that was
            // wrong.
            assertEquals(c[1].toString(), c[2], prefs().getAll().get(c[1]));
        }
        // Each hint follows the last choice in its group: the always-on fade and the best
        // priority.
        assertEquals(a.getString(R.string.viewer_fade_hint_always), a.fadeHint.getText().toString());
        assertEquals(a.getString(R.string.capture_priority_hint_best), a.priorityHint.getText().toString());
        // Progress 3 on the seek bar stores a span of 5.
        shadowOf(a.gridSpanSeek).getOnSeekBarChangeListener().onProgressChanged(a.gridSpanSeek, 3, true);
        assertEquals(5, prefs().getInt("gallery_grid_span", 0));

        // The custom folder opens the tree picker; the picked folder is stored and labelled.
        a.optSaveCustom.performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // The part of the tree id after the colon, Movies/Mine, becomes the folder text in the
        // hint.
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Movies/Mine");
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals("custom", prefs().getString("save_location", null));
        assertEquals(a.getString(R.string.settings_save_custom, "Movies/Mine"), a.saveCustomHint.getText().toString());

        // Back closes the panel and applies the pending change (front camera); a second back leaves.
        a.getOnBackPressedDispatcher().onBackPressed();
        settle(a);
        assertEquals(View.GONE, a.settingsScrim.getVisibility());
        // Choices from the panel are applied on close rather than on click. Only now is camera "1"
        // bound and the zoom chips hidden, and no recording is running.
        assertEquals("1", cameraId(a));
        assertEquals(View.GONE, a.zoomChipRow.getVisibility());
        assertFalse(a.recorder.recording);
        a.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the thumbnail is decoded for real
    public void galleryButton_placeholderThenNewestThumbnail_opensGallery() throws Exception {
        TestCameras.phone(app);
        prefs().edit().putBoolean("auto_start_recording", false).commit();
        MainActivity a = start(true);
        // Before any media exists, the button shows its text label instead of a thumbnail.
        assertEquals(View.GONE, a.galleryThumb.getVisibility());
        assertEquals(View.VISIBLE, a.galleryLabel.getVisibility());

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        TestMediaProvider.add(a.getContentResolver(), false, "LanraTra_20240101_120000.jpg", "Pictures/LanraTra",
                System.currentTimeMillis(), jpeg.toByteArray());
        // Pause and resume make the activity look for the newest item again; its thumbnail then
        // replaces the label, and no badge shows.
        controller.pause().resume();
        settle(a);
        assertEquals(View.VISIBLE, a.galleryThumb.getVisibility());
        assertEquals(View.GONE, a.galleryLabel.getVisibility());
        assertEquals(View.GONE, a.galleryBadge.getVisibility());

        a.galleryButton.performClick();
        assertEquals(GalleryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void zoomPreset_editDialog_acceptsOnlyValuesFrom06To20() throws Exception {
        TestCameras.phone(app);
        MainActivity a = start(true);
        a.optZoomPresets[1].performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Each case is the typed text and the preset value expected afterwards. Text below 0.6,
        // above 20 or not a number leaves the preset at its starting value 2. A comma reads as a
        // decimal point after trimming, giving 1.5.
        Object[][] cases = {{"0.5", 2f}, {"25", 2f}, {"abc", 2f}, {"0.6", 0.6f}, {"20", 20f}, {" 1,5 ", 1.5f}};
        for (Object[] c : cases) {
            EditText input = new EditText(a);
            input.setText((String) c[0]);
            // The listener is built directly over a new EditText, so the shown dialog is not used;
            // -1 is DialogInterface.BUTTON_POSITIVE.
            new ZoomPresetDialogListener(input, a, 1).onClick(null, -1);
            assertEquals((String) c[0], (Float) c[1], a.prefs.getZoomPreset(1), 0.001f);
        }
        // An accepted value also relabels the chip for that preset.
        assertEquals("1.5×", a.zoomChips[1].getText().toString());
    }

    @Test
    public void saveLocationPaths_andCustomWithoutFolderShowsItsError() throws Exception {
        TestCameras.phone(app);
        prefs().edit().putString("save_location", "custom").commit();
        MainActivity a = start(true);
        // With the custom location chosen and no tree stored, launch shows this toast and skips
        // auto-start.
        assertEquals(a.getString(R.string.error_custom_folder_required), ShadowToast.getTextOfLatestToast());
        assertFalse(a.recorder.recording);
        a.modeToggleButton.performClick();
        settle(a);
        a.actionButton.performClick();
        // In photo mode, the shutter shows a toast of its own.
        assertEquals(a.getString(R.string.save_custom_not_set), ShadowToast.getTextOfLatestToast());

        prefs().edit().putString("custom_save_tree_uri",
                "content://com.android.externalstorage.documents/tree/1234-5678%3ADCIM").commit();
        assertNull(SafStorageUtils.getRelativePath(a.prefs));
        prefs().edit().putString("save_location", "standard").commit();
        assertEquals("DCIM/Camera", SafStorageUtils.getRelativePath(a.prefs));
        prefs().edit().putString("save_location", "lanratra").commit();
        assertEquals("Pictures/LanraTra", SafStorageUtils.getRelativePath(a.prefs));
        // The candidates are the bare folder name followed by the movies and pictures folders, in
        // this order.
        assertEquals(Arrays.asList("LanraTra", "Movies/LanraTra", "Pictures/LanraTra"),
                SafStorageUtils.getRelativePathCandidates(a.prefs));
    }
}
