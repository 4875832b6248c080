package app.core;

/** Untyped values of one record as read by a parser; ParsedRecord gives them their types. */
public final class ParseInput {
    public Object header;
    public Object createdAt;
    public Object source;
    public Object updatedAt;
    public Object owner;
    public Object expiresAt;
}
