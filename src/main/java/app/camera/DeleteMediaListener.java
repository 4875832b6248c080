/*
 * Handles the confirm button of a delete dialog, and kind must match the activity's real class or
 * the cast throws ClassCastException. Kind 0 deletes every selected URI through the content
 * resolver, then clears the selection and reloads the gallery. Other kinds delete the viewer page
 * on screen, then update the viewer's list, the shared ScanState.items copy, the adapter and the
 * pager position. Failures are counted or caught and shown as one short toast, never rethrown.
 */
package app.camera;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.lanratra.app.GalleryActivity;
import com.lanratra.app.MediaViewerActivity;
import com.lanratra.app.R;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Confirms a delete dialog. Kind 0 deletes the gallery selection; any other kind deletes the
 * entry currently shown in the viewer.
 */
public final class DeleteMediaListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final AppCompatActivity activity;

    public DeleteMediaListener(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                {
                    GalleryActivity gallery = (GalleryActivity) this.activity;
                    int failed = 0;
                    // Loops over a snapshot made by toList rather than over selectedUris itself,
                    // which clearSelection later empties.
                    for (Uri uri : (List<Uri>) CollectionsKt.toList(gallery.selectedUris)) {
                        try {
                            int deleted = gallery.getContentResolver().delete(uri, null, null);
                            // delete returns the number of rows removed, so zero counts as a
                            // failure just like an exception; e.g. three selected, one returning 0
                            // and one throwing gives failed = 2 and a single toast.
                            if (deleted <= 0) failed++;
                        } catch (Exception e) {
                            failed++;
                        }
                    }
                    if (failed > 0) {
                        Toast.makeText(gallery, R.string.delete_failed, Toast.LENGTH_SHORT).show();
                    }
                    // Runs even after partial failure, so the grid is rebuilt from whatever media
                    // is actually left.
                    gallery.clearSelection();
                    gallery.loadMedia();
                    return;
                }
            default:
                {
                    MediaViewerActivity viewer = (MediaViewerActivity) this.activity;
                    ViewPager2 pager = viewer.pager;
                    int currentItem = pager.getCurrentItem();
                    // getOrNull yields null when currentItem is outside the list, for example an
                    // empty list, and then nothing is deleted.
                    GalleryEntry entry = (GalleryEntry) CollectionsKt.getOrNull(viewer.mediaItems, currentItem);
                    if (entry != null) {
                        try {
                            // The player is released before the delete call, whether or not the
                            // delete then succeeds.
                            viewer.releasePlayer();
                            if (viewer.getContentResolver().delete(entry.uri, null, null) <= 0) {
                                Toast.makeText(viewer, R.string.delete_failed, Toast.LENGTH_SHORT).show();
                            } else {
                                // The resultOk flag and the list updates happen only when at least
                                // one row was deleted.
                                viewer.resultOk = true;
                                viewer.mediaItems.remove(currentItem);
                                // ScanState.items receives a fresh copy of the shortened list, not
                                // the viewer's own list.
                                ScanState.items = CollectionsKt.toList(viewer.mediaItems);
                                if (viewer.mediaItems.isEmpty()) {
                                    // Removing the only remaining entry closes the viewer instead
                                    // of updating an empty pager.
                                    viewer.close();
                                } else {
                                    MediaPagerAdapter adapter = viewer.adapter;
                                    // The remove above must come first, because the adapter's
                                    // count is read from mediaItems.
                                    adapter.notifyItemRemoved(currentItem);
                                    int lastIndex = CollectionsKt.getLastIndex(viewer.mediaItems);
                                    // Clamps when the last page was deleted: with five entries,
                                    // deleting index 4 leaves lastIndex 3 and the pager moves
                                    // there; deleting index 2 stays on 2, which now shows the
                                    // following entry.
                                    if (currentItem > lastIndex) {
                                        currentItem = lastIndex;
                                    }
                                    ViewPager2 currentPager = viewer.pager;
                                    // false jumps to the page without a smooth-scroll animation.
                                    currentPager.setCurrentItem(currentItem, false);
                                    viewer.updateItemInfo(currentItem);
                                    if (viewer.infoVisible) {
                                        viewer.loadInfo();
                                    }
                                    // Posting runs the follow-up with the new index later on the
                                    // pager's thread, after this click handler has returned.
                                    viewer.pager.post(new DeferredAction(viewer, currentItem, 1));
                                }
                            }
                        } catch (Exception e) {
                            // Any exception in the release, delete or update steps ends in the
                            // same failure toast.
                            Toast.makeText(viewer, R.string.delete_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                    return;
                }
        }
    }
}
