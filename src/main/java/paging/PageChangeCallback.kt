package paging

import androidx.viewpager2.widget.ViewPager2
import com.lanratra.app.MediaViewerActivity

/**
 * Follows the viewer's page: the page left behind goes back to 1x, then the new page's title,
 * counter and playback are set up, its neighbours preloaded and an open info panel reloaded.
 */
class PageChangeCallback(val viewer: MediaViewerActivity) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        if (viewer.currentIndex != position) {
            viewer.getPageHolder(viewer.currentIndex)?.reset()
        }
        viewer.updateItemInfo(position)
        viewer.playItem(position)
        viewer.preloadAdjacent(position)
        viewer.currentIndex = position
        if (viewer.infoVisible) {
            viewer.loadInfo()
        }
    }
}
