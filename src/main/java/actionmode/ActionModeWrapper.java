package actionmode;

import android.content.Context;

import androidx.appcompat.view.SupportActionModeWrapper;

/** A platform ActionMode over an AppCompat one, {@link #wrappedMode}. */
public final class ActionModeWrapper extends SupportActionModeWrapper {
    public final SupportActionMode wrappedMode;

    public ActionModeWrapper(Context context, SupportActionMode mode) {
        super(context, mode);
        this.wrappedMode = mode;
    }
}
