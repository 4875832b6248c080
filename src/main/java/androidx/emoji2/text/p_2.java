package androidx.emoji2.text;

import java.util.concurrent.Executor;

/**
 * Loads the emoji font's metadata through the font provider of {@link #c}, on the executor
 * {@link #f_2} (guarded by {@link #d}).
 */
public final class p_2 implements EmojiCompat.MetadataRepoLoader {
    public final FontRequestEmojiCompatConfig c;
    public final Object d = new Object();
    public Executor f_2;

    public p_2(FontRequestEmojiCompatConfig fontConfig) {
        this.c = fontConfig;
    }

    @Override
    public void load(EmojiCompat.MetadataRepoLoaderCallback callback) {
        synchronized (d) {
            if (f_2 != null) {
                c.setLoadingExecutor(f_2);
            }
        }
        c.mMetadataLoader.load(callback);
    }
}
