package androidx.emoji2.text;

import java.util.concurrent.Executor;

/**
 * Loads the emoji font's metadata through the font provider of {@link #fontConfig}, on the
 * executor {@link #executor} (guarded by {@link #executorLock}).
 */
public final class FontMetadataLoader implements EmojiCompat.MetadataRepoLoader {
    public final FontRequestEmojiCompatConfig fontConfig;
    public final Object executorLock = new Object();
    public Executor executor;

    public FontMetadataLoader(FontRequestEmojiCompatConfig fontConfig) {
        this.fontConfig = fontConfig;
    }

    @Override
    public void load(EmojiCompat.MetadataRepoLoaderCallback callback) {
        synchronized (executorLock) {
            if (executor != null) {
                fontConfig.setLoadingExecutor(executor);
            }
        }
        fontConfig.mMetadataLoader.load(callback);
    }
}
