package support;

import java.nio.ByteBuffer;

/** A flatbuffer table: the table at {@link #position} in {@link #buffer}. */
public class MetadataRecord {
    public final ByteBuffer buffer;
    public final int position;

    public MetadataRecord(ByteBuffer buffer, int position) {
        this.buffer = buffer;
        this.position = position;
    }

    /** Offset of a field from the table start as given by the table's vtable, 0 when the field is absent. */
    public final int fieldOffset(int vtableOffset) {
        int vtable = position - buffer.getInt(position);
        return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
    }
}
