package providers;

/** Provides an object. */
public interface ObjectProvider {
    Object get();
}
