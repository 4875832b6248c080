package androidx.fragment.app;

import java.util.HashMap;

/** Keeps the retained fragments by key; {@link #remove} lets one go. */
public final class RetainedFragments {
    public final HashMap<String, FragmentRecord> fragments = new HashMap<>();

    public void remove(FragmentRecord fragment) {
        fragments.remove(fragment.who);
    }
}
