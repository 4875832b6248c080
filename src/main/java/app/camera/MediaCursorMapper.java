package app.camera;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Maps a MediaStore cursor row to a {@link GalleryEntry} and appends it to a shared list.
 * Columns are read by index: 0 the id, 1 a text label, 2 the date taken in milliseconds and
 * 3 the date modified in seconds, used when the date taken is not positive.
 *
 * Kind 0 maps video rows, any other kind maps image rows.
 */
public final class MediaCursorMapper implements Function1<Object, Object> {
    /**
     * 0 selects the video branch; any other value selects the image branch.
     */
    public final int kind;
    /**
     * A shared list; every call appends one entry and never clears it.
     */
    public final ArrayList out;

    public MediaCursorMapper(ArrayList out, int kind) {
        this.kind = kind;
        this.out = out;
    }

    @Override
    public final Object invoke(Object o) {
        Collection out = this.out;
        switch (kind) {
            case 0:
                {
                    Cursor c = (Cursor) o;
                    long id = c.getLong(0);
                    String label = c.getString(1);
                    // A null label falls back to a fixed text per kind ("video" or "photo").
                    String mime = label == null ? "video" : label;
                    long taken = c.getLong(2);
                    // Date taken is used only when it is positive. Otherwise date modified is
                    // converted from seconds to milliseconds, e.g. 1700000000 s becomes
                    // 1700000000000 ms.
                    long dateTaken = taken > 0L ? taken : c.getLong(3) * 1000L;
                    // The row id is appended to the video collection URI; the image branch uses
                    // the image collection instead.
                    Uri uri = ContentUris.withAppendedId(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id
                    );
                    out.add(new GalleryEntry(uri, mime, true, dateTaken));
                    return Unit.INSTANCE;
                }
            default:
                {
                    Cursor c = (Cursor) o;
                    long id = c.getLong(0);
                    String label = c.getString(1);
                    String mime = label == null ? "photo" : label;
                    long taken = c.getLong(2);
                    long dateTaken = taken > 0L ? taken : c.getLong(3) * 1000L;
                    Uri uri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id
                    );
                    out.add(new GalleryEntry(uri, mime, false, dateTaken));
                    return Unit.INSTANCE;
                }
        }
    }
}
