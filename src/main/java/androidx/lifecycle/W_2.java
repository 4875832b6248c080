package androidx.lifecycle;

/** Owner of a ViewModelStore ({@link #d}). */
public interface W_2 {
    ViewModelStore d();
}
