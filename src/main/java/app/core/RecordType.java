package app.core;

/** The kind of a parsed record. */
public final class RecordType {
}
