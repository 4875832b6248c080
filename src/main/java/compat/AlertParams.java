package compat;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The parts of one AlertDialog, applied to it when it is created. The title, icon and message views
 * are the dialog's own and stay null here, because the dialog builds its views only when shown.
 */
public class AlertParams {
    public final AlertDialog dialog;
    public View view;
    public CharSequence title;
    public TextView titleView;
    public Drawable icon;
    public ImageView iconView;
    public CharSequence message;
    public TextView messageView;
    /** Button texts and listeners, indexed by -1 - which (positive, negative, neutral). */
    public final CharSequence[] buttonTexts = new CharSequence[3];
    public final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];
    public int listLayout = androidx.appcompat.R.layout.abc_select_dialog_material;
    public int singleChoiceLayout = androidx.appcompat.R.layout.select_dialog_singlechoice_material;
    public int multiChoiceLayout = androidx.appcompat.R.layout.select_dialog_multichoice_material;
    public ListAdapter adapter;
    public int checkedItem = -1;
    public ListView listView;
    public EditText editText;
    public boolean forceInverseBackground;

    public AlertParams(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /** which is DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL. */
    public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        buttonTexts[-1 - which] = text;
        buttonListeners[-1 - which] = listener;
    }
}
