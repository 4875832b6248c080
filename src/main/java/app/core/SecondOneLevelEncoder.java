/*
 * Shared ValueEncoder that throws for any message. At class initialization it registers, through
 * EncoderRegistry.finish, EncoderConfig(1) wrapped for EncodedMessage, tagged 2 and wrapped again.
 */
package app.core;

import encoding.ValueEncoder;

public final class SecondOneLevelEncoder implements ValueEncoder {

    public static final SecondOneLevelEncoder INSTANCE = new SecondOneLevelEncoder();

    @Override
    public final void encode(Object message, Object payloadEncoder) {
        // This encoder always fails.
        throw EncodeFailure.cannotEncode(message);
    }

    static {
        // Same two-wrap, one-tag shape as OneLevelEncoder and ThirdOneLevelEncoder.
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
