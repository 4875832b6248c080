package app.camera;

import android.content.DialogInterface;

import com.lanratra.app.MainActivity;

/**
 * However the dialog closes, qrDialogShowing on the activity is cleared, so the next QR code is handled.
 */
public final class ResetFlagDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;

    public ResetFlagDismissListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.qrDialogShowing = false;
    }
}
