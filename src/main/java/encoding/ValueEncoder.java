package encoding;

/** Encodes one value through the given payload encoder. */
public interface ValueEncoder {
    void encode(Object message, Object payloadEncoder);
}
