package androidx.fragment.app;

/** Holds the state of one fragment, {@link #c_2}, for the fragment store. */
public final class I_2 {
    public final FragmentRecord c_2;

    public I_2(FragmentRecord fragment) {
        this.c_2 = fragment;
    }
}
