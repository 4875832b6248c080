package app.camera;

import android.content.DialogInterface;

import com.lanratra.app.MainActivity;

/**
 * However the dialog closes, pendingFlagB on the activity is cleared.
 */
public final class ResetFlagDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;

    public ResetFlagDismissListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.pendingFlagB = false;
    }
}
