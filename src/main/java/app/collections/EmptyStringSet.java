/*
 * One shared, always-empty string set: size is 0 and iteration yields nothing, so inherited
 * AbstractSet methods report it as empty and add throws.
 */
package app.collections;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;

/**
 * The shared empty set of strings.
 */
public final class EmptyStringSet extends AbstractSet<String> {
    public static final EmptyStringSet INSTANCE = new EmptyStringSet();

    private EmptyStringSet() {
    }

    @Override
    public Iterator<String> iterator() {
        return Collections.emptyIterator();
    }

    @Override
    public int size() {
        return 0;
    }
}
