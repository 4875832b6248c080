/*
 * Carries out one of six actions on a scanned QR payload when a dialog button is pressed, chosen
 * by the type code fixed at construction. Types 0 and 1 treat the payload as a UrlItem and open or
 * copy its URL. Types 2 to 4 treat it as a WifiItem and connect, copy the password or copy the
 * SSID. Any other type copies a TextItem's raw text. Each branch casts the payload, so a type code
 * that does not match the payload's class throws ClassCastException.
 */
package app.camera;

import android.content.DialogInterface;

import com.lanratra.app.MainActivity;
import com.lanratra.app.R;

public final class ActionDialogListener implements DialogInterface.OnClickListener {
    public final int type;
    public final MainActivity activity;
    public final QrPayload item;

    public ActionDialogListener(MainActivity mainActivity, QrPayload qrPayload, int type) {
        this.type = type;
        this.activity = mainActivity;
        this.item = qrPayload;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0:
                String[] strArr = MainActivity.PERMISSIONS;
                // Only the open and connect branches call dismiss here, and they do it before
                // handing off to WifiConnector.
                dialogInterface.dismiss();
                WifiConnector.openUrl(this.activity, ((UrlItem) this.item).url);
                return;
            case 1:
                WifiConnector.copyText(this.activity, ((UrlItem) this.item).url);
                return;
            case 2:
                String[] strArr2 = MainActivity.PERMISSIONS;
                dialogInterface.dismiss();
                WifiConnector.connect(this.activity, (WifiItem) this.item);
                return;
            case 3:
                // Unlike the other copy branches, the password goes through copyToClipboard with
                // an explicit message resource.
                WifiConnector.copyToClipboard(R.string.qr_copied, this.activity, ((WifiItem) this.item).password);
                return;
            case 4:
                WifiConnector.copyText(this.activity, ((WifiItem) this.item).ssid);
                return;
            default:
                WifiConnector.copyText(this.activity, ((TextItem) this.item).raw);
                return;
        }
    }
}
