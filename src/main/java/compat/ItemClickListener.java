package compat;

import android.view.View;
import android.widget.AdapterView;

/**
 * A click on a list dialog's row: tells the caller's listener the position, then closes the dialog
 * unless it is a single-choice list.
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {
    public final DialogParams params;
    public final AlertParams alertParams;

    public ItemClickListener(DialogParams params, AlertParams alertParams) {
        this.params = params;
        this.alertParams = alertParams;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        params.itemClickListener.onClick(alertParams.dialog, position);
        if (!params.singleChoice) {
            alertParams.dialog.dismiss();
        }
    }
}
