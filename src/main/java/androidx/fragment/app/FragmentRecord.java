package androidx.fragment.app;

import java.util.ArrayList;
import java.util.HashMap;

import app.core.FragmentEmojiHost;

/**
 * A fragment as the fragment store sees it: its key {@link #who}, whether it is added
 * ({@link #added}) and retained ({@link #retainInstance}), and its child fragment manager
 * {@link #childManager}.
 */
public class FragmentRecord {
    public String who = java.util.UUID.randomUUID().toString();
    public boolean added;
    public boolean retainInstance;
    public final ChildManager childManager = new ChildManager();

    /** The manager of this fragment's child fragments, with its store {@link #fragmentStore}. */
    public static final class ChildManager {
        public final FragmentEmojiHost fragmentStore = new FragmentEmojiHost();

        ChildManager() {
            fragmentStore.activeFragments = new HashMap<String, FragmentStateHolder>();
            fragmentStore.listeners = new ArrayList<FragmentRecord>();
        }
    }
}
