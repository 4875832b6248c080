/*
 * Reacts to window insets by giving the bottom system-bar inset to the activity. It then pads and
 * sizes a bottom-anchored panel so the panel clears the bars.
 */
package app.camera

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.lanratra.app.MainActivity

class InsetsListener(
    val activity: MainActivity,
    val density: Float,
    val panel: View,
    val padding: Int,
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // 7: status, navigation and caption bars
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        activity.bottomInset = bars.bottom
        activity.updateLayoutMetrics()
        val d = density
        val top: Int = bars.top
        val side: Int = padding
        val sheetPadTop: Int = (12 * d).toInt()
        val sheetPadBottom: Int = (20 * d).toInt()
        // The padding adds 12dp below the top bar and 20dp above the bottom bar, with the given
        // padding on both sides.
        panel.setPadding(side, top + sheetPadTop, side, bars.bottom + sheetPadBottom)
        val screen: Int = activity.resources.displayMetrics.heightPixels
        val margin: Int = (8 * d).toInt()
        val available: Int = screen - bars.top - margin
        val min: Int = (280 * d).toInt()
        // Example: at density 3 with a 2400px screen and an 80px top bar, 2400 - 80 - 24 = 2296,
        // which is above the 840px floor, so the sheet is 2296px tall.
        val sheetHeight: Int = available.coerceAtLeast(min)
        val lp = panel.layoutParams as FrameLayout.LayoutParams
        lp.gravity = Gravity.BOTTOM
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT
        lp.height = sheetHeight
        panel.layoutParams = lp
        // The insets are returned unconsumed, so other views still receive them.
        return insets
    }
}
