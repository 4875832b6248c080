package androidx.fragment.app;

import java.util.HashMap;

/** Keeps the retained fragments by key; {@link #e} lets one go. */
public final class F_2 {
    public final HashMap<String, o> a = new HashMap<>();

    public void e(o fragment) {
        a.remove(fragment.e);
    }
}
