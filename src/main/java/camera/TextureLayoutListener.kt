package camera

import android.media.MediaPlayer
import android.view.TextureView
import android.view.View
import com.lanratra.app.MediaViewerActivity

/**
 * Fits the video texture once after the zoom layer's next layout (e.g. after a rotation), then
 * removes itself.
 */
class TextureLayoutListener(
    val zoomLayer: View,
    val viewer: MediaViewerActivity,
    val textureView: TextureView,
    val player: MediaPlayer,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        zoomLayer.removeOnLayoutChangeListener(this)
        MediaViewerActivity.setTextureSize(textureView, player.videoWidth, player.videoHeight)
    }
}
