/*
 * Finishes setting up a prepared MediaPlayer for one viewer item. It sizes the TextureView to the
 * video, shows the duration, resets the seek bar and marks the activity prepared. It then either
 * starts playback with the pause glyph shown or waits with the play glyph. A player prepared for
 * an item that is no longer shown, or prepared while the activity is releasing, is released
 * instead.
 */
package app.camera;

import android.media.MediaPlayer;
import android.view.TextureView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanratra.app.MediaViewerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final MediaViewerActivity activity;
    public final GalleryEntry state;
    public final TextureView textureView;
    public VideoPreparedListener(MediaViewerActivity activity, GalleryEntry state, TextureView textureView) {
        this.activity = activity; this.state = state; this.textureView = textureView;
    }

    @Override public void onPrepared(MediaPlayer p) {
        // Only use the player if it still belongs to the shown item.
        if (Intrinsics.areEqual(activity.currentUri, state.uri) && !activity.releasing) {
            p.setLooping(false);
            int vw = p.getVideoWidth();
            int vh = p.getVideoHeight();
            MediaViewerActivity.setTextureSize(textureView, vw, vh);
            TextView timeTotal = activity.timeTotal;
            if (timeTotal == null) { Intrinsics.throwUninitializedPropertyAccessException("timeTotal"); throw null; }
            int dur = p.getDuration();
            timeTotal.setText(MediaViewerActivity.formatTime(dur));
            ProgressBar seekBar = activity.seekBar;
            if (seekBar == null) { Intrinsics.throwUninitializedPropertyAccessException("seekBar"); throw null; }
            seekBar.setProgress(0);
            activity.prepared = true;
            AppPreferences appPrefs = activity.prefs;
            if (appPrefs == null) { Intrinsics.throwUninitializedPropertyAccessException("prefs"); throw null; }
            // Playback starts if gallery_autoplay_videos is on (true when unset) or if
            // activity.pendingPlay is set.
            if (appPrefs.prefs.getBoolean("gallery_autoplay_videos", true) || activity.pendingPlay) {
                TextView btnPlayPause = activity.btnPlayPause;
                if (btnPlayPause == null) { Intrinsics.throwUninitializedPropertyAccessException("btnPlayPause"); throw null; }
                btnPlayPause.setText("❚❚");
                p.start();
            } else {
                TextView btnPlayPause = activity.btnPlayPause;
                if (btnPlayPause == null) { Intrinsics.throwUninitializedPropertyAccessException("btnPlayPause"); throw null; }
                btnPlayPause.setText("▶");
            }
            // pendingPlay is cleared on both paths, so a pending request is used by this player
            // only.
            activity.pendingPlay = false;
            // updateProgress runs last, after the seek bar and button reflect the new player.
            activity.updateProgress();
        } else {
            // Errors from release are ignored because the player is discarded either way.
            try { p.release(); } catch (Exception e) { /* ignored */ }
        }
    }
}
