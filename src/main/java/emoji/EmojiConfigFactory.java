package emoji;

import android.content.Context;

import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.emoji2.text.FontMetadataLoader;

import emojiconfig.EmojiConfig;

public final class EmojiConfigFactory {

    /** The configuration for the device's emoji font provider, or null when there is none. */
    public static EmojiConfig create(Context context) {
        FontRequestEmojiCompatConfig fontConfig = DefaultEmojiCompatConfig.create(context);
        return fontConfig == null ? null : new EmojiConfig(new FontMetadataLoader(fontConfig));
    }
}
