/*
 * A Runnable that switches on an action code to act on a stored target object with an int key, so
 * callers can post one of several deferred steps.
 */
package app.camera;

import androidx.camera.video.internal.audio.BufferedAudioStream;
import androidx.viewpager2.widget.ViewPager2;

import com.lanratra.app.MediaViewerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DeferredAction implements Runnable {
    public final int $action;
    public final Object $obj;
    public final int $key;

    public DeferredAction(Object obj, int key, int action) {
        this.$action = action;
        this.$obj = obj;
        this.$key = key;
    }

    @Override
    public final void run() {
        MediaViewerActivity activity;
        int key;
        Object target;
        int action = this.$action;
        key = this.$key;
        target = this.$obj;
        switch (action) {
            // Code 0 plays the key only if the pager still shows that page, so a page that was
            // swiped away in the meantime is not played.
            case 0:
                activity = (MediaViewerActivity) target;
                ViewPager2 vPager = activity.pager;
                if (vPager == null) {
                    // Throws if the lateinit pager was never set.
                    Intrinsics.throwUninitializedPropertyAccessException("pager");
                    throw null;
                }
                if (vPager.getCurrentItem() == key) {
                    activity.playItem(key);
                    break;
                }
                break;
            // Code 1 plays the item without checking the pager.
            case 1:
                ((MediaViewerActivity) target).playItem(key);
                break;
            // Any other code treats the target as a BufferedAudioStream and passes it, with the
            // key, to d.
            default:
                BufferedAudioStream.d((BufferedAudioStream) target, key);
                break;
        }
    }
}
