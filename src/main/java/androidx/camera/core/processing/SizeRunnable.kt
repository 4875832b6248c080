/*
 * Runnable that does one of two things by kind. Kind 0 forwards the width and height to
 * SurfaceEdge.c. Any other kind resizes a TextureView to the largest size with the given aspect
 * ratio that fits its parent, and centers it.
 */
package androidx.camera.core.processing

import android.view.Gravity
import android.view.TextureView
import android.widget.FrameLayout
import app.core.FloatMath

class SizeRunnable(val target: Any, val width: Int, val height: Int, val kind: Int) :
    Runnable {

    override fun run() {
        when(kind) {
            0 -> {
                SurfaceEdge.c(target as SurfaceEdge, width, height)
            }

            else -> {
                val tv = target as TextureView
                val parent = tv.parent
                val container = parent as? android.view.View
                if (container != null) {
                    // Parent sizes are raised to at least 1, so a parent that has not been laid
                    // out yet still gives a positive scale.
                    val cw = FloatMath.atLeast(container.width.toFloat(), 1f)
                    val ch = FloatMath.atLeast(container.height.toFloat(), 1f)
                    val vw = width.toFloat()
                    val vh = height.toFloat()
                    // Example: a 1080x1920 parent with 1920x1080 content gives min(0.5625, 1.78) =
                    // 0.5625, so the view becomes 1080x607.
                    val scale = minOf(cw / vw, ch / vh)
                    val fw = (vw * scale).toInt().coerceAtLeast(1)
                    val fh = (vh * scale).toInt().coerceAtLeast(1)
                    val lp =
                        tv.layoutParams as FrameLayout.LayoutParams
                    lp.width = fw
                    lp.height = fh
                    lp.gravity = Gravity.CENTER
                    tv.layoutParams = lp
                }
            }
        }
    }
}
