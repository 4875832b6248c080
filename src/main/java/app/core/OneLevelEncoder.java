/*
 * Provides a shared ValueEncoder whose encode rejects every message. Its class initializer wraps
 * EncoderConfig(1) for EncodedMessage, tags that with 2, wraps once more and hands the result to
 * EncoderRegistry.finish.
 */
package app.core;

import encoding.ValueEncoder;

public final class OneLevelEncoder implements ValueEncoder {

    public static final OneLevelEncoder INSTANCE = new OneLevelEncoder();

    @Override
    public final void encode(Object message, Object payloadEncoder) {
        // This encoder always fails.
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
