package androidx.emoji2.text;

import java.nio.ByteBuffer;

import app.core.FragmentEmojiHost;
import emojidata.MetadataTable;
import support.MetadataRecord;

/**
 * Emoji metadata: item {@link #index} of the metadata list held by the host
 * {@link #metadataRepo}.
 */
public final class EmojiGlyph {
    public final FragmentEmojiHost metadataRepo;
    public final int index;

    public EmojiGlyph(FragmentEmojiHost host, int index) {
        this.metadataRepo = host;
        this.index = index;
    }

    /** The metadata item (a flatbuffer table in the list's field 6). */
    public MetadataRecord getMetadataItem() {
        MetadataTable list = (MetadataTable) metadataRepo.listeners;
        int element = vectorStart(list, list.fieldOffset(6)) + index * 4;
        return new MetadataRecord(list.buffer, element + list.buffer.getInt(element));
    }

    /** Number of code points of this emoji (the item's field 16). */
    public int getCodepointsLength() {
        MetadataRecord item = getMetadataItem();
        int offset = item.fieldOffset(16);
        return offset == 0 ? 0 : item.buffer.getInt(vectorStart(item, offset) - 4);
    }

    /** Code point at codepointIndex of this emoji. */
    public int getCodepointAt(int codepointIndex) {
        MetadataRecord item = getMetadataItem();
        return item.buffer.getInt(vectorStart(item, item.fieldOffset(16)) + codepointIndex * 4);
    }

    /** First element of the vector stored in the field at offset; the length sits just before it. */
    private static int vectorStart(MetadataRecord table, int offset) {
        ByteBuffer buffer = table.buffer;
        int at = offset + table.position;
        return at + buffer.getInt(at) + 4;
    }
}
