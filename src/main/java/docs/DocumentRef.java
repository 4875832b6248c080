/*
 * Wraps a tree URI picked through the Storage Access Framework and answers questions about it
 * through DocumentFile. Each call builds a new DocumentFile from the URI, so no state is kept
 * between calls.
 */
package docs;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

/**
 * A document inside a picked Storage Access Framework tree (kind 3 = tree document), answered by
 * androidx.documentfile.
 */
public final class DocumentRef {
    public final Context context;
    public final int kind;
    public final Uri uri;

    public DocumentRef(Context context, int kind, Uri uri) {
        this.context = context;
        this.kind = kind;
        this.uri = uri;
    }

    public final boolean canWrite() {
        DocumentFile file = DocumentFile.fromTreeUri(this.context, this.uri);
        // A null DocumentFile counts as not writable instead of raising.
        return file != null && file.canWrite();
    }

    public final DocumentFile findChild(String name) {
        DocumentFile file = DocumentFile.fromTreeUri(this.context, this.uri);
        // A null tree gives null here, the same result as a missing child.
        return file != null ? file.findFile(name) : null;
    }
}
