package androidx.emoji2.text;

import android.util.SparseArray;

/** A node of the emoji trie: children by code point, and the emoji that ends here. */
public final class r_2 {
    public final SparseArray<r_2> children;
    public u data;

    public r_2(int capacity) {
        this.children = new SparseArray<>(capacity);
    }

    /** Adds the emoji's code points start..end (inclusive) below this node. */
    public void a(u metadata, int start, int end) {
        int codepoint = metadata.a(start);
        r_2 node = children.get(codepoint);
        if (node == null) {
            node = new r_2(1);
            children.put(codepoint, node);
        }
        if (end > start) {
            node.a(metadata, start + 1, end);
        } else {
            node.data = metadata;
        }
    }
}
