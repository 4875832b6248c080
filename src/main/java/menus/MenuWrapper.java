package menus;

import android.content.Context;

import androidx.appcompat.view.menu.MenuWrapperICS;

/** A platform Menu over a support one. */
public final class MenuWrapper extends MenuWrapperICS {
    public MenuWrapper(Context context, MenuModel menu) {
        super(context, menu);
    }
}
