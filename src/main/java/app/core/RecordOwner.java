package app.core;

/** Who a parsed record belongs to. */
public final class RecordOwner {
}
