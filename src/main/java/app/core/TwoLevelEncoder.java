/*
 * Shared ValueEncoder that throws for any message it is given. Its static initializer registers
 * the same nesting as ThreeLevelEncoder: EncoderConfig(1) wrapped for EncodedMessage, then tag 2,
 * wrap, tag 3 and wrap, passed to EncoderRegistry.finish.
 */
package app.core;

import encoding.ValueEncoder;

public final class TwoLevelEncoder implements ValueEncoder {

    public static final TwoLevelEncoder INSTANCE = new TwoLevelEncoder();

    @Override
    public final void encode(Object message, Object payloadEncoder) {
        // This encoder always fails.
        throw EncodeFailure.cannotEncode(message);
    }

    static {
        // Executes once per class load; the wraps are evaluated innermost first.
        EncoderRegistry.finish(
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
                ));
    }
}
