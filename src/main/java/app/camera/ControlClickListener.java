/*
 * Routes a tap on a camera control or settings option to one branch, chosen by the option number
 * fixed at construction, and each branch reads state straight off the MainActivity it was given.
 * Preference branches write AppPreferences and then refresh the activity's option views. The mode
 * and lens-flip branches refuse to run while the recorder is recording, redraw the affected UI,
 * clear wantsRecording and then rebind or start the camera. Other branches close the settings
 * panel, open the gallery or cancel a held tap-to-focus. A branch that needs prefs, recorder or
 * previewView ends in an exception when that field is still null.
 */
package app.camera;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.camera.core.Camera;
import androidx.camera.view.PreviewView;

import com.lanratra.app.GalleryActivity;
import com.lanratra.app.MainActivity;
import com.lanratra.app.R;

import kotlin.NoWhenBranchMatchedException;

/**
 * Click handler for the camera controls and further settings options.
 * [option] selects which control was tapped.
 */
public final class ControlClickListener implements View.OnClickListener {
    /**
     * Branch selector read on each click. Values 0 to 10 have their own cases, and every other
     * value, negative ones included, falls to the default branch, which stores VIDEO mode.
     */
    public final int option;
    /**
     * Activity whose prefs, recorder, previewView, flags and update methods every branch reads or
     * calls.
     */
    public final MainActivity activity;

    public ControlClickListener(MainActivity activity, int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.option) {
            case 0:
                MainActivity mainActivity = this.activity;
                AppPreferences prefs = mainActivity.prefs;
                if (prefs == null) {
                    checks.NullChecks.throwUninitialized("prefs");
                    throw null;
                }
                // apply() updates the in-memory SharedPreferences at once and writes to disk in
                // the background, so updateOptionViews right after already sees autoplay on. The
                // default branch of OptionClickListener writes false to the same key.
                prefs.prefs.edit().putBoolean("gallery_autoplay_videos", true).apply();
                mainActivity.updateOptionViews();
                return;
            case 1:
                Context context = this.activity;
                // Only starts GalleryActivity with the activity as context; no preference or
                // camera state changes.
                context.startActivity(new Intent(context, GalleryActivity.class));
                return;
            case 2:
                MainActivity mainActivity2 = this.activity;
                MainActivity mainActivity3 = mainActivity2;
                CameraController cameraController = mainActivity2.recorder;
                if (cameraController == null) {
                    checks.NullChecks.throwUninitialized("recorder");
                    throw null;
                }
                // Changing the mode mid-recording is refused with a short toast, and prefs and UI
                // are left untouched.
                if (cameraController.recording) {
                    Toast.makeText(mainActivity3, R.string.already_recording, Toast.LENGTH_SHORT).show();
                    return;
                }
                AppPreferences prefs2 = mainActivity3.prefs;
                if (prefs2 == null) {
                    checks.NullChecks.throwUninitialized("prefs");
                    throw null;
                }
                int i = prefs2.getMode().ordinal();
                MediaType mediaType;
                // Ordinal 0 stores PHOTO and ordinal 1 stores VIDEO. Any other ordinal throws
                // NoWhenBranchMatchedException.
                if (i != 0) {
                    if (i != 1) {
                        throw new NoWhenBranchMatchedException();
                    }
                    mediaType = MediaType.VIDEO;
                } else {
                    mediaType = MediaType.PHOTO;
                }
                // The mode is stored before the refreshes below, so updateModeUi and
                // updateLayoutMetrics read the value just written.
                prefs2.setMode(mediaType);
                mainActivity3.updateOptionViews();
                mainActivity3.updateModeUi();
                mainActivity3.updateLayoutMetrics();
                // The pending-recording request is cleared and the recording UI redrawn before any
                // of the camera calls below, whichever of them runs.
                mainActivity3.wantsRecording = false;
                mainActivity3.updateRecordingUi(true);
                CameraController cameraController2 = mainActivity3.recorder;
                if (cameraController2 == null) {
                    checks.NullChecks.throwUninitialized("recorder");
                    throw null;
                }
                // There are three outcomes. A bound controller is rebound to the same preview
                // view. An unbound one gets requestProvider, but only when permissions are held.
                // Without permissions the new mode is only stored and shown.
                if (cameraController2.bound) {
                    CameraController cameraController3 = mainActivity3.recorder;
                    if (cameraController3 == null) {
                        checks.NullChecks.throwUninitialized("recorder");
                        throw null;
                    }
                    PreviewView previewView = mainActivity3.previewView;
                    if (previewView != null) {
                        cameraController3.bind(previewView);
                        return;
                    } else {
                        checks.NullChecks.throwUninitialized("previewView");
                        throw null;
                    }
                }
                if (mainActivity3.hasPermissions()) {
                    CameraController cameraController4 = mainActivity3.recorder;
                    if (cameraController4 == null) {
                        checks.NullChecks.throwUninitialized("recorder");
                        throw null;
                    }
                    PreviewView previewView2 = mainActivity3.previewView;
                    if (previewView2 != null) {
                        cameraController4.requestProvider(previewView2);
                        return;
                    } else {
                        checks.NullChecks.throwUninitialized("previewView");
                        throw null;
                    }
                }
                // Reached only when the controller is unbound and permissions are missing.
                return;
            case 3:
                MainActivity mainActivity4 = this.activity;
                MainActivity mainActivity5 = mainActivity4;
                CameraController cameraController5 = mainActivity4.recorder;
                if (cameraController5 == null) {
                    checks.NullChecks.throwUninitialized("recorder");
                    throw null;
                }
                // Flipping is refused during recording in the same way as the mode change.
                if (cameraController5.recording) {
                    Toast.makeText(mainActivity5, R.string.cannot_flip_while_recording, Toast.LENGTH_SHORT).show();
                    return;
                }
                AppPreferences prefs3 = mainActivity5.prefs;
                if (prefs3 == null) {
                    checks.NullChecks.throwUninitialized("prefs");
                    throw null;
                }
                // BACK becomes FRONT, and any other stored value, FRONT included, becomes BACK.
                prefs3.setCameraFacing(prefs3.getCameraFacing() == LensFacing.BACK ? LensFacing.FRONT : LensFacing.BACK);
                mainActivity5.updateOptionViews();
                mainActivity5.updateFlipButton();
                mainActivity5.wantsRecording = false;
                mainActivity5.updateRecordingUi(true);
                CameraController cameraController6 = mainActivity5.recorder;
                if (cameraController6 == null) {
                    checks.NullChecks.throwUninitialized("recorder");
                    throw null;
                }
                // Same three outcomes as the mode branch: rebind when bound, requestProvider when
                // unbound with permissions, otherwise nothing further.
                if (cameraController6.bound) {
                    CameraController cameraController7 = mainActivity5.recorder;
                    if (cameraController7 == null) {
                        checks.NullChecks.throwUninitialized("recorder");
                        throw null;
                    }
                    PreviewView previewView3 = mainActivity5.previewView;
                    if (previewView3 != null) {
                        cameraController7.bind(previewView3);
                        return;
                    } else {
                        checks.NullChecks.throwUninitialized("previewView");
                        throw null;
                    }
                }
                if (mainActivity5.hasPermissions()) {
                    CameraController cameraController8 = mainActivity5.recorder;
                    if (cameraController8 == null) {
                        checks.NullChecks.throwUninitialized("recorder");
                        throw null;
                    }
                    PreviewView previewView4 = mainActivity5.previewView;
                    if (previewView4 != null) {
                        cameraController8.requestProvider(previewView4);
                        return;
                    } else {
                        checks.NullChecks.throwUninitialized("previewView");
                        throw null;
                    }
                }
                return;
            case 4:
                // Options 4 and 5 both only close the settings panel.
                this.activity.closeSettings();
                return;
            case 5:
                this.activity.closeSettings();
                return;
            case 6:
                CameraController cameraController9 = this.activity.recorder;
                if (cameraController9 == null) {
                    checks.NullChecks.throwUninitialized("recorder");
                    throw null;
                }
                // With no camera yet the tap does nothing, and bindInProgress and the reticle are
                // left as they are.
                Camera camera = cameraController9.camera;
                if (camera != null) {
                    // Exceptions from cancelFocusAndMetering are swallowed so the flag reset and
                    // the reticle clear below still run.
                    try {
                        camera.getCameraControl().cancelFocusAndMetering();
                    } catch (Exception e) {
                    }
                    // Undoes what FocusTouchListener sets after startFocusAndMetering:
                    // bindInProgress goes back to false, and the reticle is cleared when the
                    // controller's activity is set.
                    cameraController9.bindInProgress = false;
                    MainActivity mainActivity6 = cameraController9.activity;
                    if (mainActivity6 != null) {
                        mainActivity6.clearFocusReticle();
                        return;
                    }
                    return;
                }
                return;
            case 7:
                MainActivity mainActivity7 = this.activity;
                MainActivity mainActivity8 = mainActivity7;
                AppPreferences prefs4 = mainActivity7.prefs;
                if (prefs4 == null) {
                    checks.NullChecks.throwUninitialized("prefs");
                    throw null;
                }
                // Zoom buttons are stored as shown here and as hidden in option 8. In both,
                // updateZoomRow runs before updateOptionViews.
                prefs4.prefs.edit().putBoolean("show_zoom_buttons", true).apply();
                mainActivity8.updateZoomRow();
                mainActivity8.updateOptionViews();
                return;
            case 8:
                MainActivity mainActivity9 = this.activity;
                MainActivity mainActivity10 = mainActivity9;
                AppPreferences prefs5 = mainActivity9.prefs;
                if (prefs5 == null) {
                    checks.NullChecks.throwUninitialized("prefs");
                    throw null;
                }
                prefs5.prefs.edit().putBoolean("show_zoom_buttons", false).apply();
                mainActivity10.updateZoomRow();
                mainActivity10.updateOptionViews();
                return;
            case 9:
                MainActivity mainActivity11 = this.activity;
                MainActivity mainActivity12 = mainActivity11;
                AppPreferences prefs6 = mainActivity11.prefs;
                if (prefs6 != null) {
                    // Unlike the flip control (option 3), this only stores the facing and sets
                    // settingsChangePending. It neither rebinds nor checks for an active
                    // recording.
                    prefs6.setCameraFacing(LensFacing.BACK);
                    mainActivity12.settingsChangePending = true;
                    mainActivity12.updateOptionViews();
                    return;
                } else {
                    checks.NullChecks.throwUninitialized("prefs");
                    throw null;
                }
            case 10:
                MainActivity mainActivity13 = this.activity;
                MainActivity mainActivity14 = mainActivity13;
                AppPreferences prefs7 = mainActivity13.prefs;
                if (prefs7 != null) {
                    // FRONT counterpart of option 9, with the same pending flag and no rebind.
                    prefs7.setCameraFacing(LensFacing.FRONT);
                    mainActivity14.settingsChangePending = true;
                    mainActivity14.updateOptionViews();
                    return;
                } else {
                    checks.NullChecks.throwUninitialized("prefs");
                    throw null;
                }
            default:
                MainActivity mainActivity15 = this.activity;
                MainActivity mainActivity16 = mainActivity15;
                AppPreferences prefs8 = mainActivity15.prefs;
                if (prefs8 != null) {
                    // Stores VIDEO with settingsChangePending set, the same store-and-defer
                    // pattern as options 9 and 10.
                    prefs8.setMode(MediaType.VIDEO);
                    mainActivity16.settingsChangePending = true;
                    mainActivity16.updateOptionViews();
                    return;
                } else {
                    checks.NullChecks.throwUninitialized("prefs");
                    throw null;
                }
        }
    }
}
