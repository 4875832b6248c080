/*
 * Handles two kinds of activity result, chosen by the type code: type 0 gets a map from permission
 * to grant flag, and any other type gets a folder tree URI picked by the user. When every
 * permission is granted, the permission overlay is hidden and the camera preview starts. On any
 * denial the overlay is shown with a button whose text and tag depend on whether a rationale can
 * still be shown. For a folder, access to the URI is persisted and a display label is derived. The
 * URI, the label and a custom save location are then written to preferences and the option views
 * refresh.
 */
package app.camera;

import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.core.DocumentColumns;

import androidx.activity.result.ActivityResultCallback;

import com.lanratra.app.MainActivity;
import com.lanratra.app.R;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ResultCallback implements ActivityResultCallback<Object> {
    public final int type;
    public final MainActivity activity;

    public ResultCallback(MainActivity mainActivity, int type) {
        this.type = type;
        this.activity = mainActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        switch (this.type) {
            case 0: {
                Map map = (Map) obj;
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(map, "result");
                // Every requested permission has to be granted
                boolean allGranted = true;
                Collection collection = map.values();
                // An empty map leaves allGranted true, so an empty result counts as granted and
                // starts the preview.
                if (collection == null || !collection.isEmpty()) {
                    Iterator iterator = collection.iterator();
                    while (iterator.hasNext()) {
                        if (!((Boolean) iterator.next())) {
                            allGranted = false;
                            break;
                        }
                    }
                }
                if (!allGranted) {
                    String[] permissions = MainActivity.PERMISSIONS;
                    boolean showRationale = false;
                    // Only the first two entries of PERMISSIONS are checked, and a rationale for
                    // either one is enough.
                    for (int i = 0; i < 2; i++) {
                        if (mainActivity.shouldShowRequestPermissionRationale(permissions[i])) {
                            showRationale = true;
                            break;
                        }
                    }
                    View overlay = mainActivity.permissionOverlay;
                    if (overlay == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("permissionOverlay");
                        throw null;
                    }
                    overlay.setVisibility(View.VISIBLE);
                    TextView button = mainActivity.permissionButton;
                    if (button == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("permissionButton");
                        throw null;
                    }
                    // When no rationale can be shown, the button reads the open-settings text;
                    // otherwise it reads the grant text.
                    button.setText(!showRationale ? mainActivity.getString(R.string.permission_open_settings) : mainActivity.getString(R.string.permission_grant));
                    View buttonView = mainActivity.permissionButton;
                    if (buttonView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("permissionButton");
                        throw null;
                    }
                    // The tag records that no rationale can be shown
                    buttonView.setTag(Boolean.valueOf(!showRationale));
                    return;
                }
                View overlay = mainActivity.permissionOverlay;
                if (overlay == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("permissionOverlay");
                    throw null;
                }
                // The overlay visibility is reset before startCameraPreview runs.
                overlay.setVisibility(View.GONE);
                mainActivity.startCameraPreview();
                return;
            }
            default:
                Uri uri = (Uri) obj;
                MainActivity mainActivity = this.activity;
                String[] strArr = MainActivity.PERMISSIONS;
                // A null URI, which the folder picker returns when cancelled, changes no
                // preference and only refreshes the option views.
                if (uri == null) {
                    mainActivity.updateOptionViews();
                    return;
                }
                try {
                    // Access is persisted first; if that throws, nothing is written to preferences
                    // and the failure toast is shown.
                    mainActivity.getContentResolver().takePersistableUriPermission(uri, 3);
                    String treeUriToRelativePath = app.core.SafStorageUtils.treeUriToRelativePath(uri);
                    // Label fallback order: treeUriToRelativePath result, then the document display name, then a
                    // value from the last path segment, then "Custom folder".
                    if (treeUriToRelativePath == null) {
                        try {
                            String treeDocumentId = DocumentsContract.getTreeDocumentId(uri);
                            // The display name is read from the URI's own document when it is a
                            // document URI, and otherwise from the tree's root document.
                            String displayName = DocumentColumns.readText(mainActivity, DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.isDocumentUri(mainActivity, uri) ? DocumentsContract.getDocumentId(uri) : treeDocumentId), "_display_name");
                            if (displayName != null) {
                                treeUriToRelativePath = displayName;
                            } else {
                                String lastPathSegment = uri.getLastPathSegment();
                                // For a last segment of primary:DCIM%2FCamera, the text after the
                                // first colon is kept and %2F becomes a slash, giving DCIM/Camera.
                                // With no colon the whole segment is used, and with no segment the
                                // label is Custom folder.
                                treeUriToRelativePath = lastPathSegment != null ? StringsKt.replace(StringsKt.substringAfter(lastPathSegment, ':', lastPathSegment), "%2F", "/", false) : "Custom folder";
                            }
                        } catch (Exception e) {
                            // Any failure in this fallback chain, including one from
                            // getTreeDocumentId, gives the label Custom folder.
                            treeUriToRelativePath = "Custom folder";
                        }
                    }
                    AppPreferences preferences = mainActivity.prefs;
                    if (preferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    // All three keys are written in one edit, so save_location is set to custom
                    // together with the tree URI and its label.
                    preferences.prefs.edit().putString("custom_save_tree_uri", uri.toString()).putString("custom_save_label", treeUriToRelativePath).putString("save_location", "custom").apply();
                    mainActivity.updateOptionViews();
                    // The confirmation toast shows the derived label, so the user sees which
                    // folder was taken.
                    Toast.makeText(mainActivity, mainActivity.getString(R.string.save_custom_set, treeUriToRelativePath), Toast.LENGTH_SHORT).show();
                    return;
                } catch (Exception e) {
                    Toast.makeText(mainActivity, R.string.save_custom_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
