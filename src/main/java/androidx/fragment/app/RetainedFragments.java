package androidx.fragment.app;

import java.util.HashMap;

/** Keeps the retained fragments by key; {@link #remove} lets one go. */
public final class RetainedFragments {
    public final HashMap<String, o> fragments = new HashMap<>();

    public void remove(o fragment) {
        fragments.remove(fragment.e);
    }
}
