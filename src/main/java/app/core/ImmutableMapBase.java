package app.core;

/** Read-only map: lookup only. */
public abstract class ImmutableMapBase {

    /** The value for key, or null when there is none. */
    public abstract Object get(Object key);
}
