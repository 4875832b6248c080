/*
 * Supplies three gallery callbacks, chosen by kind, that work on the GalleryActivity's
 * selectionMode flag and selectedUris set. A long click starts selection mode and toggles the
 * item. A plain click toggles the item while selecting; otherwise it hands the list and the
 * clicked position to ScanState, may queue a full-image decode, and launches MediaViewerActivity.
 * The default kind answers whether a uri is currently selected.
 */
package app.camera;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import com.lanratra.app.GalleryActivity;
import com.lanratra.app.MediaViewerActivity;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

// kind: 0 item click, 1 item long click, otherwise whether a uri is selected.
public final class GalleryItemFunction implements Function1<Object, Object> {
    public final int kind;
    public final GalleryActivity activity;
    public GalleryItemFunction(GalleryActivity activity, int kind) {
        this.kind = kind; this.activity = activity;
    }

    @Override public Object invoke(Object arg) {
        switch (kind) {
        default: {
            Uri uri = (Uri) arg;
            Intrinsics.checkNotNullParameter(uri, "uri");
            return activity.selectedUris.contains(uri);
        }
        case 1: {
            GalleryEntry item = (GalleryEntry) arg;
            Intrinsics.checkNotNullParameter(item, "item");
            GalleryActivity g = activity;
            // Entering selection mode clears any earlier selection, so the first long-pressed item
            // starts a fresh one.
            if (!g.selectionMode) {
                g.selectionMode = true;
                g.selectedUris.clear();
            }
            g.toggleSelection(item.uri);
            // Returning TRUE reports the long click as handled.
            return Boolean.TRUE;
        }
        case 0: {
            GalleryEntry item = (GalleryEntry) arg;
            Intrinsics.checkNotNullParameter(item, "item");
            GalleryActivity g = activity;
            if (g.selectionMode) {
                g.toggleSelection(item.uri);
            } else {
                // toList stores a new list, so later changes to mediaItems do not change
                // ScanState.items.
                ScanState.items = CollectionsKt.toList(g.mediaItems);
                Iterator<GalleryEntry> it = g.mediaItems.iterator();
                int idx = 0;
                // Finds the clicked item's position by uri. For items [a, b, c] and a click on b
                // the index is 1; a uri that is not found gives -1, which is stored below as 0.
                while (true) {
                    if (!it.hasNext()) { idx = -1; break; }
                    if (it.next().uri.equals(item.uri)) break;
                    idx++;
                }
                ScanState.revision = idx >= 0 ? idx : 0;
                if (!item.isVideo) {
                    // Start decoding the full image before the viewer opens.
                    int maxPx = Math.max(g.getResources().getDisplayMetrics().widthPixels, g.getResources().getDisplayMetrics().heightPixels);
                    ContentResolver contentResolver = g.getContentResolver();
                    // The decode is queued only when BitmapLoader's cache has nothing for this item's key.
                    // It is sized to the larger screen dimension.
                    if (BitmapLoader.bitmapCache.get(BitmapLoader.cacheKey(item.uri)) == null) {
                        MediaInfoTask task = new MediaInfoTask(contentResolver, item.uri, maxPx, 3);
                        BitmapLoader.executor.execute(task);
                    }
                }
                // The viewer gets the uri as a string, the video flag and the name as extras, and
                // is started through requestLauncher with a fade transition.
                Intent intent = new Intent(g, MediaViewerActivity.class);
                intent.putExtra("uri", item.uri.toString());
                intent.putExtra("is_video", item.isVideo);
                intent.putExtra("name", item.name);
                g.requestLauncher.launch(intent);
                g.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            return Unit.INSTANCE;
        }
        }
    }
}
