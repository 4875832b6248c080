package app.camera;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.lanratra.app.GalleryActivity;

/**
 * Gallery insets: the toolbar is padded below the status bar and the root above the navigation
 * bar, since the window draws edge to edge.
 */
public final class GalleryInsetsListener implements OnApplyWindowInsetsListener {
    public final GalleryActivity activity;
    public final View toolbar;

    public GalleryInsetsListener(GalleryActivity activity, View toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View root, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        toolbar.setPadding(toolbar.getPaddingLeft(), bars.top, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        root.setPadding(bars.left, root.getPaddingTop(), bars.right, bars.bottom);
        return insets;
    }
}
