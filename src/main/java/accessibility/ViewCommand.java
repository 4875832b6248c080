package accessibility;

import androidx.core.view.accessibility.AccessibilityViewCommand;

/** A command an accessibility action performs on a view. */
public interface ViewCommand extends AccessibilityViewCommand {
}
