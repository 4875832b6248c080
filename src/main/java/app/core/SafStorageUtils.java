/*
 * Turns the save-location preference into relative folder paths and creates files inside a
 * user-granted document tree. Ordinals 0 and 1 map to fixed shared-storage folders. Ordinal 2 uses
 * the custom tree URI, which treeUriToRelativePath turns into a path only for a subfolder of the
 * primary volume. createChildDocument writes into such a tree: it checks writability, picks a free
 * display name and asks DocumentsContract to create the document, returning null on any failure.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;

import app.camera.AppPreferences;

import com.lanratra.app.MainActivity;

import docs.DocumentRef;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import text.StringOps;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Resolves save folders from the preferences and creates documents through the
 * Storage Access Framework.
 */
public abstract class SafStorageUtils {

    /**
     * "LanraTra" always comes first, followed by the paths for the chosen location. LinkedHashSet
     * drops duplicates and keeps the first-seen order. An unexpected ordinal throws.
     */
    public static List getRelativePathCandidates(AppPreferences prefs) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add("LanraTra");
        // Arrow cases do not fall through, so each ordinal adds only its own paths after the fixed
        // first entry.
        switch (prefs.getSaveLocation().ordinal()) {
            case 2 -> {
                Uri treeUri = prefs.getCustomSaveTreeUri();
                if (treeUri != null) {
                    String rel = treeUriToRelativePath(treeUri);
                    if (rel != null) {
                        paths.add(rel);
                    }
                }
            }
            case 1 -> paths.add("DCIM/Camera");
            case 0 -> {
                paths.add("Movies/LanraTra");
                paths.add("Pictures/LanraTra");
            }
            default -> throw new NoWhenBranchMatchedException();
        }
        // For example, a custom tree that resolves to the same folder as the first entry collapses
        // to one element, which stays in front.
        return CollectionsKt.toList(new LinkedHashSet<>(paths));
    }

    /**
     * Location 0 yields only "Pictures/LanraTra". Location 2 yields null when the tree is missing or
     * cannot be resolved to a path.
     */
    public static String getRelativePath(AppPreferences prefs) {
        String result = null;
        switch(prefs.getSaveLocation().ordinal()) {
            case 1:
                result = "DCIM/Camera";
                break;
            case 0:
                result = "Pictures/LanraTra";
                break;
            case 2:
                Uri treeUri = prefs.getCustomSaveTreeUri();
                result = treeUri != null ? treeUriToRelativePath(treeUri) : null;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return result;
    }

    public static Uri createChildDocument(MainActivity context, Uri treeUri, String mimeType, String displayName) {
        try {
            String rootDocId = DocumentsContract.getTreeDocumentId(treeUri);
            // A tree URI that also names a document points at a subfolder, so that document
            // becomes the parent; a bare tree URI uses the tree's root document.
            String parentDocId = DocumentsContract.isDocumentUri(context, treeUri)
                    ? DocumentsContract.getDocumentId(treeUri) : rootDocId;
            Uri parentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, parentDocId);
            DocumentRef parentDoc = new DocumentRef(context, 3, parentUri);
            if (!parentDoc.canWrite()) {
                Log.e("LanraTra", "Tree not writable: " + treeUri);
                return null;
            }
            // Deduplicate display name
            String name = displayName;
            int suffix = 0;
            // Probes name_1 up to name_20, inserting the suffix before the first dot of the
            // original name: 'clip.mp4' tries 'clip_1.mp4', and 'a.b.mp4' tries 'a_1.b.mp4'. A
            // leading-dot name such as '.nomedia' gets the suffix at the end. After 20 taken
            // names, the last candidate is used anyway.
            while (parentDoc.findChild(name) != null && suffix < 20) {
                suffix++;
                int dot = StringOps.indexOfChar(displayName, '.');
                name = dot > 0
                        ? displayName.substring(0, dot) + "_" + suffix + displayName.substring(dot)
                        : displayName + "_" + suffix;
            }
            // The document is created under the name without its extension
            int extensionDot = StringOps.indexOfChar(name, '.');
            // For example, 'clip_1.mp4' is created as 'clip_1' with the given MIME type.
            String createName = extensionDot != -1 ? name.substring(0, extensionDot) : name;
            Context parentContext = (Context) parentDoc.context;
            Uri parentDocUri = (Uri) parentDoc.uri;
            Uri created = null;
            try {
                // A failure here is logged and left as null instead of reaching the outer catch,
                // which logs a different message.
                created = DocumentsContract.createDocument(
                        parentContext.getContentResolver(), parentDocUri, mimeType, createName);
            } catch (Exception e) {
                Log.e("LanraTra", "createDocument failed", e);
            }
            // Returns the created document's URI, read back through DocumentRef, or null when
            // creation failed.
            DocumentRef doc = created != null ? new DocumentRef(parentContext, 3, created) : null;
            return doc != null ? (Uri) doc.uri : null;
        } catch (Exception e) {
            Log.e("LanraTra", "createChildDocument failed", e);
            return null;
        }
    }

    /**
     * Splits the tree's document id at ':' into volume and path, then strips slashes at both ends;
     * for example, 'primary:/DCIM/Trips/' yields 'DCIM/Trips'. Any exception yields null after a
     * warning.
     */
    public static String treeUriToRelativePath(Uri treeUri) {
        String docId;
        try {
            docId = DocumentsContract.getTreeDocumentId(treeUri);
            List parts = StringOps.split(docId, new String[]{":"});
            if (parts.size() < 2) {
                return null;
            }
            String volumeId = (String) parts.get(0);
            // Only the primary volume, compared case-insensitively, can be expressed as a relative
            // path here.
            if (volumeId == null || !volumeId.equalsIgnoreCase("primary")) {
                Log.i("LanraTra", "Custom tree on non-primary volume=" + volumeId + " — SAF write");
                return null;
            }
            String path = StringOps.trim((String) parts.get(1)).toString();

            // Strip leading slashes
            int start = 0;
            while (start < path.length() && path.charAt(start) == '/') {
                start++;
            }
            String afterColon = path.subSequence(start, path.length()).toString();

            // Strip trailing slashes
            int end = afterColon.length();
            while (end > 0 && afterColon.charAt(end - 1) == '/') {
                end--;
            }

            String relPath = afterColon.subSequence(0, end).toString();
            // An id such as 'primary:/' leaves an empty path, meaning the whole volume, which has
            // no relative form.
            if (relPath.length() == 0) {
                Log.w("LanraTra", "Custom tree is storage root — SAF write");
                return null;
            }
            return relPath;
        } catch (Exception e) {
            Log.w("LanraTra", "treeUriToRelativePath failed", e);
            return null;
        }
    }
}
