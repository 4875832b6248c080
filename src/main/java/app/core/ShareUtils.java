package app.core;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Shares one photo or video through the system chooser, with read access to its URI.
 */
public abstract class ShareUtils {

    public static void shareMedia(Activity activity, Uri uri, boolean isVideo) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(isVideo ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setClipData(ClipData.newUri(activity.getContentResolver(), "media", uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(2131558590)));
        } catch (Exception e) {
            Toast.makeText(activity, 2131558591, Toast.LENGTH_SHORT).show();
        }
    }
}
