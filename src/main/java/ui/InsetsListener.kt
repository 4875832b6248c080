package ui

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.lanratra.app.MediaViewerActivity

/**
 * The viewer's system-bar insets (kind 6): the top bar is padded below the status bar and the
 * bottom inset is kept in insetOffset for updateBarPadding.
 */
class InsetsListener(val kind: Int, val viewer: MediaViewerActivity) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        viewer.insetOffset = bars.bottom
        val topBar = viewer.topBar
        topBar.setPadding(topBar.paddingLeft, bars.top + viewer.dp(10), topBar.paddingRight, topBar.paddingBottom)
        viewer.updateBarPadding()
        // The insets are returned unchanged.
        return insets
    }
}
