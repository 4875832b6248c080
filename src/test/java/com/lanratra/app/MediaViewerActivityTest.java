/*
 * Tests drive MediaViewerActivity under Robolectric against a test media provider that holds three
 * entries, newest first: an image with a QR code, a plain image and a video clip. Each test fills
 * the static ScanState and the intent extras the way a gallery click does, builds the activity,
 * then acts on it with fake pager drags, synthetic touch events, button clicks and main-looper
 * idling. Image decoding and info loading finish on background executors, so tests poll with
 * waitFor, which sleeps and idles the looper in turn. The entries list is rebuilt by setUp for
 * every test and copied into ScanState.items by open.
 */
package com.lanratra.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import androidx.camera.core.processing.SizeRunnable;
import app.camera.GalleryEntry;
import app.camera.ScanState;
import app.camera.ZoomablePageHolder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The viewer through MediaViewerActivity, opened the way the gallery's item click opens it. */
@RunWith(RobolectricTestRunner.class)
public class MediaViewerActivityTest {
    /**
     * Encoded into the first image so the info panel has a link to find and act on.
     */
    private static final String LINK = "https://example.com/lanratra";
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();
    /**
     * Kept in insertion order, which is also newest-first by date: index 0 is the QR image, 1 the
     * plain image, 2 the clip.
     */
    private final List<GalleryEntry> entries = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Installed before the adds below, each of which inserts a row through the resolver.
        TestMediaProvider.install();
        // Dates step back 1000 ms per entry, so the provider's date order matches the entries
        // order.
        long now = System.currentTimeMillis();
        add(false, "LanraTra_qr.jpg", now, png(qrCode(LINK)));
        // A blank 64 × 48 image with no code in it, so its info panel shows no link actions.
        add(false, "LanraTra_plain.jpg", now - 1000, png(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        // The clip's bytes are never played; the shadow media player gets its duration from the
        // media info registered below.
        Uri video = add(true, "LanraTra_clip.mp4", now - 2000, new byte[16]);
        // Host part: Robolectric's MediaPlayer plays nothing real; it is told the clip lasts 40 minutes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, video), new ShadowMediaPlayer.MediaInfo(2400000, 0));
    }

    /**
     * Inserts the row under the Movies or Pictures folder and records a GalleryEntry with the same
     * uri, name, kind and date, so the entries list and the provider agree.
     */
    private Uri add(boolean video, String name, long date, byte[] data) throws Exception {
        Uri uri = TestMediaProvider.add(resolver, video, name, video ? "Movies/LanraTra/" : "Pictures/LanraTra/", date, data);
        entries.add(new GalleryEntry(uri, name, video, date));
        return uri;
    }

    /**
     * Copies each module of the 240 × 240 matrix into a black or white pixel; the info test
     * expects this resolution back.
     */
    private static Bitmap qrCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        return bitmap;
    }

    /**
     * PNG is lossless, so the quality argument of 100 has no effect on the bytes.
     */
    private static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** As GalleryItemFunction's click: the list and index in ScanState, the item in the extras. */
    private MediaViewerActivity open(int index) {
        // A copy, so items the activity removes, such as a deleted one, do not vanish from
        // entries.
        ScanState.items = new ArrayList<>(entries);
        ScanState.revision = index;
        GalleryEntry item = entries.get(index);
        Intent intent = new Intent(context, MediaViewerActivity.class).putExtra("uri", item.uri.toString())
                .putExtra("is_video", item.isVideo).putExtra("name", item.name);
        // setup() takes the activity through create, start, post-create, resume and visible.
        MediaViewerActivity activity = Robolectric.buildActivity(MediaViewerActivity.class, intent).setup().get();
        // Runs the tasks the startup posted to the main looper without moving the clock.
        idle(0);
        return activity;
    }

    /**
     * The main looper is paused; this moves its clock forward by millis and runs every task due by
     * then.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Decoding and info loading run on the viewer's executors. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds; each round idles the looper so results
        // the executors posted back to the main thread get applied.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(0);
        }
        // Fails here if the condition never became true within the rounds.
        assertTrue(done.getAsBoolean());
    }

    private static void swipeLeft(MediaViewerActivity activity) {
        // Dragging left by 60% of the pager's width is enough to settle on the next page; the 1000
        // ms idle lets the settle animation end.
        activity.pager.beginFakeDrag();
        activity.pager.fakeDragBy(-activity.pager.getWidth() * 0.6f);
        activity.pager.endFakeDrag();
        idle(1000);
    }

    private static void tap(View view, long time) {
        // Down and up share the same downTime and position, 50 ms apart, which the views read as
        // one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 40, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 40, 40, 0));
    }

    private static void doubleTap(View view) {
        // The second tap starts 150 ms after the first, within the platform's double-tap timeout.
        long time = SystemClock.uptimeMillis();
        tap(view, time);
        tap(view, time + 150);
    }

    private static String text(View view) {
        return ((android.widget.TextView) view).getText().toString();
    }

    @Test
    public void swipeUpdatesTitleAndCounterAndDoubleTapZoomsTheImage() throws Exception {
        MediaViewerActivity activity = open(0);
        assertEquals("LanraTra_qr.jpg", text(activity.titleView));
        assertEquals("1 / 3", text(activity.counterView));

        swipeLeft(activity);
        assertEquals(1, activity.pager.getCurrentItem());
        assertEquals("LanraTra_plain.jpg", text(activity.titleView));
        assertEquals("2 / 3", text(activity.counterView));
        // The page's bitmap loads off the main thread, so the test waits for a drawable before
        // zooming.
        ZoomablePageHolder page = activity.getPageHolder(1);
        waitFor(() -> page.imageView.getDrawable() != null);

        doubleTap(page.container);
        // A double tap zooms to 2.5 and turns off pager swipes; a second double tap returns to
        // scale 1 and turns them back on.
        assertEquals(2.5f, page.zoomLayer.getScaleX(), 0f);
        assertFalse(activity.pager.isUserInputEnabled());
        doubleTap(page.container);
        assertEquals(1f, page.zoomLayer.getScaleX(), 0f);
        assertTrue(activity.pager.isUserInputEnabled());
    }

    @Test
    public void videoPagePlaysPausesSeeksAndShowsTimes() {
        MediaViewerActivity activity = open(2);
        assertEquals(View.VISIBLE, activity.playbackBar.getVisibility());
        TextureView texture = activity.getPageHolder(2).textureView;
        // Robolectric creates no real surface, so the listener is called by hand with a portrait
        // 1080 × 1920 size to start playback.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        idle(0);

        MediaPlayer player = activity.mediaPlayer;
        assertTrue(player.isPlaying());
        // 2400000 ms from the registered media info is 40 minutes, shown without an hours part.
        assertEquals("40:00", text(activity.timeTotal));
        activity.btnPlayPause.performClick();
        assertFalse(player.isPlaying());
        assertEquals("\u25b6", text(activity.btnPlayPause));

        SeekBar.OnSeekBarChangeListener seek = shadowOf(activity.seekBar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(activity.seekBar);
        // 900 per mille of 40 minutes: duration × progress is past the int range.
        activity.seekBar.setProgress(900);
        // Releasing the bar seeks: 900 per mille of 2400000 ms is 2160000 ms, which is 36:00.
        seek.onStopTrackingTouch(activity.seekBar);
        // Gives the seek and the time label update time to run.
        idle(600);
        assertEquals(2160000, player.getCurrentPosition());
        assertEquals("36:00", text(activity.timeCurrent));
    }

    @Test
    public void aVideoLeftBeforeItsPageIsBoundNeverPlays() {
        // Built without extras, so the activity takes its list from ScanState alone.
        ScanState.items = new ArrayList<>(entries);
        ScanState.revision = 0;
        org.robolectric.android.controller.ActivityController<MediaViewerActivity> controller =
                Robolectric.buildActivity(MediaViewerActivity.class).create();
        MediaViewerActivity activity = controller.get();
        // Called after create but before start and resume, when the pager has not yet bound page
        // 2; once bound, the page exists yet no clip is current.
        activity.playItem(2);
        controller.start().postCreate(null).resume().visible();
        idle(200);
        assertNotNull(activity.getPageHolder(2));
        assertNull(activity.currentUri);
    }

    @Test
    public void aRecycledPageDropsThePreviousImageWhileTheNextLoads() throws Exception {
        MediaViewerActivity activity = open(0);
        ZoomablePageHolder page = activity.getPageHolder(0);
        // Page 0 must have its image before it is reused.
        waitFor(() -> page.imageView.getDrawable() != null);
        // Emptied so the rebind to position 1 cannot be served from memory and has to load,
        // leaving the view empty until the load ends.
        app.camera.BitmapLoader.bitmapCache.evictAll();
        activity.pager.getAdapter().bindViewHolder(page, 1);
        assertNull(page.imageView.getDrawable());
    }

    @Test
    public void openedWithNothingToShowItFinishesAndIsDestroyedCleanly() {
        // An empty list leaves nothing to show: create alone must finish the activity, and destroy
        // afterwards must not throw.
        ScanState.items = new ArrayList<>();
        org.robolectric.android.controller.ActivityController<MediaViewerActivity> controller =
                Robolectric.buildActivity(MediaViewerActivity.class).create();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    @Test
    public void infoPanelShowsDetailsAndTheQrLinkWithItsActions() throws Exception {
        MediaViewerActivity activity = open(0);
        activity.btnInfo.performClick();
        // The link is decoded from the image in the background, so the test waits for it to appear
        // in the text.
        waitFor(() -> text(activity.infoText).contains(LINK));

        String info = text(activity.infoText);
        assertTrue(info, info.contains("Name: LanraTra_qr.jpg"));
        assertTrue(info, info.contains("Resolution: 240 × 240"));
        assertTrue(info, info.contains("Folder: Pictures/LanraTra/"));
        assertEquals("Open link", text(activity.btnInfoPrimary));
        assertEquals("Copy", text(activity.btnInfoSecondary));
        // The primary action opens the decoded link as the data of the started activity.
        activity.btnInfoPrimary.performClick();
        assertEquals(Uri.parse(LINK), shadowOf(activity).getNextStartedActivity().getData());

        // The panel stays open across the swipe and reloads for the plain image, which has no
        // code, so its action row is hidden.
        swipeLeft(activity);
        waitFor(() -> text(activity.infoText).contains("LanraTra_plain.jpg"));
        assertEquals(View.GONE, activity.infoActions.getVisibility());
    }

    @Test
    public void shareEditAndConfirmedDeleteActOnTheCurrentItem() {
        MediaViewerActivity activity = open(1);
        Uri plain = entries.get(1).uri;

        activity.findViewById(R.id.btnShare).performClick();
        // Share and edit are each wrapped in a chooser; EXTRA_INTENT holds the inner intent that
        // carries the current uri.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(plain, share.getParcelableExtra(Intent.EXTRA_STREAM));
        activity.findViewById(R.id.btnEdit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, edit.getAction());
        assertEquals(plain, edit.getData());

        activity.findViewById(R.id.btnDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // button1 is the dialog's positive button, which confirms the delete.
        dialog.findViewById(android.R.id.button1).performClick();
        idle(100);
        // The row is gone from the provider, not only from the viewer's list.
        try (Cursor cursor = resolver.query(plain, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
        // With index 1 removed, the clip moves into position 1 and becomes the current item,
        // second of two.
        assertEquals(2, activity.mediaItems.size());
        assertEquals("LanraTra_clip.mp4", text(activity.titleView));
        assertEquals("2 / 2", text(activity.counterView));

        activity.findViewById(R.id.btnClose).performClick();
        assertTrue(activity.isFinishing());
        // Closing after a delete reports RESULT_OK to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void controlsFadeAfterTheSetSecondsAndATapBringsThemBack() {
        // Written before open so the activity reads a 2 second fade on start.
        context.getSharedPreferences("lanratra", 0).edit().putInt("viewer_fade_sec", 2).apply();
        MediaViewerActivity activity = open(0);
        // 2500 ms is past the 2 s fade.
        idle(2500);
        assertFalse(activity.controlsVisible);
        assertEquals(View.GONE, activity.topBar.getVisibility());

        // A single tap on the page shows the controls again and starts a new fade countdown.
        tap(activity.getPageHolder(0).container, SystemClock.uptimeMillis());
        idle(400);
        assertTrue(activity.controlsVisible);
        assertEquals(View.VISIBLE, activity.topBar.getVisibility());
        // Checked on both sides of the countdown: still shown 2100 ms after the tap, gone by 2600
        // ms.
        idle(1700);
        assertTrue(activity.controlsVisible);
        idle(500);
        assertFalse(activity.controlsVisible);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeUsesTheLandscapeFadeSeconds() {
        // With the land qualifier the landscape value of 1 s applies instead of the 5 s one, so
        // 1200 ms is enough to hide the controls.
        context.getSharedPreferences("lanratra", 0).edit().putInt("viewer_fade_sec", 5)
                .putInt("viewer_landscape_fade_sec", 1).apply();
        MediaViewerActivity activity = open(0);
        idle(1200);
        assertFalse(activity.controlsVisible);
    }

    @Test
    public void formatTimeShowsMinutesAndSecondsWithoutHours() {
        // 125000 ms is 2 min 5 s; 3725000 ms is 62 min 5 s, since minutes are not split into
        // hours; a negative time shows as 0:00.
        assertEquals("2:05", MediaViewerActivity.formatTime(125000));
        assertEquals("62:05", MediaViewerActivity.formatTime(3725000));
        assertEquals("0:00", MediaViewerActivity.formatTime(-5));
    }

    @Test
    public void videoIsFittedInsideItsContainerKeepingTheAspectRatio() {
        FrameLayout container = new FrameLayout(context);
        TextureView texture = new TextureView(context);
        container.addView(texture, new FrameLayout.LayoutParams(1, 1));
        // A portrait 1080 × 1920 container for a landscape 1920 × 1080 video.
        container.layout(0, 0, 1080, 1920);
        new SizeRunnable(texture, 1920, 1080, 1).run();
        // Width is the limit: the video fills 1080 wide and its height is 1080 × 1080 / 1920 =
        // 607.5, stored as 607.
        assertEquals(1080, texture.getLayoutParams().width);
        assertEquals(607, texture.getLayoutParams().height);
    }
}
