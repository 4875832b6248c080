/*
 * Handles the system back press for two screens chosen by kind. On the gallery, back ends
 * selection mode if it is on and otherwise finishes. On the camera screen, back closes a visible
 * settings panel and otherwise passes the press on.
 */
package app.camera;

import android.view.View;

import androidx.activity.OnBackPressedCallback;

import com.lanratra.app.GalleryActivity;
import com.lanratra.app.MainActivity;

/**
 * Back handling: kind 1 the gallery (back leaves selection mode first), kind 2 the camera screen
 * (back closes the settings panel first).
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public final Object activity;
    public final int kind;

    public BackPressCallback(Object activity, int kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void handleOnBackPressed() {
        if (this.kind == 1) {
            GalleryActivity gallery = (GalleryActivity) this.activity;
            if (gallery.selectionMode) {
                gallery.clearSelection();
            } else {
                gallery.finish();
            }
            return;
        }
        MainActivity main = (MainActivity) this.activity;
        if (main.settingsScrim.getVisibility() == View.VISIBLE) {
            main.closeSettings();
            return;
        }
        // Disabling this callback before redispatching keeps the dispatcher from calling it again,
        // so the press falls through to the next enabled callback or the default behaviour.
        setEnabled(false);
        main.getOnBackPressedDispatcher().onBackPressed();
    }
}
