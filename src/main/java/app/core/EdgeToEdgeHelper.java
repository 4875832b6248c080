/*
 * Shows or hides an activity's navigation bars through the insets controller of its window's decor
 * view.
 */
package app.core;

import android.app.Activity;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Shows or hides the navigation bar as the show_system_nav setting says.
 */
public final class EdgeToEdgeHelper {
    private EdgeToEdgeHelper() {
    }

    /**
     * When show is true the navigation bars are revealed, otherwise they are hidden. The status
     * bar is untouched, since only the navigationBars type is passed.
     */
    public static void applySystemNavVisibility(Activity activity, boolean show) {
        Window window = activity.getWindow();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        if (show) {
            controller.show(WindowInsetsCompat.Type.navigationBars());
        } else {
            controller.hide(WindowInsetsCompat.Type.navigationBars());
        }
    }
}
