package inject;

import providers.ObjectProvider;

/** Provides the one instance it was given. */
public final class InstanceProvider implements ObjectProvider {
    private final Object instance;

    public InstanceProvider(Object instance) {
        this.instance = instance;
    }

    @Override
    public Object get() {
        return instance;
    }
}
