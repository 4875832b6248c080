package androidx.emoji2.text;

import java.util.concurrent.ThreadPoolExecutor;

/** Passes the load result on to {@link #a}, then shuts the loading executor {@link #b} down. */
public final class j_2 extends EmojiCompat.MetadataRepoLoaderCallback {
    public final EmojiCompat.MetadataRepoLoaderCallback a;
    public final ThreadPoolExecutor b;

    public j_2(EmojiCompat.MetadataRepoLoaderCallback callback, ThreadPoolExecutor executor) {
        this.a = callback;
        this.b = executor;
    }

    @Override
    public void onLoaded(MetadataRepo metadataRepo) {
        try {
            a.onLoaded(metadataRepo);
        } finally {
            b.shutdown();
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
        try {
            a.onFailed(throwable);
        } finally {
            b.shutdown();
        }
    }
}
