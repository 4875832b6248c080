/*
 * Dispatches clicks on the gallery screen's controls by kind, all acting on the owning
 * GalleryActivity. The share and delete kinds read selectedUris and do nothing when it is empty.
 * The delete kind only builds a confirmation dialog, and the deletion itself runs in
 * DeleteMediaListener kind 0 after the user confirms. The settings kind brings back MainActivity
 * with an open_settings extra and finishes the gallery.
 */
package app.camera;

import app.dialog.DialogBuilder;
import compat.DialogParams;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lanratra.app.GalleryActivity;
import com.lanratra.app.MainActivity;
import com.lanratra.app.R;

import app.core.ShareUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Click handler for the gallery screen. Kind 0: back / leave selection, 1: clear selection,
 * 2: share selection, 3: confirm deleting the selection, otherwise: open settings.
 */
public final class GalleryClickListener implements View.OnClickListener {
    public final int kind;
    public final GalleryActivity activity;

    public GalleryClickListener(GalleryActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        GalleryActivity activity = this.activity;
        switch (kind) {
            case 0:
                // Back first leaves selection mode, and only a press outside selection mode
                // finishes the activity.
                if (activity.selectionMode) activity.clearSelection(); else activity.finish();
                return;

            case 1:
                activity.clearSelection();
                return;

            case 2:
                {
                    // A snapshot of the selection is taken, and an empty one means nothing is
                    // shared.
                    List<Uri> items = (List<Uri>) CollectionsKt.toList(activity.selectedUris);
                    if (items.isEmpty()) return;
                    if (items.size() == 1) {
                        Uri uri = items.get(0);
                        String url = uri.toString();
                        // One item goes through ShareUtils, flagged as video when its URI string
                        // contains "/video/" ignoring case, as MediaStore video content URIs do.
                        ShareUtils.shareMedia(activity, uri, StringsKt.contains(url, "/video/", true));
                    } else {
                        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        // A wildcard MIME type is used because the selection may mix photos and
                        // videos.
                        intent.setType("*/*");
                        intent.putParcelableArrayListExtra(
                            Intent.EXTRA_STREAM,
                            new ArrayList<>(items)
                        );
                        // Every URI goes into ClipData, the first through newUri and the rest in
                        // the loop, so the read-permission grant covers all of them and not just
                        // the first.
                        ClipData clipData = ClipData.newUri(activity.getContentResolver(), "media", items.get(0));
                        int size = items.size();
                        for (int i = 1; i < size; i++) clipData.addItem(new ClipData.Item(items.get(i)));
                        intent.setClipData(clipData);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            // When no app can take the chooser intent, the exception is caught and
                            // shown as a toast.
                            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_chooser)));
                        } catch (Exception e) {
                            Toast.makeText(activity, R.string.share_no_app, Toast.LENGTH_SHORT).show();
                        }
                    }
                    return;
                }

            case 3:
                {
                    int count = activity.selectedUris.size();
                    if (count == 0) return;
                    DialogBuilder builder = new DialogBuilder(activity);
                    // The builder's items field is cast to DialogParams and filled in directly;
                    // the message is formatted with the selection count.
                    DialogParams params = (DialogParams) builder.items;
                    params.title = params.context.getText(R.string.gallery_delete);
                    params.message = activity.getString(R.string.gallery_delete_message, count);
                    builder.setButton(R.string.gallery_delete, new DeleteMediaListener(activity, 0));
                    params.negativeText = params.context.getText(android.R.string.cancel);
                    // Cancel gets no listener, so that button never reaches the delete code.
                    params.negativeListener = null;
                    builder.buildDialog().show();
                    return;
                }

            default:
                {
                    Intent intent = new Intent(activity, MainActivity.class);
                    // CLEAR_TOP removes activities above an existing MainActivity in the task, so
                    // the extra reaches that instance.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("open_settings", true);
                    activity.startActivity(intent);
                    activity.finish();
                    return;
                }
        }
    }
}
