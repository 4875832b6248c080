package com.lanratra.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import java.io.File;
import org.robolectric.Robolectric;

/**
 * Test helper, not project code: a folder the user picked through the Storage Access Framework.
 * One writable root folder ("root") that starts empty; created documents are files in the cache
 * folder, and the last descriptor handed out is kept so a test can see whether it was closed.
 */
public final class TestDocumentsProvider extends ContentProvider {
    static final String AUTHORITY = "com.lanratra.test.documents";
    static final Uri TREE = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "root");
    ParcelFileDescriptor lastOpened;

    static TestDocumentsProvider install() {
        return Robolectric.buildContentProvider(TestDocumentsProvider.class).create(AUTHORITY).get();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // A children listing has the projection's columns but no rows, so the root always looks
        // empty, however many documents were created.
        if (uri.getPath().endsWith("/children")) return cursor;
        String id = DocumentsContract.getDocumentId(uri);
        MatrixCursor.RowBuilder row = cursor.newRow();
        row.add(Document.COLUMN_DOCUMENT_ID, id);
        row.add(Document.COLUMN_DISPLAY_NAME, id);
        // Nothing is looked up: any id gets a row, and every id except "root" reports as a JPEG.
        row.add(Document.COLUMN_MIME_TYPE, id.equals("root") ? Document.MIME_TYPE_DIR : "image/jpeg");
        row.add(Document.COLUMN_FLAGS, Document.FLAG_DIR_SUPPORTS_CREATE | Document.FLAG_SUPPORTS_WRITE);
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        // The method name is ignored and the new document's id is the display name asked for, so
        // creating "a.jpg" twice gives the same Uri and the same cache file.
        out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(TREE,
                extras.getString(Document.COLUMN_DISPLAY_NAME)));
        return out;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        // Document "a.jpg" maps to cache file test-docs-a.jpg; parseMode turns a mode such as "w"
        // into open flags that create the file.
        File file = new File(getContext().getCacheDir(), "test-docs-" + DocumentsContract.getDocumentId(uri));
        // Each open replaces the kept descriptor, so after two opens only the second one can be
        // checked.
        lastOpened = ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        return lastOpened;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }
}
