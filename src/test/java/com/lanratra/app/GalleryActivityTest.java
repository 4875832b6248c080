/*
 * Drives GalleryActivity under Robolectric against the in-memory media provider. Each test adds
 * media rows through add, writes preferences, opens the activity and then reads back its rows,
 * views and started intents. idle and card drain the main looper and lay the list out at a fixed
 * 1080x1920, so RecyclerView binds holders before they are read.
 */
package com.lanratra.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import app.camera.GalleryEntry;
import app.camera.HeaderItem;
import app.camera.MediaItem;
import app.camera.ScanState;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The gallery through GalleryActivity, opened with the Intent MainActivity's gallery button sends. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GalleryActivityTest.FdImageDecoder.class)
public class GalleryActivityTest {
    /** Robolectric's legacy ImageDecoder cannot decode a file descriptor (SDK 35); read it as a stream. */
    @Implements(value = android.graphics.ImageDecoder.class, isInAndroidSdk = false)
    public static class FdImageDecoder extends ShadowImageDecoder {
        /**
         * Replaces creation from a file descriptor with the stream path: the descriptor is wrapped
         * in a FileInputStream and decoded through a 4096-byte buffer, so thumbnails of the added
         * media can load.
         */
        @Implementation
        protected static android.graphics.ImageDecoder nCreate(java.io.FileDescriptor fd, long length,
                boolean preferAnimation, android.graphics.ImageDecoder.Source source) {
            return ImageDecoder_nCreateInputStream(new java.io.FileInputStream(fd), new byte[4096], source);
        }
    }

    /**
     * The application context is shared by every helper below, both for its content resolver and
     * for its preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();
    /**
     * One instant is fixed per test, so today's items and every daysAgo offset are measured from
     * the same time.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        // Registers the in-memory media provider before each test, so add has a provider to write
        // to.
        TestMediaProvider.install();
    }

    /**
     * Inserts one row whose bytes are an 8x8 JPEG, whether or not it is flagged as video, and
     * returns its URI. The name and relative path decide whether the gallery query matches it.
     */
    private Uri add(boolean video, String name, String path, long dateTaken) throws Exception {
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        return TestMediaProvider.add(resolver, video, name, path, dateTaken, jpeg.toByteArray());
    }

    /**
     * Writes one preference by the value's type; any value that is neither Boolean nor Integer is
     * cast to String, so other types throw. apply updates the in-memory values at once, so later
     * reads in the same test see them.
     */
    private void prefs(String key, Object value) {
        android.content.SharedPreferences.Editor editor = context.getSharedPreferences("lanratra", 0).edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else editor.putString(key, (String) value);
        editor.apply();
    }

    /**
     * Uses the same explicit Intent the camera screen sends, runs the activity through setup, then
     * idles so the first load is bound before the caller reads it.
     */
    private GalleryActivity open() {
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(context, GalleryActivity.class)).setup().get();
        idle(activity);
        return activity;
    }

    /**
     * Drains queued main-thread work first, then measures and lays out the list at an exact size
     * so RecyclerView creates holders for the rows in view.
     */
    private static void idle(GalleryActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        activity.list.layout(0, 0, 1080, 1920);
    }

    private static View card(GalleryActivity activity, int position) {
        idle(activity);
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, so
        // this only works for rows inside the 1080x1920 layout.
        return activity.list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Steps back by calendar days rather than fixed 24-hour spans, so a daylight-saving change
     * between the two days does not shift the date. For example, from noon today, 1 gives noon
     * yesterday.
     */
    private static long daysAgo(long from, int days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(from);
        c.add(Calendar.DAY_OF_YEAR, -days);
        return c.getTimeInMillis();
    }

    /**
     * Turns each row into one comparable key, the header label or the item URI, so a whole grid
     * order can be checked with one assertEquals. Any other row type fails the cast.
     */
    private static List<Object> rowKeys(GalleryActivity activity) {
        List<Object> keys = new ArrayList<>();
        for (Object row : activity.rows) {
            keys.add(row instanceof HeaderItem ? ((HeaderItem) row).label : ((MediaItem) row).item.uri);
        }
        return keys;
    }

    private static String dateLabel(long millis) {
        // Gives the expected header text for a day that is neither today nor yesterday, in the
        // default locale.
        return new SimpleDateFormat("EEE, MMM d, yyyy", Locale.getDefault()).format(new Date(millis));
    }

    @Test
    public void gridListsAppMediaNewestFirstWithDayHeadersAndSpan() throws Exception {
        // These preferences are written before open, so the first load already groups by date,
        // uses four columns and shows captions.
        prefs("gallery_group_date", true);
        prefs("gallery_grid_span", 4);
        prefs("gallery_captions", true);
        long old = daysAgo(now, 10);
        Uri oldPhoto = add(false, "LanraTra_old.jpg", "Pictures/LanraTra/", old);
        Uri video = add(true, "LanraTra_new.mp4", "Movies/LanraTra/", now);
        Uri byName = add(false, "LanraTra_y.jpg", "Download/", daysAgo(now, 1));
        // This file lacks the name prefix and sits in a plain Pictures folder, so the default
        // query leaves it out.
        add(false, "IMG_foreign.jpg", "Pictures/", now);

        GalleryActivity activity = open();

        // Rows come newest first with a header above each day. The Download item is listed through
        // its name alone, and the foreign image is absent.
        assertEquals(List.of("Today", video, "Yesterday", byName, dateLabel(old), oldPhoto), rowKeys(activity));
        assertEquals(4, activity.grid.getSpanCount());
        // A header row takes the full span of 4, so it sits on a line of its own.
        assertEquals(4, activity.grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals("Today", ((TextView) card(activity, 0).findViewById(R.id.header_title)).getText().toString());
        assertEquals(View.VISIBLE, card(activity, 1).findViewById(R.id.card_title).getVisibility());
        // With captions on, the video card shows both its title and its duration.
        assertEquals(View.VISIBLE, card(activity, 1).findViewById(R.id.card_duration).getVisibility());
        assertEquals(View.GONE, activity.empty.getVisibility());
    }

    @Test
    public void emptyGalleryShowsEmptyTextAndSettingsOpensCameraSettings() {
        GalleryActivity activity = open();
        assertEquals(View.VISIBLE, activity.empty.getVisibility());
        assertEquals(View.GONE, activity.list.getVisibility());
        assertEquals("Gallery", activity.title.getText().toString());

        // The settings button hands over to MainActivity with open_settings set and finishes the
        // gallery, instead of showing settings here.
        activity.btnGallerySettings.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra("open_settings", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectionTogglesCountsSharesAndLeavesOnCancelAndBack() throws Exception {
        Uri photo = add(false, "LanraTra_1.jpg", "Pictures/LanraTra/", now);
        add(true, "LanraTra_2.mp4", "Movies/LanraTra/", now - 1000);
        GalleryActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);

        // A long press enters selection mode with that row selected; after that, plain clicks
        // toggle rows.
        card(activity, 0).performLongClick();
        assertEquals("1 selected", activity.title.getText().toString());
        assertEquals(View.VISIBLE, activity.selectionActions.getVisibility());
        assertEquals(View.VISIBLE, card(activity, 0).findViewById(R.id.card_selection_overlay).getVisibility());
        assertEquals(View.GONE, card(activity, 1).findViewById(R.id.card_selection_overlay).getVisibility());
        activity.btnSelectShare.performClick();
        // Sharing starts a chooser, so the ACTION_SEND intent is taken out of its EXTRA_INTENT.
        Intent one = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, one.getAction());
        assertEquals(photo, one.getParcelableExtra(Intent.EXTRA_STREAM));

        card(activity, 1).performClick();
        assertEquals("2 selected", activity.title.getText().toString());
        activity.btnSelectShare.performClick();
        Intent many = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, many.getAction());
        assertEquals(2, many.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // Clicking a selected row again deselects it.
        card(activity, 1).performClick();
        assertEquals("1 selected", activity.title.getText().toString());
        activity.btnSelectCancel.performClick();
        assertEquals("Gallery", activity.title.getText().toString());
        assertEquals(View.GONE, activity.selectionActions.getVisibility());

        card(activity, 0).performLongClick();
        // The first back press only leaves selection mode, and the second one finishes the
        // activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(activity.selectionMode);
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteAsksAndRemovesTheSelectedRows() throws Exception {
        add(false, "LanraTra_1.jpg", "Pictures/LanraTra/", now);
        add(false, "LanraTra_2.jpg", "Pictures/LanraTra/", now - 1000);
        Uri kept = add(true, "LanraTra_3.mp4", "Movies/LanraTra/", now - 2000);
        GalleryActivity activity = open();

        // Selects the two newest rows, leaving the video at position 2 unselected.
        card(activity, 0).performLongClick();
        card(activity, 1).performClick();
        activity.btnSelectDelete.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Nothing is removed until the dialog's positive button, button1, is pressed.
        assertEquals(3, activity.rows.size());
        dialog.findViewById(android.R.id.button1).performClick();
        // Runs the main-thread work queued by the delete before the rows are read.
        idle(activity);

        assertEquals(List.of(kept), rowKeys(activity));
        assertFalse(activity.selectionMode);
        assertEquals("Gallery", activity.title.getText().toString());
    }

    @Test
    public void tapOpensViewerAtItemAndReloadsAfterViewerDeleted() throws Exception {
        add(false, "LanraTra_1.jpg", "Pictures/LanraTra/", now);
        Uri second = add(true, "LanraTra_2.mp4", "Movies/LanraTra/", now - 1000);
        GalleryActivity activity = open();

        // Outside selection mode, a tap opens the viewer for a result and passes the tapped item's
        // URI as a string extra.
        card(activity, 1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaViewerActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(second.toString(), started.intent.getStringExtra("uri"));
        // The gallery's list reaches the viewer through ScanState, which holds revision 1 and both
        // items.
        assertEquals(1, ScanState.revision);
        assertEquals(2, ScanState.items.size());

        // The row is removed from the provider directly; RESULT_OK from the viewer then makes the
        // gallery reload and find one row.
        resolver.delete(second, null, null);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(1, activity.rows.size());
    }

    @Test
    public void queryMatchesNamePrefixOrPresetPath() throws Exception {
        Uri camera = add(false, "IMG_1.jpg", "DCIM/Camera/", now);
        add(false, "IMG_2.jpg", "Pictures/", now);
        // By default only prefixed names match, so neither file appears. The standard save
        // location adds the DCIM/Camera path, which matches the first file but not the one in
        // Pictures.
        assertEquals(0, open().rows.size());
        prefs("save_location", "standard");
        assertEquals(List.of(camera), rowKeys(open()));
    }

    @Test
    public void sameDayLastYearIsNeitherTodayNorYesterday() throws Exception {
        prefs("gallery_group_date", true);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -1);
        // Uses the same day of year as today but one year back, so a check on the day of year
        // alone would call it today.
        c.set(Calendar.DAY_OF_YEAR, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        long lastYearToday = c.getTimeInMillis();
        long lastYearYesterday = daysAgo(lastYearToday, 1);
        add(false, "LanraTra_1.jpg", "Pictures/LanraTra/", lastYearToday);
        add(false, "LanraTra_2.jpg", "Pictures/LanraTra/", lastYearYesterday);

        List<Object> keys = rowKeys(open());
        // Headers at 0 and 2, with one item between them, both use full dates, so today and
        // yesterday depend on the year as well.
        assertEquals(dateLabel(lastYearToday), keys.get(0));
        assertEquals(dateLabel(lastYearYesterday), keys.get(2));
    }
}
