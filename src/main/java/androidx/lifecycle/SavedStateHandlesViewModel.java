package androidx.lifecycle;

/** The view model that keeps a store's saved-state handles. */
public final class SavedStateHandlesViewModel extends ViewModel {
}
