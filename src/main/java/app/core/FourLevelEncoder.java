/*
 * Provides a shared ValueEncoder that rejects every message by throwing the exception that
 * EncodeFailure.cannotEncode builds for it. Its class initializer builds a configuration from the
 * inside out: it wraps EncoderConfig(1) for EncodedMessage, then tags with 2, 3 and 4 in turn,
 * wrapping again after each tag, and passes the outermost wrap to EncoderRegistry.finish.
 */
package app.core;

import encoding.ValueEncoder;

public final class FourLevelEncoder implements ValueEncoder {

    public static final FourLevelEncoder INSTANCE = new FourLevelEncoder();

    @Override
    public final void encode(Object message, Object payloadEncoder) {
        // This encoder always fails.
        throw EncodeFailure.cannotEncode(message);
    }

    static {
        // Runs once at class initialization. INSTANCE is already assigned by then, because static
        // initializers execute in textual order.
        EncoderRegistry.finish(
                EncoderRegistry.wrap(EncodedMessage.class,
                        EncoderRegistry.tag(
                                EncoderRegistry.wrap(EncodedMessage.class,
                                        EncoderRegistry.tag(
                                                EncoderRegistry.wrap(EncodedMessage.class,
                                                        EncoderRegistry.tag(
                                                                EncoderRegistry.wrap(EncodedMessage.class,
                                                                        new EncoderConfig(1)
                                                                ), 2
                                                        )
                                                ), 3
                                        )
                                ), 4
                        )
                ));
    }
}
