/*
 * Holds everything one dialog will show as public fields that callers fill in after construction;
 * only the context and the inflater built from it are fixed at creation. Every other field starts
 * as null or false, except checkedItem, which starts at -1.
 */
package compat;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

/**
 * What a dialog should show, filled in by its callers; DialogBuilder.buildDialog turns it into an
 * AlertDialog.
 */
public class DialogParams {
    public final Context context;
    public final LayoutInflater inflater;
    public CharSequence title;
    public Drawable icon;
    public CharSequence message;
    public View view;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public CharSequence neutralText;
    public DialogInterface.OnClickListener neutralListener;
    public ListAdapter adapter;
    /**
     * When true, a row click reports its position but leaves the dialog open (see
     * ItemClickListener); when false the click also dismisses it.
     */
    public boolean singleChoice;
    public int checkedItem = -1;
    /**
     * ItemClickListener calls this with the dialog and the clicked position without a null check,
     * so a list that uses that listener needs it set.
     */
    public DialogInterface.OnClickListener itemClickListener;
    public EditText editText;
    public DialogInterface.OnDismissListener dismissListener;
    public DialogInterface.OnKeyListener keyListener;

    public DialogParams(Context context) {
        this.context = context;
        // The inflater comes from the same context, so views built for this dialog inflate with
        // that context's theme.
        this.inflater = LayoutInflater.from(context);
    }
}
