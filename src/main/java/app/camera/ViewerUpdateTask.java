/*
 * A Runnable posted against the viewer that, depending on the action code, hides the controls,
 * cancels the current toast, plays the current page if the pager still shows it, or hides the top
 * bar or playback bar. The bar branches check controlsVisible when they run, so a hide that a
 * later show has overtaken leaves the bars alone.
 */
package app.camera;

import android.view.View;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import com.lanratra.app.MediaViewerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ViewerUpdateTask implements Runnable {
    public final int $action;
    public final MediaViewerActivity viewer;

    public ViewerUpdateTask(MediaViewerActivity mediaViewerActivity, int action) {
        this.$action = action;
        this.viewer = mediaViewerActivity;
    }

    @Override
    public final void run() {
        MediaViewerActivity mediaVA = this.viewer;
        int action = this.$action;
        switch (action) {
            case 0:
                mediaVA.setControlsVisible(false);
                break;
            case 1:
                Toast toast = mediaVA.currentToast;
                if (toast != null) {
                    // Cancels only the toast held in currentToast; null means there is nothing to
                    // cancel.
                    toast.cancel();
                    break;
                }
                break;
            case 2:
                // Code 2 plays currentIndex only while the pager still sits on that page, so a
                // stale request after a swipe does nothing.
                int page = mediaVA.currentIndex;
                ViewPager2 vPager = mediaVA.pager;
                if (vPager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pager");
                    throw null;
                }
                if (page == vPager.getCurrentItem()) {
                    mediaVA.playItem(page);
                    break;
                }
                break;
            case 3:
                // Code 3 hides the top bar only if the controls are still hidden; INVISIBLE keeps
                // its layout space.
                if (!mediaVA.controlsVisible) {
                    View viewTopBar = mediaVA.topBar;
                    if (viewTopBar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("topBar");
                        throw null;
                    }
                    viewTopBar.setVisibility(View.INVISIBLE);
                    break;
                }
                break;
            default:
                // The default code hides the playback bar only if the controls are still hidden
                // when this runs.
                GalleryEntry gEntry = null;
                if (!mediaVA.controlsVisible) {
                    gEntry = mediaVA.getCurrentItem();
                    // photos drop the playback bar completely, videos only hide it
                    if (gEntry == null || !gEntry.isVideo) {
                        View viewPlaybackBar = mediaVA.playbackBar;
                        if (viewPlaybackBar != null) {
                            // GONE frees the bar's space, so the padding is recomputed right
                            // after.
                            viewPlaybackBar.setVisibility(View.GONE);
                            mediaVA.updateBarPadding();
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("playbackBar");
                            throw null;
                        }
                    }
                }
                // Reached for videos or when controls are visible; updateBarPadding runs on both
                // paths.
                if (!mediaVA.controlsVisible) {
                    View viewPlaybackBar = mediaVA.playbackBar;
                    if (viewPlaybackBar != null) {
                        // INVISIBLE keeps the bar's space for videos.
                        viewPlaybackBar.setVisibility(View.INVISIBLE);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("playbackBar");
                        throw null;
                    }
                }
                mediaVA.updateBarPadding();
                break;
        }
    }
}
