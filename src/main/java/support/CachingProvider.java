package support;

import providers.ObjectProvider;

/** Asks its provider once and then keeps returning that object. */
public final class CachingProvider implements ObjectProvider {
    private ObjectProvider provider;
    private Object instance;

    public CachingProvider(ObjectProvider provider) {
        this.provider = provider;
    }

    @Override
    public synchronized Object get() {
        if (provider != null) {
            instance = provider.get();
            provider = null;
        }
        return instance;
    }
}
