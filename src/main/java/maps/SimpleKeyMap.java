package maps;

import androidx.collection.SimpleArrayMap;

/** A small array map. */
public final class SimpleKeyMap extends SimpleArrayMap<Object, Object> {
}
