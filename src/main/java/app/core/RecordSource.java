package app.core;

/** Where a parsed record came from. */
public final class RecordSource {
}
