/*
 * Runs one action per click, chosen by kind. Kinds 0 to 4 cast target to MediaViewerActivity and
 * pass the payload's URL, Wi-Fi entry, password or raw text to WifiConnector. Any other kind
 * passes the payload's item to the adapter's onItemClick callback.
 */
package app.camera;

import android.view.View;

import com.lanratra.app.MediaViewerActivity;
import com.lanratra.app.R;

// kind selects the action: 0 open URL, 1 copy URL, 2 connect to Wi-Fi,
// 3 copy password, 4 copy text, otherwise a list item click.
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * The type of target must match kind: MediaViewerActivity for 0 to 4 and MediaListAdapter
     * otherwise. A mismatch fails with ClassCastException when the click happens.
     */
    public final Object target;
    public final Object payload;

    public ActionClickListener(Object target, int kind, Object payload) {
        this.kind = kind; this.target = target; this.payload = payload;
    }

    @Override public void onClick(View v) {
        switch (kind) {
            case 0: WifiConnector.openUrl((MediaViewerActivity) target, ((UrlItem) payload).url); break;
            case 1: WifiConnector.copyText((MediaViewerActivity) target, ((UrlItem) payload).url); break;
            case 2: WifiConnector.connect((MediaViewerActivity) target, (WifiItem) payload); break;
            case 3: WifiConnector.copyToClipboard(R.string.qr_copied,
                        (MediaViewerActivity) target, ((WifiItem) payload).password); break;
            case 4: WifiConnector.copyText((MediaViewerActivity) target, ((TextItem) payload).raw); break;
            default: ((MediaListAdapter) target).onItemClick.invoke(((MediaItem) payload).item); break;
        }
    }
}
