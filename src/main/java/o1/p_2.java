package o1;

import kotlin.jvm.functions.Function2;

/**
 * A function of two arguments (kotlin Function2); implementations give {@link #e}.
 */
public interface p_2 extends Function2<Object, Object, Object> {
    Object e(Object first, Object second);

    @Override
    default Object invoke(Object first, Object second) {
        return e(first, second);
    }
}
