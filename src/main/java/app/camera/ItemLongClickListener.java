package app.camera;

import android.view.View;

import com.lanratra.app.MediaViewerActivity;

import w1.m_2;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final MediaViewerActivity activity;
    public ItemLongClickListener(MediaViewerActivity activity) { this.activity = activity; }

    @Override public boolean onLongClick(View v) {
        // When m_2.e rejects the message, returning false leaves the long click unconsumed.
        if (m_2.e(activity.infoMessage)) return false;
        WifiConnector.copyToClipboard(2131558525, activity, activity.infoMessage);
        return true;
    }
}
