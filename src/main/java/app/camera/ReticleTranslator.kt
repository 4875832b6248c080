/*
 * Moves the focus reticle so its center sits at (x, y), kept within its parent's bounds.
 */
package app.camera

import android.view.View
import android.view.ViewGroup
import app.core.FloatMath
import com.lanratra.app.MainActivity

class ReticleTranslator(val activity: MainActivity, val x: Float, val y: Float) :
    Runnable {

    override fun run() {
        val reticle: View = activity.focusReticle
        val width: Float = reticle.width.toFloat()
        val height: Float = reticle.height.toFloat()
        val parent: ViewGroup = reticle.parent as ViewGroup
        val tx: Float =
            FloatMath.clamp(x - width / 2f, 0f, FloatMath.atLeast(parent.width - width, 0f))
        val ty: Float =
            FloatMath.clamp(y - height / 2f, 0f, FloatMath.atLeast(parent.height - height, 0f))
        reticle.setTranslationX(tx)
        reticle.setTranslationY(ty)
    }
}
