package androidx.emoji2.text;

import java.nio.ByteBuffer;

import app.core.FragmentEmojiHost;
import emojidata.MetadataTable;
import support.MetadataRecord;

/** Emoji metadata: item {@link #b} of the metadata list held by the host {@link #a}. */
public final class u {
    public final FragmentEmojiHost a;
    public final int b;

    public u(FragmentEmojiHost host, int index) {
        this.a = host;
        this.b = index;
    }

    /** The metadata item (a flatbuffer table in the list's field 6). */
    public MetadataRecord c() {
        MetadataTable list = (MetadataTable) a.listeners;
        int element = vectorStart(list, list.fieldOffset(6)) + b * 4;
        return new MetadataRecord(list.buffer, element + list.buffer.getInt(element));
    }

    /** Number of code points of this emoji (the item's field 16). */
    public int b() {
        MetadataRecord item = c();
        int offset = item.fieldOffset(16);
        return offset == 0 ? 0 : item.buffer.getInt(vectorStart(item, offset) - 4);
    }

    /** Code point at index of this emoji. */
    public int a(int index) {
        MetadataRecord item = c();
        return item.buffer.getInt(vectorStart(item, item.fieldOffset(16)) + index * 4);
    }

    /** First element of the vector stored in the field at offset; the length sits just before it. */
    private static int vectorStart(MetadataRecord table, int offset) {
        ByteBuffer buffer = table.buffer;
        int at = offset + table.position;
        return at + buffer.getInt(at) + 4;
    }
}
