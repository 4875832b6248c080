package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds encoder descriptors as nested layers (a message type wrapped around an inner descriptor,
 * or a tag attached to one) and keeps every finished descriptor.
 */
public final class EncoderRegistry {

    public static final List<Layer> descriptors = new ArrayList<>();

    /** One layer: key is the wrapping message type or the Integer tag. */
    public static final class Layer {
        public final Object key;
        public final Object inner;

        Layer(Object key, Object inner) {
            this.key = key;
            this.inner = inner;
        }
    }

    public static Layer wrap(Class<?> type, Object inner) {
        return new Layer(type, inner);
    }

    public static Layer tag(Object inner, int tag) {
        return new Layer(tag, inner);
    }

    public static void finish(Layer descriptor) {
        synchronized (descriptors) {
            descriptors.add(descriptor);
        }
    }
}
