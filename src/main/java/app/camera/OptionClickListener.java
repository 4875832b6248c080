/*
 * Applies a tapped settings-panel option, chosen by the option number fixed at construction, to
 * the MainActivity it was given. Most branches write one AppPreferences value, through a typed
 * setter or a SharedPreferences key, and then call updateOptionViews so the panel reflects it.
 * Mode and capture-priority choices also set settingsChangePending. Some branches act instead of
 * only storing: quality cycling rebinds a bound camera, the custom-folder and permission branches
 * launch other screens, and others open settings, run the recorder action or set zoom. A null
 * prefs, recorder, previewView or permissionButton field ends its branch with an exception.
 */
package app.camera;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.camera.video.Quality;
import androidx.camera.view.PreviewView;

import com.lanratra.app.MainActivity;
import com.lanratra.app.R;

/**
 * Click handler for the settings-panel options. [option] selects which
 * preference or action the tapped view controls.
 */
public final class OptionClickListener implements View.OnClickListener {
    /**
     * Branch selector. Values 0 to 28 have their own cases, and everything else, negatives
     * included, reaches the default branch, which turns gallery video autoplay off.
     */
    public final int option;
    /**
     * Activity whose fields and update methods every branch uses.
     */
    public final MainActivity activity;

    public OptionClickListener(MainActivity activity, int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.option) {
            case 0:
                MainActivity mainActivity = this.activity;
                AppPreferences appPreferences = mainActivity.prefs;
                if (appPreferences != null) {
                    // Stores PHOTO and marks the change as pending instead of touching the camera
                    // here.
                    appPreferences.setMode(MediaType.PHOTO);
                    mainActivity.settingsChangePending = true;
                    mainActivity.updateOptionViews();
                    return;
                }
                checks.NullChecks.throwUninitialized("prefs");
                throw null;
            case 1:
                // Cases 1, 3 and 4 pass HD, FHD and UHD respectively to the activity's setQuality.
                // Only case 2 changes the stored quality itself.
                this.activity.setQuality(Quality.HD);
                return;
            case 2:
                MainActivity mainActivity3 = this.activity;
                MainActivity mainActivity4 = mainActivity3;
                AppPreferences appPreferences2 = mainActivity3.prefs;
                if (appPreferences2 == null) {
                    checks.NullChecks.throwUninitialized("prefs");
                    throw null;
                }
                // In photo mode the quality control opens the settings panel instead of cycling.
                if (appPreferences2.getMode() == MediaType.PHOTO) {
                    mainActivity3.openSettings();
                    return;
                }
                AppPreferences appPreferences3 = mainActivity4.prefs;
                if (appPreferences3 == null) {
                    checks.NullChecks.throwUninitialized("prefs");
                    throw null;
                }
                // Cycle HD -> FHD -> UHD -> HD
                Quality quality = appPreferences3.getQuality();
                // quality2 starts at HD, so any stored value other than HD or FHD, UHD included,
                // wraps back to HD. For example, FHD becomes UHD and UHD becomes HD.
                Quality quality2 = Quality.HD;
                if (quality.equals(quality2)) {
                    quality2 = Quality.FHD;
                } else if (quality.equals(Quality.FHD)) {
                    quality2 = Quality.UHD;
                }
                appPreferences3.setQuality(quality2);
                appPreferences3.getQuality();
                // The new quality is stored before updateModeUi and updateOptionViews run,
                // so both read the updated value.
                mainActivity4.updateModeUi();
                mainActivity4.updateOptionViews();
                CameraController cameraController = mainActivity4.recorder;
                if (cameraController == null) {
                    checks.NullChecks.throwUninitialized("recorder");
                    throw null;
                }
                // While recording, the quality is only stored, and a toast names it through
                // getQualityLabel; the camera is not rebound mid-recording.
                if (cameraController.recording) {
                    AppPreferences appPreferences4 = mainActivity4.prefs;
                    if (appPreferences4 != null) {
                        Toast.makeText(mainActivity4, mainActivity4.getString(R.string.next_recording_will_be, new Object[]{appPreferences4.getQualityLabel()}), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        checks.NullChecks.throwUninitialized("prefs");
                        throw null;
                    }
                }
                CameraController cameraController2 = mainActivity4.recorder;
                if (cameraController2 == null) {
                    checks.NullChecks.throwUninitialized("recorder");
                    throw null;
                }
                // When bound, the pending-recording request is cleared and the controller is
                // rebound to the preview view. When unbound nothing more happens here, unlike the
                // mode and flip controls, which call requestProvider.
                if (cameraController2.bound) {
                    mainActivity4.wantsRecording = false;
                    CameraController cameraController3 = mainActivity4.recorder;
                    if (cameraController3 == null) {
                        checks.NullChecks.throwUninitialized("recorder");
                        throw null;
                    }
                    PreviewView previewView = mainActivity4.previewView;
                    if (previewView != null) {
                        cameraController3.bind(previewView);
                        return;
                    } else {
                        checks.NullChecks.throwUninitialized("previewView");
                        throw null;
                    }
                }
                return;
            case 3:
                this.activity.setQuality(Quality.FHD);
                return;
            case 4:
                this.activity.setQuality(Quality.UHD);
                return;
            case 5:
                MainActivity mainActivity9 = this.activity;
                MainActivity mainActivity10 = mainActivity9;
                AppPreferences appPreferences5 = mainActivity9.prefs;
                if (appPreferences5 != null) {
                    // The app-folder and standard-gallery choices (cases 5 and 6) are stored
                    // without setting settingsChangePending.
                    appPreferences5.setSaveLocation(SaveLocation.LANRATRA_FOLDER);
                    mainActivity10.updateOptionViews();
                    return;
                } else {
                    checks.NullChecks.throwUninitialized("prefs");
                    throw null;
                }
            case 6:
                MainActivity mainActivity11 = this.activity;
                MainActivity mainActivity12 = mainActivity11;
                AppPreferences appPreferences6 = mainActivity11.prefs;
                if (appPreferences6 != null) {
                    appPreferences6.setSaveLocation(SaveLocation.STANDARD_GALLERY);
                    mainActivity12.updateOptionViews();
                    return;
                } else {
                    checks.NullChecks.throwUninitialized("prefs");
                    throw null;
                }
            case 7:
                MainActivity mainActivity13 = this.activity;
                MainActivity mainActivity14 = mainActivity13;
                AppPreferences appPreferences7 = mainActivity13.prefs;
                if (appPreferences7 == null) {
                    checks.NullChecks.throwUninitialized("prefs");
                    throw null;
                }
                // A custom folder was already chosen: just switch back to it
                if (appPreferences7.getCustomSaveTreeUri() != null) {
                    AppPreferences appPreferences8 = mainActivity14.prefs;
                    if (appPreferences8 == null) {
                        checks.NullChecks.throwUninitialized("prefs");
                        throw null;
                    }
                    // Example: with a stored tree URI and STANDARD_GALLERY selected, this switches
                    // to CUSTOM without any dialog. With a stored URI and CUSTOM already selected,
                    // control falls through and the launcher below opens again.
                    SaveLocation saveLocation = appPreferences8.getSaveLocation();
                    SaveLocation custom = SaveLocation.CUSTOM;
                    if (saveLocation != custom) {
                        AppPreferences appPreferences9 = mainActivity14.prefs;
                        if (appPreferences9 == null) {
                            checks.NullChecks.throwUninitialized("prefs");
                            throw null;
                        }
                        appPreferences9.setSaveLocation(custom);
                        mainActivity14.updateOptionViews();
                        return;
                    }
                }
                try {
                    // Reached when no tree URI is stored or CUSTOM is already active. launch is
                    // called with null input, and any exception from it becomes a toast instead of
                    // propagating.
                    mainActivity14.settingsLauncher.launch(null);
                } catch (Exception e2) {
                    Toast.makeText(mainActivity14, R.string.settings_open_failed, Toast.LENGTH_SHORT).show();
                }
                return;
            case 8:
                MainActivity mainActivity15 = this.activity;
                MainActivity mainActivity16 = mainActivity15;
                AppPreferences appPreferences10 = mainActivity15.prefs;
                if (appPreferences10 != null) {
                    // Capture priority FAST here and BEST in case 9 both set
                    // settingsChangePending, like the mode choice.
                    appPreferences10.setCapturePriority(CapturePriority.FAST);
                    mainActivity16.settingsChangePending = true;
                    mainActivity16.updateOptionViews();
                    return;
                } else {
                    checks.NullChecks.throwUninitialized("prefs");
                    throw null;
                }
            case 9:
                MainActivity mainActivity17 = this.activity;
                MainActivity mainActivity18 = mainActivity17;
                AppPreferences appPreferences11 = mainActivity17.prefs;
                if (appPreferences11 != null) {
                    appPreferences11.setCapturePriority(CapturePriority.BEST);
                    mainActivity18.settingsChangePending = true;
                    mainActivity18.updateOptionViews();
                    return;
                } else {
                    checks.NullChecks.throwUninitialized("prefs");
                    throw null;
                }
            case 10:
                // Delegates to the activity's recorder action without touching prefs.
                this.activity.onRecorderAction();
                return;
            case 11:
                MainActivity mainActivity19 = this.activity;
                AppPreferences appPreferences12 = mainActivity19.prefs;
                if (appPreferences12 != null) {
                    // Cases 11, 12, 13 and 15 pass 0, 2, 3 and 5 to setViewerFadeSec. Cases 16, 17
                    // and 18 pass 1, 2 and 3 to setViewerLandscapeFadeSec. Each then only
                    // refreshes the option views.
                    appPreferences12.setViewerFadeSec(0);
                    mainActivity19.updateOptionViews();
                    return;
                } else {
                    checks.NullChecks.throwUninitialized("prefs");
                    throw null;
                }
            case 12:
                MainActivity mainActivity20 = this.activity;
                MainActivity mainActivity21 = mainActivity20;
                AppPreferences appPreferences13 = mainActivity20.prefs;
                if (appPreferences13 != null) {
                    appPreferences13.setViewerFadeSec(2);
                    mainActivity21.updateOptionViews();
                    return;
                } else {
                    checks.NullChecks.throwUninitialized("prefs");
                    throw null;
                }
            case 13:
                MainActivity mainActivity22 = this.activity;
                MainActivity mainActivity23 = mainActivity22;
                AppPreferences appPreferences14 = mainActivity22.prefs;
                if (appPreferences14 != null) {
                    appPreferences14.setViewerFadeSec(3);
                    mainActivity23.updateOptionViews();
                    return;
                } else {
                    checks.NullChecks.throwUninitialized("prefs");
                    throw null;
                }
            case 14:
                MainActivity mainActivity24 = this.activity;
                MainActivity mainActivity25 = mainActivity24;
                View view = mainActivity24.permissionButton;
                if (view == null) {
                    checks.NullChecks.throwUninitialized("permissionButton");
                    throw null;
                }
                // The button's tag marks that permissions must be granted in system settings
                Object tag = view.getTag();
                // Only a tag that is Boolean TRUE counts here. A null tag, a non-Boolean tag or
                // FALSE compares unequal and leads to the runtime permission request instead.
                if (checks.NullChecks.areEqual(tag instanceof Boolean ? (Boolean) tag : null, java.lang.Boolean.TRUE)) {
                    // Builds a package URI for this app so the system details screen opens for
                    // this app.
                    Uri fromParts = Uri.fromParts("package", mainActivity25.getPackageName(), null);
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", fromParts);
                    mainActivity25.startActivity(intent);
                    return;
                } else {
                    // Requests the MainActivity.PERMISSIONS set through the activity's registered
                    // launcher.
                    mainActivity25.permissionLauncher.launch(MainActivity.PERMISSIONS);
                    return;
                }
            case 15:
                MainActivity mainActivity26 = this.activity;
                MainActivity mainActivity27 = mainActivity26;
                AppPreferences appPreferences15 = mainActivity26.prefs;
                if (appPreferences15 != null) {
                    appPreferences15.setViewerFadeSec(5);
                    mainActivity27.updateOptionViews();
                    return;
                } else {
                    checks.NullChecks.throwUninitialized("prefs");
                    throw null;
                }
            case 16:
                MainActivity mainActivity28 = this.activity;
                MainActivity mainActivity29 = mainActivity28;
                AppPreferences appPreferences16 = mainActivity28.prefs;
                if (appPreferences16 != null) {
                    // Landscape fade choices are stored with no pending flag and no camera call.
                    appPreferences16.setViewerLandscapeFadeSec(1);
                    mainActivity29.updateOptionViews();
                    return;
                } else {
                    checks.NullChecks.throwUninitialized("prefs");
                    throw null;
                }
            case 17:
                MainActivity mainActivity30 = this.activity;
                MainActivity mainActivity31 = mainActivity30;
                AppPreferences appPreferences17 = mainActivity30.prefs;
                if (appPreferences17 != null) {
                    appPreferences17.setViewerLandscapeFadeSec(2);
                    mainActivity31.updateOptionViews();
                    return;
                } else {
                    checks.NullChecks.throwUninitialized("prefs");
                    throw null;
                }
            case 18:
                MainActivity mainActivity32 = this.activity;
                MainActivity mainActivity33 = mainActivity32;
                AppPreferences appPreferences18 = mainActivity32.prefs;
                if (appPreferences18 != null) {
                    appPreferences18.setViewerLandscapeFadeSec(3);
                    mainActivity33.updateOptionViews();
                    return;
                } else {
                    checks.NullChecks.throwUninitialized("prefs");
                    throw null;
                }
            case 19:
                MainActivity mainActivity34 = this.activity;
                MainActivity mainActivity35 = mainActivity34;
                AppPreferences appPreferences19 = mainActivity34.prefs;
                if (appPreferences19 != null) {
                    // The key is written before EdgeToEdgeHelper applies the same visibility, so
                    // the stored value and the window agree. Case 20 does the same with false.
                    appPreferences19.prefs.edit().putBoolean("show_system_nav", true).apply();
                    app.core.EdgeToEdgeHelper.applySystemNavVisibility(mainActivity35, true);
                    mainActivity35.updateOptionViews();
                    return;
                } else {
                    checks.NullChecks.throwUninitialized("prefs");
                    throw null;
                }
            case 20:
                MainActivity mainActivity36 = this.activity;
                MainActivity mainActivity37 = mainActivity36;
                AppPreferences appPreferences20 = mainActivity36.prefs;
                if (appPreferences20 != null) {
                    appPreferences20.prefs.edit().putBoolean("show_system_nav", false).apply();
                    app.core.EdgeToEdgeHelper.applySystemNavVisibility(mainActivity37, false);
                    mainActivity37.updateOptionViews();
                    return;
                } else {
                    checks.NullChecks.throwUninitialized("prefs");
                    throw null;
                }
            case 21:
                CameraController cameraController4 = this.activity.recorder;
                if (cameraController4 != null) {
                    // Sets virtual zoom 0.6 on the recorder directly. Nothing is stored in prefs
                    // and the option views are not refreshed.
                    cameraController4.setVirtualZoom(0.6f);
                    return;
                } else {
                    checks.NullChecks.throwUninitialized("recorder");
                    throw null;
                }
            case 22:
                MainActivity mainActivity38 = this.activity;
                MainActivity mainActivity39 = mainActivity38;
                AppPreferences appPreferences21 = mainActivity38.prefs;
                if (appPreferences21 != null) {
                    // auto_start_recording is written true here and false in case 23. Both only
                    // refresh the option views.
                    appPreferences21.prefs.edit().putBoolean("auto_start_recording", true).apply();
                    mainActivity39.updateOptionViews();
                    return;
                } else {
                    checks.NullChecks.throwUninitialized("prefs");
                    throw null;
                }
            case 23:
                MainActivity mainActivity40 = this.activity;
                MainActivity mainActivity41 = mainActivity40;
                AppPreferences appPreferences22 = mainActivity40.prefs;
                if (appPreferences22 != null) {
                    appPreferences22.prefs.edit().putBoolean("auto_start_recording", false).apply();
                    mainActivity41.updateOptionViews();
                    return;
                } else {
                    checks.NullChecks.throwUninitialized("prefs");
                    throw null;
                }
            case 24:
                MainActivity mainActivity42 = this.activity;
                MainActivity mainActivity43 = mainActivity42;
                AppPreferences appPreferences23 = mainActivity42.prefs;
                if (appPreferences23 != null) {
                    // Captions flag: case 24 writes false and case 25 writes true, the reverse
                    // order of most on/off pairs here.
                    appPreferences23.prefs.edit().putBoolean("gallery_captions", false).apply();
                    mainActivity43.updateOptionViews();
                    return;
                } else {
                    checks.NullChecks.throwUninitialized("prefs");
                    throw null;
                }
            case 25:
                MainActivity mainActivity44 = this.activity;
                MainActivity mainActivity45 = mainActivity44;
                AppPreferences appPreferences24 = mainActivity44.prefs;
                if (appPreferences24 != null) {
                    appPreferences24.prefs.edit().putBoolean("gallery_captions", true).apply();
                    mainActivity45.updateOptionViews();
                    return;
                } else {
                    checks.NullChecks.throwUninitialized("prefs");
                    throw null;
                }
            case 26:
                // Opens the settings panel, as case 2 does in photo mode.
                this.activity.openSettings();
                return;
            case 27:
                MainActivity mainActivity46 = this.activity;
                MainActivity mainActivity47 = mainActivity46;
                AppPreferences appPreferences25 = mainActivity46.prefs;
                if (appPreferences25 != null) {
                    // Date grouping: case 27 writes false and case 28 writes true.
                    appPreferences25.prefs.edit().putBoolean("gallery_group_date", false).apply();
                    mainActivity47.updateOptionViews();
                    return;
                } else {
                    checks.NullChecks.throwUninitialized("prefs");
                    throw null;
                }
            case 28:
                MainActivity mainActivity48 = this.activity;
                MainActivity mainActivity49 = mainActivity48;
                AppPreferences appPreferences26 = mainActivity48.prefs;
                if (appPreferences26 != null) {
                    appPreferences26.prefs.edit().putBoolean("gallery_group_date", true).apply();
                    mainActivity49.updateOptionViews();
                    return;
                } else {
                    checks.NullChecks.throwUninitialized("prefs");
                    throw null;
                }
            default:
                MainActivity mainActivity50 = this.activity;
                MainActivity mainActivity51 = mainActivity50;
                AppPreferences appPreferences27 = mainActivity50.prefs;
                if (appPreferences27 != null) {
                    // Counterpart of ControlClickListener option 0, which writes true to the same
                    // key.
                    appPreferences27.prefs.edit().putBoolean("gallery_autoplay_videos", false).apply();
                    mainActivity51.updateOptionViews();
                    return;
                } else {
                    checks.NullChecks.throwUninitialized("prefs");
                    throw null;
                }
        }
    }
}
