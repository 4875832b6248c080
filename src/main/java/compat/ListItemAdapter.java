package compat;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The rows of a list dialog, one text each.
 */
public class ListItemAdapter extends ArrayAdapter<CharSequence> {
    public ListItemAdapter(Context context, int layoutRes, int textViewId, List<CharSequence> items) {
        super(context, layoutRes, textViewId, items);
    }
}
