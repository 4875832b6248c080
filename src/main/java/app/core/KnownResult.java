package app.core;

/**
 * A result that is already known, so the launch is skipped; {@link #value} is the value.
 */
public final class KnownResult {
    public Object value;
}
