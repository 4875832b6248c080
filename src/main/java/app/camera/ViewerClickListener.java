/*
 * One click handler for the media viewer's buttons, with its behaviour fixed at construction by an
 * action code: scheduling a hide, closing, toggling the info panel, sharing, opening the item in
 * another app, confirming a delete, or toggling playback. Every branch calls back into the viewer
 * activity, and only the share and open branches need a current item.
 */
package app.camera;

import app.dialog.DialogBuilder;
import compat.DialogParams;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.core.ShareUtils;

import com.lanratra.app.MediaViewerActivity;
import com.lanratra.app.R;

import kotlin.jvm.internal.Intrinsics;

public final class ViewerClickListener implements View.OnClickListener {
    public final int $action;
    public final MediaViewerActivity viewer;

    public ViewerClickListener(MediaViewerActivity mediaViewerActivity, int action) {
        this.$action = action;
        this.viewer = mediaViewerActivity;
    }

    @Override
    public final void onClick(View view) {
        MediaViewerActivity viewer = this.viewer;
        int action = this.$action;
        switch (action) {
            case 0:
                viewer.scheduleHide();
                break;
            case 1:
                viewer.close();
                break;
            case 2:
                // Code 2 toggles the panel, and info is loaded only when the panel opens, not when
                // it closes.
                if (viewer.infoVisible) {
                    viewer.setInfoVisible(false);
                    break;
                }
                viewer.setInfoVisible(true);
                viewer.loadInfo();
                break;
            case 3:
                // Codes 3 and 4 act on the current item and do nothing when there is none.
                GalleryEntry entry = viewer.getCurrentItem();
                if (entry != null) {
                    Uri uri = entry.uri;
                    ShareUtils.shareMedia(viewer, uri, entry.isVideo);
                    break;
                }
                break;
            case 4:
                GalleryEntry currentEntry = viewer.getCurrentItem();
                if (currentEntry != null) {
                    Uri uri = currentEntry.uri;
                    Intrinsics.checkNotNullParameter(uri, "uri");
                    // A wildcard subtype lets any image or video viewer be offered.
                    String mimeType = currentEntry.isVideo ? "video/*" : "image/*";
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(uri, mimeType);
                    intent.setClipData(ClipData.newUri(viewer.getContentResolver(), "media", uri));
                    // Grants the chosen app read access to the URI that the ClipData carries.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        // If starting the chooser throws, a short toast says no app can open the
                        // media, and the click ends quietly.
                        viewer.startActivity(Intent.createChooser(intent, viewer.getString(R.string.viewer_open_with)));
                        break;
                    } catch (Exception er) {
                        Toast.makeText(viewer, R.string.no_app_for_media, Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                break;
            case 5:
                // Code 5 builds a confirmation dialog whose positive button reuses the title
                // string and hands off to DeleteMediaListener with code 1; the cancel button has
                // no listener, so it only dismisses.
                DialogBuilder builder = new DialogBuilder(viewer);
                DialogParams dialogParams = (DialogParams) builder.items;
                dialogParams.title = dialogParams.context.getText(R.string.viewer_delete_title);
                dialogParams.message = dialogParams.context.getText(R.string.viewer_delete_message);
                builder.setButton(R.string.viewer_delete_title, new DeleteMediaListener(viewer, 1));
                dialogParams.negativeText = dialogParams.context.getText(android.R.string.cancel);
                dialogParams.negativeListener = null;
                builder.buildDialog().show();
                break;
            case 6:
                // Code 6 toggles playback and then falls into the default case, so the hide is
                // rescheduled as well.
                viewer.togglePlayPause();
                // falls through
            default:
                // Any unknown code also just calls scheduleHide.
                viewer.scheduleHide();
                break;
        }
    }
}
