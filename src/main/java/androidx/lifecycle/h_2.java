package androidx.lifecycle;

import androidx.lifecycle.viewmodel.CreationExtras;

/** Supplies the default creation extras for its view models ({@link #a}). */
public interface h_2 {
    CreationExtras a();
}
