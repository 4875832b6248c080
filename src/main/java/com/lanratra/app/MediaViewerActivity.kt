/*
 * Full-screen pager activity that shows gallery entries one page at a time and plays videos
 * through a MediaPlayer drawn on the current page's TextureView. onCreate fills mediaItems from
 * ScanState, or builds a single entry from the intent extras, then finds the views, attaches
 * listeners and binds the start page; later page changes are reported through a PageChangeCallback
 * that holds the activity. Only one player exists at a time: playItem releases the previous one
 * before building the next, and the flags prepared, pendingPlay, seeking and releasing tie it to
 * the play button, the seek bar and a 500 ms progress loop. The top and playback bars fade out on
 * a main-thread timer that each interaction restarts, and loadToken is bumped whenever the current
 * info load should stop counting.
 */
package com.lanratra.app

import androidx.core.view.ViewCompat
import compat.PageTransformer

import app.core.WindowInsetsHelper
import app.core.EdgeToEdgeHelper

import app.camera.MediaInfoTask

import paging.PageChangeCallback

import android.content.res.Configuration
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.TextureView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.camera.core.processing.SizeRunnable
import androidx.viewpager2.widget.ViewPager2

import app.camera.BitmapLoader
import app.camera.ViewerClickListener
import app.camera.PlayerSurfaceCallback
import app.camera.ItemLongClickListener
import app.camera.NoOpClickListener
import app.camera.AppPreferences
import app.camera.ValueSupplier
import app.camera.ZoomablePageHolder
import app.camera.MediaPagerAdapter
import app.camera.VideoSurfaceListener
import camera.TextureLayoutListener
import app.camera.GalleryEntry
import app.camera.ScanState

import ui.InsetsListener

import androidx.appcompat.app.AppCompatActivity

import java.util.ArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

class MediaViewerActivity : AppCompatActivity() {
    /**
     * The single live player; releasePlayer nulls it before tearing it down, so code that reads it
     * after a release sees null.
     */
    @JvmField var mediaPlayer: MediaPlayer? = null

    @JvmField var textureView: TextureView? = null

    /**
     * True while the user drags the seek bar, so updateProgress does not move the thumb under the
     * finger.
     */
    @JvmField var seeking = false
    @JvmField var releasing = false
    /**
     * prepared and pendingPlay work together: togglePlayPause sets pendingPlay when the player is
     * not yet prepared, and releasePlayer clears both.
     */
    @JvmField var prepared = false
    @JvmField var pendingPlay = false
    @JvmField var currentUri: Uri? = null

    @JvmField var resultOk = false
    @JvmField var controlsVisible = true
    @JvmField var infoVisible = false
    /**
     * Pages shown by the pager; an index into this list equals the pager's adapter position.
     */
    @JvmField val mediaItems = mutableListOf<GalleryEntry>()
    lateinit var pager: ViewPager2
    @JvmField var adapter: MediaPagerAdapter? = null
    lateinit var topBar: LinearLayout
    lateinit var contentContainer: LinearLayout
    lateinit var playbackBar: LinearLayout
    lateinit var infoPanel: LinearLayout
    lateinit var infoText: TextView
    lateinit var infoActions: LinearLayout
    lateinit var btnInfoPrimary: TextView
    lateinit var btnInfoSecondary: TextView
    lateinit var btnInfo: ImageButton
    lateinit var titleView: TextView
    lateinit var counterView: TextView
    lateinit var btnPlayPause: TextView
    lateinit var seekBar: SeekBar
    lateinit var timeCurrent: TextView
    lateinit var timeTotal: TextView
    @JvmField var infoMessage: String = ""
    @JvmField val hideHandler = Handler(Looper.getMainLooper())
    /**
     * Posted by scheduleHide and removed before each reschedule, so only the latest interaction's
     * delay applies.
     */
    @JvmField val hideControlsRunnable = Runnable {
        setControlsVisible(false)
    }
    @JvmField val updateHandler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every 500 ms; it is started at the end of onCreate and stopped only by
     * onDestroy clearing updateHandler.
     */
    val updateRunnable = object : Runnable {
        override fun run() {
            updateProgress()
            updateHandler.postDelayed(this, 500)
        }
    }
    @JvmField var currentIndex = -1
    @JvmField var currentToast: Toast? = null
    val hintRunnable = Runnable { currentToast?.cancel() }
    /**
     * Reads pager.currentItem when it runs, so a late post still preloads around the page showing
     * at that moment.
     */
    val preloadRunnable = Runnable { preloadAdjacent(pager.currentItem) }
    @JvmField val thumbnailSize: Lazy<Int> = lazy(ValueSupplier(this, 3)) as Lazy<Int>
    @JvmField val decodeExecutor = Executors.newFixedThreadPool(2)
    val loadExecutor = Executors.newSingleThreadExecutor()
    /**
     * Incrementing this makes any earlier token passed to MediaInfoTask no longer the current
     * value; loadInfo, setInfoVisible(false) and onDestroy each increment it.
     */
    @JvmField val loadToken = AtomicInteger(0)
    var insetOffset = 0
    lateinit var prefs: AppPreferences
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowInsetsHelper.configure(window)
        setContentView(R.layout.activity_media_viewer)
        prefs = AppPreferences(this)
        // Entries come from ScanState first; the intent extras are only a fallback when that list
        // is empty.
        mediaItems.addAll(ScanState.items as List<GalleryEntry>)
        if (mediaItems.isEmpty()) {
            val fallbackUri = intent.getStringExtra("uri")
            // With nothing to show the activity finishes before any view fields are set, which is
            // why onDestroy checks whether pager is initialized.
            if (fallbackUri.isNullOrBlank()) {
                finish()
                return
            }
            // The fallback entry takes its name and video flag from the extras, a missing name
            // becoming an empty string, with 0L as the last value.
            mediaItems += GalleryEntry(
                Uri.parse(fallbackUri),
                intent.getStringExtra("name").orEmpty(),
                intent.getBooleanExtra("is_video", false),
                0L
            )
        }
        pager = findViewById(R.id.viewPager)
        topBar = findViewById(R.id.topBar)
        contentContainer = findViewById(R.id.contentContainer)
        playbackBar = findViewById(R.id.playbackBar)
        infoPanel = findViewById(R.id.infoPanel)
        infoText = findViewById(R.id.infoText)
        infoActions = findViewById(R.id.infoActions)
        btnInfoPrimary = findViewById(R.id.btnInfoPrimary)
        btnInfoSecondary = findViewById(R.id.btnInfoSecondary)
        btnInfo = findViewById(R.id.btnInfo)
        titleView = findViewById(R.id.titleView)
        counterView = findViewById(R.id.counterView)
        btnPlayPause = findViewById(R.id.btnPlayPause)
        seekBar = findViewById(R.id.seekBar)
        timeCurrent = findViewById(R.id.timeCurrent)
        timeTotal = findViewById(R.id.timeTotal)

        val decorView = findViewById<android.view.View>(R.id.rootLayout)
        ViewCompat.setOnApplyWindowInsetsListener(decorView, InsetsListener(6, this))
        ViewCompat.requestApplyInsets(decorView)
        // Applies the stored preference for whether the system navigation stays visible.
        EdgeToEdgeHelper.applySystemNavVisibility(this, prefs.showSystemNav)

        adapter = MediaPagerAdapter(this)
        pager.adapter = adapter
        // Keeps two pages on each side laid out, so neighbouring holders usually exist before they
        // are swiped in.
        pager.offscreenPageLimit = 2
        try {
            // Takes the pager's inner RecyclerView from its private field "j" by reflection; if
            // any lookup fails, the catch below leaves the pager with its default settings.
            val viewPagerField = ViewPager2::class.java.getDeclaredField("j").apply {
                isAccessible = true
            }
            val recyclerView = viewPagerField.get(pager) as androidx.recyclerview.widget.RecyclerView
            recyclerView.overScrollMode = androidx.recyclerview.widget.RecyclerView.OVER_SCROLL_NEVER
            // Caches up to 8 detached page views and drops item animations, so swiping back and
            // forth rebinds less.
            recyclerView.setItemViewCacheSize(8)
            recyclerView.itemAnimator = null
            val recyclerClass = androidx.recyclerview.widget.RecyclerView::class.java
            // The int in private field "U" is divided by 4 with a floor of 2: a value of 100
            // becomes 25, and a value of 4 becomes 2 rather than 1.
            val flingField = recyclerClass.getDeclaredField("U").apply { isAccessible = true }
            val oldFling = flingField.getInt(recyclerView)
            flingField.setInt(recyclerView, (oldFling / 4).coerceAtLeast(2))
            // Field "W" gets the same quarter but with a floor of 10: 100 becomes 25, and 20
            // becomes 10.
            val overflingField = recyclerClass.getDeclaredField("W").apply { isAccessible = true }
            val oldOverfling = overflingField.getInt(recyclerView)
            overflingField.setInt(recyclerView, (oldOverfling / 4).coerceAtLeast(10))
            // Field "a0" is doubled with no bound, so a value of 8000 becomes 16000.
            val flingValsField = recyclerClass.getDeclaredField("a0").apply { isAccessible = true }
            flingValsField.setInt(recyclerView, flingValsField.getInt(recyclerView) * 2)
        } catch (_: Exception) {
        }
        pager.setPageTransformer(PageTransformer())
        // ScanState.revision is clamped into the list bounds: with 5 items, 9 becomes 4 and -2
        // becomes 0; a one-item list gives 0.
        val start = ScanState.revision.coerceIn(0, mediaItems.lastIndex.coerceAtLeast(0))
        // Jump to the start page without smooth scrolling.
        pager.setCurrentItem(start, false)
        updateItemInfo(start)
        // Preloads at once and again 60 ms later through preloadRunnable, by which time the pager
        // may have settled on its page.
        preloadAdjacent(start)
        // Set after the start page is bound, so later selections can be compared against it.
        currentIndex = start
        pager.postDelayed(preloadRunnable, 60)
        // A start page set before the first layout is not reported as selected, so it is bound here.
        pager.post(app.camera.DeferredAction(this, start, 0))
        // Register the page change callback with the pager.
        pager.registerOnPageChangeCallback(PageChangeCallback(this))

        findViewById<android.view.View>(R.id.btnClose).setOnClickListener { close() }
        btnInfo.setOnClickListener {
            // With no entry under the pager there is nothing to describe, so the click does
            // nothing and the controls timer is not restarted.
            val item = getCurrentItem()
            if (item == null) {
                return@setOnClickListener
            }
            val nowVisible = !infoVisible
            setInfoVisible(nowVisible)
            if (nowVisible) {
                // Info is loaded only when the panel opens; closing it goes through
                // setInfoVisible(false), which clears the text and bumps loadToken.
                loadInfo()
            }
            showControls()
        }
        findViewById<ImageButton>(R.id.btnDelete).setOnClickListener(ViewerClickListener(this, 5))
        findViewById<ImageButton>(R.id.btnShare).setOnClickListener(ViewerClickListener(this, 3))
        findViewById<ImageButton>(R.id.btnEdit).setOnClickListener(ViewerClickListener(this, 4))
        infoText.setOnLongClickListener(ItemLongClickListener(this))
        // Keeps taps on the info panel from reaching the views below it.
        infoPanel.setOnClickListener(NoOpClickListener())
        btnPlayPause.setOnClickListener {
            showControls()
            togglePlayPause()
        }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only the label moves while dragging; the player seeks once, in
                // onStopTrackingTouch, so a drag does not issue a seek per step.
                val player = mediaPlayer ?: return
                if (!fromUser || !seeking) return
                val duration = player.duration
                if (duration > 0) {
                    // Progress is taken as thousandths of the duration: 90 000 ms at progress 250
                    // gives 22 500 ms, shown as 0:22. The Long product keeps long durations from
                    // overflowing Int.
                    val target = (duration.toLong() * progress / 1000L).toInt()
                    timeCurrent.text = formatTime(target)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                seeking = true
                // Cancels the pending hide so the bars stay up during the drag;
                // onStopTrackingTouch reschedules it through showControls.
                hideHandler.removeCallbacks(hideControlsRunnable)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val player = mediaPlayer ?: return
                val duration = player.duration
                if (duration > 0 && seekBar != null) {
                    val target = (duration.toLong() * seekBar.progress / 1000L).toInt()
                    player.seekTo(target)
                }
                // Cleared even when the duration is unknown, so updateProgress resumes after any
                // drag.
                seeking = false
                showControls()
            }
        })
        topBar.setOnClickListener { showControls() }
        playbackBar.setOnClickListener { showControls() }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                close()
            }
        })
        showControls()
        // Starts the 500 ms progress loop, which runs even while no video is playing and then
        // returns early because mediaPlayer is null.
        updateHandler.post(updateRunnable)
    }

    override fun onDestroy() {
        // Bumped first so an info load still running counts as stale before the executors shut
        // down.
        loadToken.incrementAndGet()
        updateHandler.removeCallbacksAndMessages(null)
        hideHandler.removeCallbacksAndMessages(null)
        // onCreate finishes before the pager is set when there is nothing to show.
        if (::pager.isInitialized) pager.removeCallbacks(preloadRunnable)
        releasePlayer()
        // shutdownNow interrupts running work and drops queued tasks, so results may never arrive
        // after this point.
        decodeExecutor.shutdownNow()
        loadExecutor.shutdownNow()
        super.onDestroy()
    }

    override fun onStop() {
        try {
            // Pauses without releasing, so returning to the activity keeps the video's position;
            // the try swallows state errors from a player in a bad state.
            mediaPlayer?.pause()
        } catch (_: Exception) {
        }
        hideHandler.removeCallbacks(hideControlsRunnable)
        super.onStop()
    }

    fun loadInfo() {
        val item = getCurrentItem() ?: return
        // A fresh token makes any earlier load stale, and the panel is reset to its loading text
        // before the task is queued.
        val token = loadToken.incrementAndGet()
        infoText.text = getString(R.string.info_loading)
        infoActions.visibility = android.view.View.GONE
        btnInfoPrimary.visibility = android.view.View.GONE
        btnInfoSecondary.visibility = android.view.View.GONE
        infoMessage = ""
        loadExecutor.execute(MediaInfoTask(this, item, token, 4))
    }

    fun setControlsVisible(visible: Boolean) {
        controlsVisible = visible
        if (visible) {
            topBar.visibility = android.view.View.VISIBLE
            topBar.animate().alpha(1f).setDuration(120).start()
            // The playback bar is only brought back for video entries; hiding fades both bars and
            // sets them GONE in the end action, once the 120 ms fade finishes.
            if (getCurrentItem()?.isVideo == true) {
                playbackBar.visibility = android.view.View.VISIBLE
                playbackBar.animate().alpha(1f).setDuration(120).start()
            }
            // Padding is redone because which bar sits lowest depends on the visibility just set.
            updateBarPadding()
        } else {
            topBar.animate().alpha(0f).setDuration(120).withEndAction {
                topBar.visibility = android.view.View.GONE
            }.start()
            playbackBar.animate().alpha(0f).setDuration(120).withEndAction {
                playbackBar.visibility = android.view.View.GONE
            }.start()
        }
    }

    fun setInfoVisible(visible: Boolean) {
        infoVisible = visible
        infoPanel.visibility = if (visible) android.view.View.VISIBLE else android.view.View.GONE
        // A dimmed button marks the panel as closed.
        btnInfo.alpha = if (visible) 1f else 0.85f
        if (!visible) {
            loadToken.incrementAndGet()
            infoMessage = ""
            infoText.text = ""
            infoActions.visibility = android.view.View.GONE
            btnInfoPrimary.visibility = android.view.View.GONE
            btnInfoSecondary.visibility = android.view.View.GONE
        } else {
            showControls()
        }
        updateBarPadding()
    }

    fun showHint() {
        currentToast?.cancel()
        // Any earlier toast and its pending cancel are dropped, so repeated hints replace one
        // another instead of queuing.
        hideHandler.removeCallbacks(hintRunnable)
        val toast = Toast.makeText(this, R.string.viewer_hint, Toast.LENGTH_SHORT)
        toast.show()
        currentToast = toast
        // Cancels the toast after 800 ms, shorter than Toast.LENGTH_SHORT.
        hideHandler.postDelayed(hintRunnable, 800)
    }

    fun togglePlayPause() {
        val player = mediaPlayer ?: return
        // Before preparation no start or pause is issued; the button already shows the playing
        // label and pendingPlay records the request.
        if (!prepared) {
            // Start as soon as the player is prepared.
            pendingPlay = true
            btnPlayPause.text = "\u275a\u275a"
            return
        }
        // The button text follows the state that is reached, and updateProgress rewrites it every
        // 500 ms from player.isPlaying anyway.
        try {
            if (player.isPlaying) {
                player.pause()
                btnPlayPause.text = "\u25b6"
            } else {
                player.start()
                btnPlayPause.text = "\u275a\u275a"
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Gives the extra bottom inset only to the lowest visible strip: the playback bar when it is
     * shown or about to be shown for a video, otherwise the info panel if it is open, otherwise
     * the playback bar. With insetOffset 48 and density 2, the bottom becomes 20 + 48 = 68 px.
     */
    fun updateBarPadding() {
        val side = dp(10)
        val top = dp(10)
        val bottom = dp(10) + insetOffset
        val infoVisible = infoPanel.visibility == android.view.View.VISIBLE
        // Counts a video with controls showing even if the bar is still GONE, so padding is right
        // before the bar appears.
        val needsPlaybackPadding = playbackBar.visibility == android.view.View.VISIBLE || (getCurrentItem()?.isVideo == true && controlsVisible)
        if (needsPlaybackPadding) {
            infoPanel.setPadding(side + 2, top, side + 2, top)
            playbackBar.setPadding(side, top, side, bottom)
        } else if (infoVisible) {
            infoPanel.setPadding(side + 2, top, side + 2, bottom)
            playbackBar.setPadding(side, top, side, top)
        } else {
            infoPanel.setPadding(side + 2, top, side + 2, top)
            playbackBar.setPadding(side, top, side, bottom)
        }
    }

    fun playItem(index: Int) {
        // An index outside the list does nothing.
        val item = mediaItems.getOrNull(index) ?: return
        if (!item.isVideo) {
            if (controlsVisible) {
                playbackBar.visibility = android.view.View.GONE
            }
            return
        }
        if (controlsVisible) {
            playbackBar.visibility = android.view.View.VISIBLE
        }
        val holder = getPageHolder(index)
        if (holder == null) {
            // The page's holder may not be bound yet; retries every 40 ms until it exists, while the
            // pager still shows that page.
            pager.postDelayed(app.camera.DeferredAction(this, index, 0), 40)
            return
        }
        // The previous player is released only once the new page's holder exists, so a retry does
        // not stop the current video early.
        releasePlayer()
        textureView = holder.textureView
        currentUri = item.uri
        val player = PlayerSurfaceCallback(this, item, holder.textureView)
        // When the surface already exists, the callback receives a Surface at once; otherwise
        // VideoSurfaceListener waits until the TextureView makes one available.
        if (holder.textureView.isAvailable) {
            holder.textureView.surfaceTexture?.let { surface ->
                player(Surface(surface))
            }
        } else {
            holder.textureView.surfaceTextureListener = VideoSurfaceListener(this, holder.textureView, item, player)
        }
    }

    fun releasePlayer() {
        // releasing stays true for the whole teardown, and mediaPlayer and textureView are cleared
        // before it, so other code sees no player while this one is being torn down.
        releasing = true
        currentUri = null
        prepared = false
        pendingPlay = false
        val player = mediaPlayer
        mediaPlayer = null
        textureView = null
        // Listeners and the surface are detached first, so callbacks raised by stop or reset act
        // on nothing; each later step has its own try, so one failure does not skip release.
        try {
            player?.setOnErrorListener(null)
            player?.setOnPreparedListener(null)
            player?.setOnCompletionListener(null)
            player?.setSurface(null)
        } catch (_: Exception) {
        }
        try {
            player?.stop()
        } catch (_: Exception) {
        }
        try {
            player?.reset()
        } catch (_: Exception) {
        }
        try {
            player?.release()
        } catch (_: Exception) {
        }
        releasing = false
    }

    fun updateItemInfo(index: Int) {
        val item = mediaItems.getOrNull(index) ?: return
        // A blank name falls back to the default video or image name resource.
        val name = item.name.ifBlank { if (item.isVideo) getString(R.string.default_video_name) else getString(R.string.default_image_name) }
        titleView.text = name
        // Shown as a 1-based position: index 0 of 12 items formats with 1 and 12.
        counterView.text = getString(R.string.viewer_counter, index + 1, mediaItems.size)
        if (item.isVideo) {
            if (controlsVisible) {
                playbackBar.visibility = android.view.View.VISIBLE
            }
        } else {
            // Images always hide the bar, while videos only show it when controls are visible, so
            // hidden controls do not reappear on page change.
            playbackBar.visibility = android.view.View.GONE
        }
        updateBarPadding()
    }

    fun updateProgress() {
        if (seeking) return
        val player = mediaPlayer ?: return
        try {
            val duration = player.duration
            val position = player.currentPosition
            if (duration > 0) {
                // Position is turned into thousandths: 30 000 of 120 000 ms gives 250, clamped to
                // 0..1000. With duration 0 or less, the bar and times stay unchanged.
                seekBar.progress = (position * 1000L / duration).toInt().coerceIn(0, 1000)
                timeCurrent.text = formatTime(position)
                timeTotal.text = formatTime(duration)
            }
            btnPlayPause.text = if (player.isPlaying) "\u275a\u275a" else "\u25b6"
        } catch (_: Exception) {
        }
    }

    fun showControls() {
        setControlsVisible(true)
        scheduleHide()
    }

    fun scheduleHide() {
        hideHandler.removeCallbacks(hideControlsRunnable)
        // Landscape and portrait read separate fade delays; a value of 0 or less leaves the
        // controls up until the next hide, and 3 posts the hide after 3000 ms.
        val seconds = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            prefs.viewerLandscapeFadeSec
        } else {
            prefs.viewerFadeSec
        }
        if (seconds > 0) {
            hideHandler.postDelayed(hideControlsRunnable, seconds * 1000L)
        }
    }

    fun getCurrentItem(): GalleryEntry? {
        // Null when the pager position is outside mediaItems.
        return mediaItems.getOrNull(pager.currentItem)
    }

    fun getPageHolder(position: Int): ZoomablePageHolder? {
        // ViewPager2 keeps its RecyclerView as its first child; a page whose holder is not
        // attached or not a ZoomablePageHolder yields null.
        val child = pager.getChildAt(0)
        val recycler = child as? androidx.recyclerview.widget.RecyclerView ?: return null
        return recycler.findViewHolderForAdapterPosition(position) as? ZoomablePageHolder
    }

    fun preloadAdjacent(center: Int) {
        // Covers the current page and one on each side; out-of-range indices such as -1 for the
        // first page are skipped by getOrNull.
        val start = (center - 1)
        val end = (center + 1)
        for (i in start..end) {
            val item = mediaItems.getOrNull(i) ?: continue
            if (item.isVideo) continue
            val resolver = contentResolver
            val size = thumbnailSize.value
            val uri = item.uri
            // Only images that are not already in BitmapLoader's cache are queued, so revisiting a
            // page does not decode it twice.
            if (BitmapLoader.bitmapCache.get(BitmapLoader.cacheKey(uri)) == null) {
                BitmapLoader.executor.execute(MediaInfoTask(resolver, uri, size, 3))
            }
        }
    }

    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)
        // Backgrounds are set again after the configuration change.
        topBar.setBackgroundResource(R.drawable.bg_viewer_top)
        playbackBar.setBackgroundResource(R.drawable.bg_viewer_bottom)
        infoPanel.setBackgroundResource(R.drawable.bg_viewer_bottom)
        scheduleHide()
        val item = getCurrentItem() ?: return
        val holder = getPageHolder(pager.currentItem) ?: return
        // Nothing below runs until the current page's holder and its zoom layer exist.
        val zoomLayer = holder.zoomLayer ?: return
        if (!item.isVideo) {
            // For images the zoom is reset, since the old zoom was laid out for the previous size.
            getPageHolder(pager.currentItem)?.reset()
            updateBarPadding()
            return
        }
        updateBarPadding()
        val player = mediaPlayer ?: return
        val textureView = textureView ?: return
        // For a playing video, a layout listener on the zoom layer receives the texture view and
        // player, so the video can be fitted again after the new layout.
        zoomLayer.addOnLayoutChangeListener(TextureLayoutListener(zoomLayer, this, textureView, player))
    }

    fun close() {
        // Releases the player before finishing, so playback stops during the fade-out animation.
        releasePlayer()
        if (resultOk) {
            // RESULT_OK is only set when resultOk was raised; otherwise the caller gets the
            // default result.
            setResult(RESULT_OK)
        }
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
    /**
     * Truncates toward zero: 10 dp at density 2.75 gives 27 px.
     */
    fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    companion object {
        @JvmStatic
        fun setTextureSize(textureView: TextureView, videoWidth: Int, videoHeight: Int) {
            // Sizes of zero or less are ignored; valid ones are applied on the view's next
            // message-loop pass.
            if (videoWidth <= 0 || videoHeight <= 0) return
            textureView.post(SizeRunnable(textureView, videoWidth, videoHeight, 1))
        }

        @JvmStatic
        fun formatTime(ms: Int): String {
            // Negative input shows 0:00, and minutes are not folded into hours: 125 000 ms gives
            // "2:05" and 3 725 000 ms gives "62:05".
            val totalSeconds = (ms / 1000).coerceAtLeast(0)
            val minutes = totalSeconds / 60
            val seconds = totalSeconds % 60
            return "%d:%02d".format(minutes, seconds)
        }
    }
}
