/*
 * Tells a GridLayoutManager how many columns each gallery row takes: header rows fill the whole
 * width and every other row takes one cell.
 */
package app.camera;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lanratra.app.GalleryActivity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final GalleryActivity activity;

    public GridSpanLookup(GalleryActivity galleryActivity) {
        this.activity = galleryActivity;
    }

    @Override
    public final int getSpanSize(int position) {
        GalleryActivity galleryActivity = this.activity;
        // A position past the end of rows gives null and so a span of 1 instead of throwing.
        GalleryRow galleryRow = (GalleryRow) CollectionsKt.getOrNull(galleryActivity.rows, position);
        if (galleryRow instanceof HeaderItem) {
            GridLayoutManager gridLayoutManager = galleryActivity.grid;
            if (gridLayoutManager != null) {
                // Headers span the full row
                return gridLayoutManager.getSpanCount();
            }
            // Reaching a header before grid is set throws, so the activity must assign grid before
            // the list is laid out.
            Intrinsics.throwUninitializedPropertyAccessException("grid");
            throw null;
        }
        return 1;
    }
}
