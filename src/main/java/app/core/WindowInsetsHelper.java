package app.core;

import android.view.Window;

import androidx.core.view.WindowCompat;

/**
 * Lets a screen draw behind the system bars; its insets listeners then pad the content.
 */
public final class WindowInsetsHelper {
    private WindowInsetsHelper() {
    }

    public static void configure(Window window) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
    }
}
