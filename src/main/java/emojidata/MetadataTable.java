package emojidata;

import java.nio.ByteBuffer;

import support.MetadataRecord;

/** The emoji metadata list: a flatbuffer table whose field 6 is the vector of emoji items. */
public final class MetadataTable extends MetadataRecord {

    public MetadataTable(ByteBuffer buffer, int position) {
        super(buffer, position);
    }
}
