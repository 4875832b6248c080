/*
 * Builds an ACTION_SEND intent for one media URI and opens the system chooser with it.
 */
package app.core;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.lanratra.app.R;

/**
 * Shares one photo or video through the system chooser, with read access to its URI.
 */
public abstract class ShareUtils {

    public static void shareMedia(Activity activity, Uri uri, boolean isVideo) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(isVideo ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The URI is also placed in the clip data so that FLAG_GRANT_READ_URI_PERMISSION covers it
        // for the receiving app.
        intent.setClipData(ClipData.newUri(activity.getContentResolver(), "media", uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_chooser)));
        } catch (Exception e) {
            Toast.makeText(activity, R.string.share_no_app, Toast.LENGTH_SHORT).show();
        }
    }
}
