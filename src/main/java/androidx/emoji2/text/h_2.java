package androidx.emoji2.text;

/** Loads emoji metadata and reports it to the callback ({@link #a}). */
public interface h_2 {
    void a(EmojiCompat.MetadataRepoLoaderCallback callback);
}
