package compat;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;

/**
 * An AppCompat AlertDialog that carries its parts in {@link #alertParams} and applies them through
 * the dialog's own setters when it is created.
 */
public class AlertDialog extends androidx.appcompat.app.AlertDialog {
    public final AlertParams alertParams = new AlertParams(this);

    public AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** A theme id is kept as it is; 0 gives the alertDialogTheme of the context's theme. */
    public static int resolveDialogTheme(Context context, int themeResId) {
        if ((themeResId >>> 24) >= 1) {
            return themeResId;
        }
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.alertDialogTheme, value, true);
        return value.resourceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AlertParams params = alertParams;
        if (params.view != null) {
            setView(params.view);
        }
        if (params.title != null) {
            setTitle(params.title);
        }
        if (params.icon != null) {
            setIcon(params.icon);
        }
        if (params.message != null) {
            setMessage(params.message);
        }
        for (int i = 0; i < params.buttonTexts.length; i++) {
            if (params.buttonTexts[i] != null) {
                setButton(-1 - i, params.buttonTexts[i], params.buttonListeners[i]);
            }
        }
        if (params.listView != null) {
            params.listView.setAdapter(params.adapter);
            if (params.checkedItem >= 0) {
                params.listView.setItemChecked(params.checkedItem, true);
            }
            setView(params.listView);
        }
        super.onCreate(savedInstanceState);
    }
}
