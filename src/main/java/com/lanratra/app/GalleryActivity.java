/*
 * Shows this app's videos and images from MediaStore in a grid, optionally split into day
 * sections, with multi-select. onCreate wires the views and an adapter over the shared rows list,
 * then calls loadMedia. loadMedia queries both collections through mediaQuery and queryCursor,
 * sorts the results into mediaItems and derives rows with rebuildRows. onResume re-reads the span
 * and grouping preferences and picks between a full refresh and a selection-only rebind. Selection
 * lives in selectionMode and selectedUris; toggleSelection, clearSelection and updateSelectionUi
 * keep the title, the action bar and the item rebinds in step.
 */
package com.lanratra.app;

import androidx.core.view.ViewCompat;

import callbacks.ResultCallback;

import kotlin.io.CloseableKt;
import app.core.SafStorageUtils;
import app.core.EdgeToEdgeHelper;
import app.core.WindowInsetsHelper;

import sorting.MediaOrder;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.result.ActivityResultLauncher;

import app.camera.AppPreferences;
import app.camera.BackPressCallback;
import app.camera.DelegatingResultContract;
import app.camera.GalleryClickListener;
import app.camera.GalleryInsetsListener;
import app.camera.MediaCursorMapper;
import app.camera.ValueSupplier;
import app.camera.MediaListAdapter;
import app.camera.GalleryItemFunction;
import app.camera.ThumbnailBinder;
import app.camera.GridSpanLookup;
import app.camera.HeaderItem;
import app.camera.MediaItem;
import app.camera.GalleryEntry;
import app.camera.GalleryRow;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

import java.text.SimpleDateFormat;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class GalleryActivity extends AppCompatActivity {

    /**
     * Wrapper whose raw prefs field is read directly for the gallery_grid_span and
     * gallery_group_date keys.
     */
    public AppPreferences prefs;

    public RecyclerView list;

    public GridLayoutManager grid;

    public TextView empty;

    public MediaListAdapter adapter;

    public TextView title;

    /**
     * Sorted entries from the most recent loadMedia; rebuildRows derives rows from this list
     * alone.
     */
    public final ArrayList mediaItems = new ArrayList();

    /**
     * The same list instance is handed to the adapter in onCreate, so it is only ever cleared and
     * refilled in place, followed by an adapter notify.
     */
    public final ArrayList rows = new ArrayList();

    /**
     * Insertion-ordered set, so adding a uri twice has no effect; emptied by clearSelection and by
     * every loadMedia.
     */
    public final LinkedHashSet selectedUris = new LinkedHashSet();

    public boolean selectionMode;

    /** Bottom actions shown while selecting. */
    public View selectionActions;

    /** Gallery settings button; hidden while selecting media. */
    public View btnGallerySettings;
    public View btnSelectShare;
    public View btnSelectDelete;
    public View btnSelectCancel;
    /**
     * Two worker threads; onDestroy calls shutdownNow, which interrupts running tasks and drops
     * queued ones.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * Created in a field initializer so registration happens before the activity starts, as
     * registerForActivityResult requires.
     */
    public final ActivityResultLauncher requestLauncher =
            registerForActivityResult(new DelegatingResultContract(3), new ResultCallback(5, this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowInsetsHelper.configure(getWindow());
        setContentView(R.layout.activity_gallery);
        prefs = new AppPreferences(this);
        EdgeToEdgeHelper.applySystemNavVisibility(this, prefs.getShowSystemNav());
        findViewById(R.id.gallery_back).setOnClickListener(new GalleryClickListener(this, 0));
        title = findViewById(R.id.gallery_title);
        list = findViewById(R.id.gallery_list);
        empty = findViewById(R.id.gallery_empty);

        selectionActions = findViewById(R.id.selection_actions);
        btnSelectShare = findViewById(R.id.btn_select_share);
        btnSelectDelete = findViewById(R.id.btn_select_delete);
        btnSelectCancel = findViewById(R.id.btn_select_cancel);
        btnGallerySettings = findViewById(R.id.gallery_settings);
        btnGallerySettings.setOnClickListener(new GalleryClickListener(this, 4));

        View galleryToolbar = findViewById(R.id.gallery_toolbar);
        View galleryRoot = findViewById(R.id.gallery_root);
        GalleryInsetsListener listener = new GalleryInsetsListener(this, galleryToolbar);
        ViewCompat.setOnApplyWindowInsetsListener(galleryRoot, listener);

        // Clamped to 2..5: a stored 7 becomes 5, a stored 1 becomes 2, and a missing key gives 3.
        int span = RangesKt.coerceIn(prefs.prefs.getInt("gallery_grid_span", 3), 2, 5);
        grid = new GridLayoutManager(this, span);
        // The span lookup is set before the manager is attached to the list.
        grid.setSpanSizeLookup(new GridSpanLookup(this));
        list.setLayoutManager(grid);
        // The adapter holds the rows reference itself, which is why rows is never reassigned.
        adapter = new MediaListAdapter(rows, new ValueSupplier(this, 1), new ValueSupplier(this, 2), new GalleryItemFunction(this, 2), new ValueSupplier(this, 0), new GalleryItemFunction(this, 0), new GalleryItemFunction(this, 1), new ThumbnailBinder(this));
        list.setAdapter(adapter);
        btnSelectCancel.setOnClickListener(new GalleryClickListener(this, 1));
        btnSelectShare.setOnClickListener(new GalleryClickListener(this, 2));
        btnSelectDelete.setOnClickListener(new GalleryClickListener(this, 3));
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 1));
        // Runs last because it touches empty, list, adapter and title, which are all assigned
        // above.
        loadMedia();
    }

    @Override
    public final void onDestroy() {
        // Stops background work before the activity's own teardown runs.
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-applied on every resume so a change made in settings while away shows at once.
        EdgeToEdgeHelper.applySystemNavVisibility(this, prefs.getShowSystemNav());

        // Apply a changed grid span without resetting.
        int desired = RangesKt.coerceIn(prefs.prefs.getInt("gallery_grid_span", 3), 2, 5);
        boolean spanChanged = grid.getSpanCount() != desired;
        if (spanChanged) {
            grid.setSpanCount(desired);
        }

        // Rebuilding re-reads the pref too, so a group-by-date change is picked up the same way.

        // Compare the old rows with the rebuilt ones.
        List oldRows = CollectionsKt.toList(rows);
        rebuildRows();
        boolean rowsChanged;
        if (oldRows.size() != rows.size()) {
            rowsChanged = true;
        } else {
            // Sizes are equal here, so zip pairs every row by index with none dropped; both lists
            // empty gives an empty result and counts as unchanged.
            List changed = CollectionsKt.zip(rows, oldRows);
            if (changed.isEmpty()) {
                rowsChanged = false;
            } else {
                rowsChanged = false;
                for (Object pairObj : changed) {
                    Pair pair = (Pair) pairObj;
                    GalleryRow newRow = (GalleryRow) pair.getFirst();
                    GalleryRow oldRow = (GalleryRow) pair.getSecond();
                    // A pair matches only if both are headers with the same dayKey or both are
                    // media with the same uri; a header paired with a media row counts as a
                    // change.
                    boolean sameKind = (newRow instanceof HeaderItem) && (oldRow instanceof HeaderItem)
                            ? ((HeaderItem) newRow).dayKey.equals(((HeaderItem) oldRow).dayKey)
                            : (newRow instanceof MediaItem) && (oldRow instanceof MediaItem)
                            && ((MediaItem) newRow).item.uri.equals(((MediaItem) oldRow).item.uri);
                    if (!sameKind) {
                        rowsChanged = true;
                        break;
                    }
                }
            }
        }

        // Full refresh only when the span or the rows changed.
        if (spanChanged || rowsChanged) {
            adapter.notifyDataSetChanged();
        } else {
            // The "selection" payload lets the adapter rebind only selection state instead of
            // whole items.
            adapter.notifyItemRangeChanged(0, rows.size(), "selection");
        }
    }

    public final void clearSelection() {
        selectionMode = false;
        selectedUris.clear();
        updateSelectionUi();
        // Every row is rebound because any of them may have shown a checked state.
        adapter.notifyItemRangeChanged(0, rows.size(), "selection");
    }

    /** (selection, args) matching our file-name prefix or any of the preset path segments. */
    public final Pair mediaQuery() {
        List paths = SafStorageUtils.getRelativePathCandidates(new AppPreferences(this));
        ArrayList clauses = new ArrayList();
        ArrayList args = new ArrayList();
        clauses.add("_display_name LIKE ?");
        args.add("LanraTra_%");
        for (Object pathObj : paths) {
            String path = (String) pathObj;
            clauses.add("relative_path LIKE ?");
            args.add("%" + path + "%");
        }
        // A limit of -1 means no truncation, so the "..." marker never appears.
        String selection = CollectionsKt.joinToString(clauses, " OR ", "", "", -1, "...", null);
        // Passing String[0] makes the result a real String[], so the cast in loadMedia succeeds.
        Object[] argsArray = args.toArray(new String[0]);
        return new Pair(selection, argsArray);
    }

    /**
     * Rows arrive newest first by date_added; a null cursor means no callbacks at all.
     */
    public final void queryCursor(Uri uri, String projection[], String selection, String[] args, Function1<Object, Object> onRow) {
        Cursor cursor = getContentResolver().query(uri, projection, selection, args, "date_added DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    onRow.invoke(cursor);
                }
            } catch (Throwable e) {
                // On failure closeFinally closes the cursor and the original throwable still
                // propagates; on success the close below runs.
                try {
                    throw e;
                } finally {
                    CloseableKt.closeFinally(cursor, e);
                }
            }
            cursor.close();
        }
    }

    /**
     * Builds the flat row list the adapter renders. With "group by date" off this is just the
     * items; on, a date header precedes each run of same-day items.
     */
    public final void rebuildRows() {
        rows.clear();
        if (!prefs.prefs.getBoolean("gallery_group_date", false)) {
            for (Object itemObj : mediaItems) {
                GalleryEntry item = (GalleryEntry) itemObj;
                rows.add(new MediaItem(item));
            }
            return;
        }

        // Fixed to Locale.US so the day key stays the same across device locales; onResume
        // compares headers by this key.
        SimpleDateFormat key = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Iterator iterator = mediaItems.iterator();
        // Day key of the previous item; starting at null makes the first item always get a header.
        String age = null;
        while (iterator.hasNext()) {
            Object nextObj = iterator.next();
            GalleryEntry item = (GalleryEntry) nextObj;
            long dateTaken = item.dateTaken;
            String day = key.format(new Date(dateTaken));
            // A header is added only when the day differs from the previous item, so same-day
            // items must be adjacent in mediaItems to share one header.
            if (!day.equals(age)) {
                String label;
                Calendar d2 = Calendar.getInstance();
                d2.setTimeInMillis(dateTaken);
                Calendar today = Calendar.getInstance();
                Calendar yesterday = Calendar.getInstance();
                // Calendar field 6 is DAY_OF_YEAR and 1 is YEAR; subtracting a day rolls across
                // years, so on January 1 yesterday is December 31 of the prior year and both
                // fields still match.
                yesterday.add(6, -1);
                boolean isToday = d2.get(1) == today.get(1) && d2.get(6) == today.get(6);
                if (isToday) {
                    label = getString(R.string.gallery_today);
                } else if (d2.get(1) == yesterday.get(1) && d2.get(6) == yesterday.get(6)) {
                    label = getString(R.string.gallery_yesterday);
                } else {
                    // Dates other than today and yesterday use the device locale, for example
                    // "Tue, Mar 4, 2025" in English.
                    label = new SimpleDateFormat("EEE, MMM d, yyyy", Locale.getDefault()).format(new Date(dateTaken));
                }
                rows.add(new HeaderItem(label, day));
                age = day;
            }
            rows.add(new MediaItem(item));
        }
    }

    public final void loadMedia() {
        mediaItems.clear();

        ArrayList allMedia = new ArrayList();
        ArrayList videos = new ArrayList();
        // The video and image queries use the same five columns, which the mappers read from each
        // cursor row.
        String[] projection = {"_id", "_display_name", "datetaken", "date_added", "relative_path"};
        Pair videoRange = mediaQuery();
        String videoSelection = (String) videoRange.getFirst();
        String[] videoArgs = (String[]) videoRange.getSecond();
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Videos and images are collected separately and then combined, and the sort below sets
        // the final order no matter which query ran first.
        queryCursor(videoUri, projection, videoSelection, videoArgs, new MediaCursorMapper(videos, 0));
        CollectionsKt.addAll(allMedia, videos);

        ArrayList mediaProjection = new ArrayList();
        String[] imgProjection = {"_id", "_display_name", "datetaken", "date_added", "relative_path"};
        Pair imgRange = mediaQuery();
        String imgSelection = (String) imgRange.getFirst();
        String[] imgArgs = (String[]) imgRange.getSecond();
        Uri imgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        queryCursor(imgUri, imgProjection, imgSelection, imgArgs, new MediaCursorMapper(mediaProjection, 1));
        CollectionsKt.addAll(allMedia, mediaProjection);

        List sorted = CollectionsKt.sortedWith(allMedia, new MediaOrder(2));
        CollectionsKt.addAll(mediaItems, sorted);
        // Cleared on every reload because previously selected uris may no longer exist.
        selectedUris.clear();
        if (selectionMode && mediaItems.isEmpty()) {
            clearSelection();
        }
        // Rows must be rebuilt before the notify below, or the adapter would render stale rows.
        rebuildRows();

        boolean isEmpty = mediaItems.isEmpty();
        // Exactly one of the empty text and the list is visible after this branch.
        if (isEmpty) {
            // Exactly one of the empty text and the list is
            // shown.
            empty.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
        updateSelectionUi();
        // The whole list was replaced, so a full refresh is used instead of a selection-only
        // rebind.
        adapter.notifyDataSetChanged();
    }

    public final void toggleSelection(Uri uri) {
        AbstractCollection collection = selectedUris;
        // Removing the last selected uri goes through clearSelection, which also leaves selection
        // mode.
        if (collection.contains(uri)) {
            collection.remove(uri);
        } else {
            collection.add(uri);
        }
        if (collection.isEmpty()) {
            clearSelection();
        } else {
            updateSelectionUi();
            adapter.notifyItemRangeChanged(0, rows.size(), "selection");
        }
    }

    /**
     * In selection mode the title shows a count through the selection_count format, e.g. 3
     * selected items, and the settings button is hidden.
     */
    public final void updateSelectionUi() {
        if (selectionMode) {
            selectionActions.setVisibility(View.VISIBLE);
            btnGallerySettings.setVisibility(View.GONE);
            title.setText(getString(R.string.selection_count, selectedUris.size()));
        } else {
            selectionActions.setVisibility(View.GONE);
            btnGallerySettings.setVisibility(View.VISIBLE);
            title.setText(getString(R.string.gallery_title));
        }
    }
}
