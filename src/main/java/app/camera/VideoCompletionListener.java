/*
 * When playback reaches the end, sets the play/pause button to the play glyph, moves the seek bar
 * to 1000 and shows the viewer controls. The activity's button and seek bar must already be set;
 * otherwise an uninitialized-property exception is thrown.
 */
package app.camera;

import android.media.MediaPlayer;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanratra.app.MediaViewerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MediaViewerActivity activity;
    public VideoCompletionListener(MediaViewerActivity activity) { this.activity = activity; }

    @Override public void onCompletion(MediaPlayer mp) {
        TextView btnPlayPause = activity.btnPlayPause;
        if (btnPlayPause == null) { Intrinsics.throwUninitializedPropertyAccessException("btnPlayPause"); throw null; }
        btnPlayPause.setText("▶");
        ProgressBar seekBar = activity.seekBar;
        if (seekBar == null) { Intrinsics.throwUninitializedPropertyAccessException("seekBar"); throw null; }
        seekBar.setProgress(1000);
        activity.showControls();
    }
}
