/*
 * A MediaStore-like provider for tests. insert stores a row with a new _id and returns the item
 * Uri. openFile backs that _id with a cache file, which add fills through openOutputStream. query,
 * update and delete filter rows from the Uri via where: an item Uri matches its _id, an images or
 * video collection matches its media_type, and any other Uri matches every row. Changes are
 * announced through notifyChange to observers of the queried Uri.
 */
package com.lanratra.app;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.List;
import org.robolectric.Robolectric;

/**
 * Test helper, not project code: the host's MediaStore. Robolectric has no media provider, so this
 * small in-memory one stands in for the `media` authority (insert/query/update/delete/openFile).
 * Rows live in an in-memory SQLite table, file bytes in the cache folder. Register it with
 * {@link #install()} before starting an activity.
 */
public final class TestMediaProvider extends ContentProvider {
    /**
     * Serves both as the table schema and as the list of keys insert keeps; any other key given to
     * insert is dropped.
     */
    private static final String[] COLUMNS = {"_display_name", "mime_type", "relative_path", "date_added",
            "date_modified", "datetaken", "duration", "width", "height", "_size", "orientation", "is_pending",
            "_data", "media_type"};
    /**
     * In memory only; it is created in onCreate, so rows last as long as this provider instance.
     */
    private SQLiteDatabase db;

    public static TestMediaProvider install() {
        return Robolectric.buildContentProvider(TestMediaProvider.class).create("media").get();
    }

    /** Adds a file as the camera would save it; dateTaken in milliseconds. */
    public static Uri add(ContentResolver resolver, boolean video, String name, String relativePath,
            long dateTaken, byte[] data) throws Exception {
        ContentValues values = new ContentValues();
        values.put("_display_name", name);
        values.put("mime_type", video ? "video/mp4" : "image/jpeg");
        values.put("relative_path", relativePath);
        values.put("datetaken", dateTaken);
        // datetaken stays in milliseconds, date_added is in seconds: 5000 ms gives 5.
        values.put("date_added", dateTaken / 1000);
        Uri collection = Uri.parse(video ? "content://media/external/video/media" : "content://media/external/images/media");
        Uri uri = resolver.insert(collection, values);
        // The write reaches openFile with a write mode, which creates the cache file named after
        // the new row's _id.
        try (OutputStream out = resolver.openOutputStream(uri)) {
            out.write(data);
        }
        return uri;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        StringBuilder sql = new StringBuilder("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : COLUMNS) {
            // _display_name and _data (starting "_d"), mime_type and media_type (ending "_type")
            // and relative_path become TEXT; the rest, _size included, become INTEGER.
            sql.append(", ").append(column).append(column.startsWith("_d") || column.endsWith("_type")
                    || column.equals("relative_path") ? " TEXT" : " INTEGER");
        }
        // media_type matched the "_type" rule above, so it is switched back to INTEGER to hold the
        // numbers kind returns.
        db.execSQL(sql.append(")").toString().replace("media_type TEXT", "media_type INTEGER"));
        return true;
    }

    /** 1 = images, 3 = video, 0 = any: the collection a content://media/VOLUME/KIND/media uri names. */
    private static int kind(Uri uri) {
        List<String> segments = uri.getPathSegments();
        String kind = segments.size() > 1 ? segments.get(1) : "";
        return kind.equals("images") ? 1 : kind.equals("video") ? 3 : 0;
    }

    private static String where(Uri uri, String selection) {
        List<String> segments = uri.getPathSegments();
        // Segment 3 is an item id, so .../images/media/7 gives "_id = 7" whatever its kind; a
        // collection gives its media_type; kind 0 gives "1", which matches every row.
        String clause = segments.size() > 3 ? "_id = " + Long.parseLong(segments.get(3))
                : kind(uri) != 0 ? "media_type = " + kind(uri) : "1";
        // The caller's selection is bracketed so that an OR inside it stays under the AND.
        return selection == null || selection.isEmpty() ? clause : clause + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        Cursor cursor = db.query("files", projection, where(uri, selection), args, null, null, sortOrder);
        // Lets cursors on this Uri see the notifyChange calls below.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues();
        for (String column : COLUMNS) {
            if (values != null && values.containsKey(column)) row.putObject(column, values.get(column));
        }
        // Always taken from the Uri, replacing any media_type the caller gave.
        row.put("media_type", kind(uri));
        // Defaults to now in seconds, matching the unit add uses.
        if (!row.containsKey("date_added")) row.put("date_added", System.currentTimeMillis() / 1000);
        long id = db.insert("files", null, row);
        Uri item = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(item, null);
        return item;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Unlike insert, values reach the table unfiltered.
        int count = db.update("files", values, where(uri, selection), args);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // The matching ids are read before the rows go, since their cache files are named by _id
        // and could not be found afterwards.
        try (Cursor cursor = db.query("files", new String[] {"_id"}, where(uri, selection), args, null, null, null)) {
            while (cursor.moveToNext()) file(cursor.getLong(0)).delete();
        }
        int count = db.delete("files", where(uri, selection), args);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor cursor = query(uri, new String[] {"mime_type"}, null, null, null)) {
            // On a collection Uri this is the first matching row's type; with no match it is null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        // Only an item Uri, with its id in segment 3, has a file; a collection Uri is refused.
        if (segments.size() < 4) throw new FileNotFoundException(uri.toString());
        File file = file(Long.parseLong(segments.get(3)));
        // Reading an item that was never written fails, while write modes create the file.
        if (!file.exists() && mode.equals("r")) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    private File file(long id) {
        File folder = new File(getContext().getCacheDir(), "test-media");
        // Called on each access, so the folder exists even if the cache folder was emptied.
        folder.mkdirs();
        return new File(folder, String.valueOf(id));
    }
}
