package androidx.fragment.app;

/** Holds the state of one fragment, {@link #fragment}, for the fragment store. */
public final class FragmentStateHolder {
    public final FragmentRecord fragment;

    public FragmentStateHolder(FragmentRecord fragment) {
        this.fragment = fragment;
    }
}
