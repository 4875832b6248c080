/*
 * A Runnable for MainActivity whose job is picked by task. Task 0 and the default case both reload
 * the gallery thumbnail. Task 1 hides the saved hint unless recording is running. Task 2 finds the
 * newest video or image in MediaStore, loads a small thumbnail for it and posts the result to the
 * activity's main handler, so only that outcome is handed back to the main thread.
 */
package app.camera;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Size;
import android.view.View;

import com.lanratra.app.MainActivity;

import java.util.Iterator;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public final class MainTask implements Runnable {
    public final MainActivity activity;
    public final int task;

    public MainTask(MainActivity mainActivity, int i) {
        this.task = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        Bitmap bitmap;
        switch (this.task) {
            case 0:
                this.activity.loadGalleryThumbnail();
                return;
            case 1:
                MainActivity mainActivity = this.activity;
                CameraController cameraController = mainActivity.recorder;
                // recorder and savedHint are late-set fields; reading either before MainActivity
                // assigns it throws.
                if (cameraController == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recorder");
                    throw null;
                }
                // While recording is active, the hint stays as it is.
                if (cameraController.recording) {
                    return;
                }
                View view = mainActivity.savedHint;
                if (view != null) {
                    view.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("savedHint");
                    throw null;
                }
            case 2:
                MainActivity mainActivity2 = this.activity;
                mainActivity2.getClass();
                Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                Intrinsics.checkNotNullExpressionValue(uri, "EXTERNAL_CONTENT_URI");
                // Queried with true for the video collection and false for images; either result
                // may be null, which the filter below drops.
                MediaHit latestVideo = MainActivity.findLatestRecording(mainActivity2, uri, true);
                Uri uri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                Intrinsics.checkNotNullExpressionValue(uri2, "EXTERNAL_CONTENT_URI");
                MediaHit latestImage = MainActivity.findLatestRecording(mainActivity2, uri2, false);
                // A strict less-than keeps the first hit when added values are equal. With both at
                // 500, the video wins because it is listed first.
                Iterator it = ArraysKt.filterNotNull(new MediaHit[]{latestVideo, latestImage}).iterator();
                // Pick the most recently added of the two
                Object latest;
                if (it.hasNext()) {
                    latest = it.next();
                    if (it.hasNext()) {
                        long added = ((MediaHit) latest).added;
                        do {
                            Object next = it.next();
                            long nextAdded = ((MediaHit) next).added;
                            if (added < nextAdded) {
                                latest = next;
                                added = nextAdded;
                            }
                        } while (it.hasNext());
                    }
                } else {
                    latest = null;
                }
                MediaHit newest = (MediaHit) latest;
                Pair pair;
                if (newest == null) {
                    pair = null;
                } else {
                    pair = new Pair(newest.uri, newest.isVideo);
                }
                if (pair != null) {
                    Uri mediaUri = (Uri) pair.getFirst();
                    boolean isVideo = ((Boolean) pair.getSecond()).booleanValue();
                    try {
                        int sdkInt = Build.VERSION.SDK_INT;
                        ContentResolver contentResolver = mainActivity2.getContentResolver();
                        // From API 29 the resolver builds a 192 by 192 thumbnail from the Uri;
                        // older versions use the legacy thumbnail tables, keyed by the row id
                        // parsed from the Uri. Any exception gives a null bitmap.
                        bitmap = sdkInt >= 29 ? contentResolver.loadThumbnail(mediaUri, new Size(192, 192), null) : isVideo ? MediaStore.Video.Thumbnails.getThumbnail(contentResolver, ContentUris.parseId(mediaUri), 1, null) : MediaStore.Images.Thumbnails.getThumbnail(contentResolver, ContentUris.parseId(mediaUri), 1, null);
                    } catch (Exception unused) {
                        bitmap = null;
                    }
                } else {
                    bitmap = null;
                }
                // The post happens even when nothing was found, with a null bitmap and a null
                // pair, so the receiver must handle both being null.
                mainActivity2.mainHandler.post(new androidx.camera.core.processing.MultiTargetRunnable(mainActivity2, bitmap, pair, 8));
                return;
            default:
                this.activity.loadGalleryThumbnail();
                return;
        }
    }
}
