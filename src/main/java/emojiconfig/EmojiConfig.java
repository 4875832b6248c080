package emojiconfig;

import androidx.emoji2.text.h_2;

/** Emoji configuration: the loader of the emoji font's metadata. */
public final class EmojiConfig {
    public final h_2 metadataLoader;

    public EmojiConfig(h_2 metadataLoader) {
        this.metadataLoader = metadataLoader;
    }
}
