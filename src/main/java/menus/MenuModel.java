package menus;

import androidx.core.internal.view.SupportMenu;

/** A menu with the support-library extensions. */
public interface MenuModel extends SupportMenu {
}
