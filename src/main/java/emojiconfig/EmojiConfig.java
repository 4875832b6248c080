package emojiconfig;

import androidx.emoji2.text.EmojiCompat;

/** Emoji configuration: the loader of the emoji font's metadata. */
public final class EmojiConfig {
    public final EmojiCompat.MetadataRepoLoader metadataLoader;

    public EmojiConfig(EmojiCompat.MetadataRepoLoader metadataLoader) {
        this.metadataLoader = metadataLoader;
    }
}
