package androidx.emoji2.text;

import android.util.SparseArray;

/** A node of the emoji trie: children by code point, and the emoji that ends here. */
public final class MetadataNode {
    public final SparseArray<MetadataNode> children;
    public EmojiGlyph data;

    public MetadataNode(int capacity) {
        this.children = new SparseArray<>(capacity);
    }

    /** Adds the emoji's code points start..end (inclusive) below this node. */
    public void put(EmojiGlyph metadata, int start, int end) {
        int codepoint = metadata.getCodepointAt(start);
        MetadataNode node = children.get(codepoint);
        if (node == null) {
            node = new MetadataNode(1);
            children.put(codepoint, node);
        }
        if (end > start) {
            node.put(metadata, start + 1, end);
        } else {
            node.data = metadata;
        }
    }
}
