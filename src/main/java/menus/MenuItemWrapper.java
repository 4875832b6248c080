package menus;

import android.content.Context;

import androidx.appcompat.view.menu.MenuItemWrapperICS;

import menuitem.ExtendedMenuItem;

/** A platform MenuItem over a support one. */
public final class MenuItemWrapper extends MenuItemWrapperICS {
    public MenuItemWrapper(Context context, ExtendedMenuItem item) {
        super(context, item);
    }
}
