package androidx.fragment.app;

import java.util.ArrayList;
import java.util.HashMap;

import app.core.FragmentEmojiHost;

/**
 * A fragment as the fragment store sees it: its key {@link #e}, whether it is added ({@link #k})
 * and retained ({@link #A}), and its child fragment manager {@link #t}.
 */
public class o {
    public String e = java.util.UUID.randomUUID().toString();
    public boolean k;
    public boolean A;
    public final ChildManager t = new ChildManager();

    /** The manager of this fragment's child fragments, with its store {@link #c_2}. */
    public static final class ChildManager {
        public final FragmentEmojiHost c_2 = new FragmentEmojiHost();

        ChildManager() {
            c_2.activeFragments = new HashMap<String, I_2>();
            c_2.listeners = new ArrayList<o>();
        }
    }
}
