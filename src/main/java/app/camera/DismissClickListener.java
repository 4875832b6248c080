package app.camera;

import android.content.DialogInterface;

import com.lanratra.app.MainActivity;

/**
 * Dialog button handler that only dismisses its dialog, whatever button index it is passed.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        String[] strArr = MainActivity.PERMISSIONS;
        dialogInterface.dismiss();
    }
}
