package app.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads one text column of a document; null when it cannot be read.
 */
public final class DocumentColumns {
    private DocumentColumns() {
    }

    public static String readText(Context context, Uri uri, String column) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // an unreadable document has no value
        }
        return null;
    }
}
