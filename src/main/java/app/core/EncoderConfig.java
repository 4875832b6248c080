package app.core;

/** The innermost encoder descriptor: a field tag. */
public final class EncoderConfig {
    public final int tag;

    public EncoderConfig(int tag) {
        this.tag = tag;
    }
}
