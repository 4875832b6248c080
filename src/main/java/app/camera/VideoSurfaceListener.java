/*
 * Ties a viewer page's TextureView to video playback. A ready surface is wrapped in a new Surface
 * for the callback, a size change resizes the texture to the player's video dimensions, and
 * destruction detaches the player. It reads mediaPlayer, textureView and currentUri from the
 * activity, so it acts on whatever the activity holds when each callback fires.
 */
package app.camera;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import com.lanratra.app.MediaViewerActivity;

import java.util.Objects;

/**
 * TextureView.SurfaceTextureListener that hands the texture's Surface to a callback once the
 * surface is ready, provided the activity still shows the same texture and item.
 */
public final class VideoSurfaceListener implements TextureView.SurfaceTextureListener {
    public final MediaViewerActivity activity;
    public final TextureView textureView;
    public final GalleryEntry item;
    public final PlayerSurfaceCallback callback;

    public VideoSurfaceListener(MediaViewerActivity activity, TextureView textureView, GalleryEntry item, PlayerSurfaceCallback callback) {
        this.activity = activity;
        this.textureView = textureView;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        MediaViewerActivity activity = this.activity;
        // Ignore stale callbacks after the user moved to another page.
        if (Objects.equals(activity.textureView, textureView) && Objects.equals(activity.currentUri, item.uri)) {
            Surface surface = new Surface(st);
            callback.invoke(surface);
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
        // Without a player, size changes are ignored.
        MediaPlayer mp = activity.mediaPlayer;
        if (mp != null) {
            MediaViewerActivity.setTextureSize(textureView, mp.getVideoWidth(), mp.getVideoHeight());
        }
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture st) {}

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        // The player's surface is detached with errors swallowed, and returning true lets the
        // TextureView release the SurfaceTexture itself.
        try {
            MediaPlayer mp = activity.mediaPlayer;
            if (mp != null) {
                mp.setSurface(null);
            }
        } catch (Exception e) {}
        return true;
    }
}
