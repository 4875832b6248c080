/*
 * Each field is cast once at construction. A null input value stays null, and a value of another
 * type throws ClassCastException, so a built record holds only typed values.
 */
package app.core;

/**
 * Copies the values held by a {@link ParseInput} into typed fields.
 */
public final class ParsedRecord {

    public final RecordType    header;
    public final Long          createdAt;
    public final RecordSource  source;
    public final Long          updatedAt;
    public final RecordOwner   owner;
    public final Long          expiresAt;

    public ParsedRecord(ParseInput input) {
        this.header    = (RecordType) input.header;
        this.createdAt = (Long) input.createdAt;
        this.source    = (RecordSource) input.source;
        this.updatedAt = (Long) input.updatedAt;
        this.owner     = (RecordOwner) input.owner;
        this.expiresAt = (Long) input.expiresAt;
    }
}
