/*
 * On a MediaPlayer error, shows the viewer's hint only if the activity is not releasing and the
 * failing item is still the current one.
 */
package app.camera;

import android.media.MediaPlayer;

import com.lanratra.app.MediaViewerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final MediaViewerActivity activity;
    public final GalleryEntry state;
    public VideoErrorListener(MediaViewerActivity activity, GalleryEntry state) {
        this.activity = activity; this.state = state;
    }

    @Override public boolean onError(MediaPlayer mp, int what, int extra) {
        if (!activity.releasing) {
            if (Intrinsics.areEqual(activity.currentUri, state.uri)) activity.showHint();
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
