/*
 * The ImageView's tag records which item uri the view is bound to. A view counts as up to date
 * only when that tag matches and it still has a drawable.
 */
package app.camera;

import android.widget.ImageView;

import com.lanratra.app.GalleryActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

// Loads a thumbnail unless the view already shows this item.
public final class ThumbnailBinder implements Function2<Object, Object, Object> {
    public final GalleryActivity activity;
    public ThumbnailBinder(GalleryActivity activity) { this.activity = activity; }

    @Override public Object invoke(Object arg1, Object arg2) {
        GalleryEntry item = (GalleryEntry) arg1;
        ImageView imageView = (ImageView) arg2;
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        GalleryActivity g = activity;
        Object tag = imageView.getTag();
        boolean upToDate = Intrinsics.areEqual(tag, item.uri) && imageView.getDrawable() != null;
        if (!upToDate) {
            // The view is retagged before the task is queued. The old drawable is cleared so a
            // reused view shows nothing rather than the previous item's image.
            imageView.setTag(item.uri);
            if (imageView.getDrawable() != null) imageView.setImageDrawable(null);
            // The task receives the activity, the item and the view, and runs on the activity's
            // executor rather than on the calling thread.
            androidx.camera.core.processing.MultiTargetRunnable task = new androidx.camera.core.processing.MultiTargetRunnable(g, item, imageView, 7);
            g.executor.execute(task);
        }
        return Unit.INSTANCE;
    }

}
