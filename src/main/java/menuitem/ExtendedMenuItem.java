package menuitem;

import androidx.core.internal.view.SupportMenuItem;

/** A menu item with the support-library extensions. */
public interface ExtendedMenuItem extends SupportMenuItem {
}
