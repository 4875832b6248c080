/*
 * Receives a Surface and, if the viewer still shows this item, creates a MediaPlayer bound to that
 * surface, attaches prepared, completion and error listeners, and starts asynchronous preparation.
 * The player is handed to the viewer only after setup succeeds; if setup fails, it releases the
 * player and shows a hint when that still applies.
 */
package app.camera;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;

import com.lanratra.app.MediaViewerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerSurfaceCallback implements Function1<Object, Object> {
    public final MediaViewerActivity viewer;
    public final GalleryEntry item;
    public final TextureView $textureView;

    public PlayerSurfaceCallback(MediaViewerActivity mediaViewerActivity, GalleryEntry galleryEntry, TextureView textureView) {
        this.viewer = mediaViewerActivity;
        this.item = galleryEntry;
        this.$textureView = textureView;
    }

    @Override
    public final Object invoke(Object obj) {
        Uri itemUri;
        Uri activeUri;
        Surface surface;
        surface = (Surface) obj;
        Intrinsics.checkNotNullParameter(surface, "surface");
        // currentUri may have changed since this callback was created, so the URIs are compared
        // before any player is made.
        activeUri = this.viewer.currentUri;
        itemUri = this.item.uri;
        // only start playback if the item is still the one being shown
        if (Intrinsics.areEqual(activeUri, itemUri)) {
            MediaPlayer mPlayer = null;
            try {
                mPlayer = new MediaPlayer();
                mPlayer.setDataSource(this.viewer, itemUri);
                mPlayer.setSurface(surface);
                mPlayer.setOnPreparedListener(new VideoPreparedListener(this.viewer, this.item, this.$textureView));
                mPlayer.setOnCompletionListener(new VideoCompletionListener(this.viewer));
                mPlayer.setOnErrorListener(new VideoErrorListener(this.viewer, this.item));
                // prepareAsync returns at once, and VideoPreparedListener continues once
                // preparation finishes.
                mPlayer.prepareAsync();
                // Stored only after every setup step has succeeded.
                this.viewer.mediaPlayer = mPlayer;
            } catch (Exception er) {
                // The failed player is never stored, so it is released here.
                if (mPlayer != null) mPlayer.release();
                // currentUri is read again so the hint appears only while this item is still
                // current and the viewer is not releasing.
                activeUri = this.viewer.currentUri;
                if (!this.viewer.releasing && Intrinsics.areEqual(activeUri, itemUri)) {
                    this.viewer.showHint();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
