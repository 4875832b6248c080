/*
 * Computes values on demand for the gallery and viewer screens, chosen by kind. The casts follow
 * kind, so context must be a GalleryActivity for kinds 0 to 2 and a MediaViewerActivity otherwise.
 * A needed field that is still null raises an uninitialized-property exception instead of
 * returning a value.
 */
package app.camera;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.lanratra.app.GalleryActivity;
import com.lanratra.app.MediaViewerActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

// kind: 0 selection mode, 1 grid cell size in px, 2 captions setting,
// otherwise the larger screen dimension in px.
public final class ValueSupplier implements Function0<Object> {
    public final int kind;
    public final AppCompatActivity context;
    public ValueSupplier(AppCompatActivity context, int kind) { this.kind = kind; this.context = context; }

    @Override public Object invoke() {
        switch (kind) {
            case 0: return ((GalleryActivity) context).selectionMode;
            case 1: {
                GalleryActivity g = (GalleryActivity) context;
                GridLayoutManager grid = g.grid;
                if (grid == null) { Intrinsics.throwUninitializedPropertyAccessException("grid"); throw null; }
                int n = grid.getSpanCount();
                // The span count is raised to at least 1, so the division below never divides by zero.
                if (n < 1) n = 1;
                // 8 dp of padding, converted to pixels and truncated; at density 2.0 this is 16
                // px.
                int paddingPx = (int) (8 * g.getResources().getDisplayMetrics().density);
                View list = g.list;
                if (list == null) { Intrinsics.throwUninitializedPropertyAccessException("list"); throw null; }
                Integer width = list.getWidth();
                // A width of 0 or less means the list has not been laid out yet, so the screen
                // width is used instead.
                if (width.intValue() <= 0) width = null;
                int widthPx = width != null ? width.intValue() : g.getResources().getDisplayMetrics().widthPixels;
                // Example: a span count of 3, a list width of 1080 px and density 2.0 give (1080 -
                // 16) / 3 = 354 px.
                int targetPx = (widthPx - paddingPx) / n;
                // Cells are floored at 80 dp; at density 2.0, a result of 100 px becomes 160 px.
                int minPx = (int) (80 * g.getResources().getDisplayMetrics().density);
                if (targetPx < minPx) targetPx = minPx;
                return targetPx;
            }
            case 2: {
                AppPreferences prefs = ((GalleryActivity) context).prefs;
                if (prefs == null) { Intrinsics.throwUninitializedPropertyAccessException("prefs"); throw null; }
                // Gallery captions are off when the key is missing.
                return prefs.prefs.getBoolean("gallery_captions", false);
            }
            default: {
                MediaViewerActivity viewer = (MediaViewerActivity) context;
                // Returns the larger of the screen's width and height, so the value is the same in
                // portrait and landscape.
                return Math.max(viewer.getResources().getDisplayMetrics().widthPixels,
                        viewer.getResources().getDisplayMetrics().heightPixels);
            }
        }
    }

}
