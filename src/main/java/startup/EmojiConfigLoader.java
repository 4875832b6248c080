package startup;

import android.content.Context;

/** Loads the emoji configuration for {@link #context} in the background. */
public final class EmojiConfigLoader {
    public final Context context;

    public EmojiConfigLoader(Context context) {
        this.context = context;
    }
}
