/*
 * On a long press, copies the viewer's infoMessage to the clipboard through WifiConnector with the
 * qr_copied message, then consumes the event.
 */
package app.camera;

import android.view.View;

import com.lanratra.app.MediaViewerActivity;
import com.lanratra.app.R;

import kotlin.text.StringsKt;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final MediaViewerActivity activity;
    public ItemLongClickListener(MediaViewerActivity activity) { this.activity = activity; }

    @Override public boolean onLongClick(View v) {
        // When the message is blank, returning false leaves the long click unconsumed.
        if (StringsKt.isBlank(activity.infoMessage)) return false;
        WifiConnector.copyToClipboard(R.string.qr_copied, activity, activity.infoMessage);
        return true;
    }
}
