/*
 * Shared ValueEncoder that refuses every message. When its class loads, it registers
 * EncoderConfig(1) wrapped for EncodedMessage, tagged 2 and wrapped again.
 */
package app.core;

import encoding.ValueEncoder;

public final class ThirdOneLevelEncoder implements ValueEncoder {

    public static final ThirdOneLevelEncoder INSTANCE = new ThirdOneLevelEncoder();

    @Override
    public final void encode(Object message, Object payloadEncoder) {
        // The exception is built from the rejected message; payloadEncoder is never read.
        throw EncodeFailure.cannotEncode(message);
    }

    static {
        EncoderRegistry.finish(
                EncoderRegistry.wrap(EncodedMessage.class,
                        EncoderRegistry.tag(
                                EncoderRegistry.wrap(EncodedMessage.class,
                                        new EncoderConfig(1)
                                ), 2
                        )
                ));
    }
}
