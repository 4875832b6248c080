package app.text;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

/**
 * The charset text is encoded with (UTF-8).
 */
public final class CharsetHolder {
    public static final Charset DEFAULT_CHARSET = Charsets.UTF_8;

    private CharsetHolder() {
    }
}
