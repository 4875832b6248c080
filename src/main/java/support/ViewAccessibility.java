/*
 * Static helpers over ViewCompat and AccessibilityManager that remove or replace a view's
 * accessibility actions and announce content changes; none of them keep state.
 */
package support;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

public final class ViewAccessibility {

    public static void removeAction(View view, int actionId) {
        ViewCompat.removeAccessibilityAction(view, actionId);
    }

    public static void replaceAction(View view, AccessibilityNodeInfoCompat.AccessibilityActionCompat action,
            AccessibilityViewCommand command) {
        // No custom label is passed; the command is what runs when a service performs the action.
        ViewCompat.replaceAccessibilityAction(view, action, null, command);
    }

    /** Tells accessibility services, if any are on, that the view's state changed. */
    public static void notifyStateChanged(View view, int changeTypes) {
        AccessibilityManager manager = (AccessibilityManager) view.getContext().getSystemService(android.content.Context.ACCESSIBILITY_SERVICE);
        // A missing manager is treated like a disabled one, and in both cases no event is built at
        // all.
        if (manager == null || !manager.isEnabled()) {
            return;
        }
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        event.setContentChangeTypes(changeTypes);
        // The unchecked send skips the enabled check that the plain send makes, since the manager
        // test above has already covered it.
        view.sendAccessibilityEventUnchecked(event);
    }
}
