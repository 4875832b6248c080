/*
 * Exposes one shared empty CreationExtras for view model factories that need no extras.
 */
package viewmodel;

import androidx.lifecycle.viewmodel.CreationExtras;

public final class EmptyCreationExtras {
    /** Creation extras holding nothing. */
    public static final CreationExtras EMPTY = CreationExtras.Empty.INSTANCE;
}
