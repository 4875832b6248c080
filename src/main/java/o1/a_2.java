package o1;

import kotlin.jvm.functions.Function0;

/**
 * A function without arguments (kotlin Function0); implementations give {@link #b()}.
 */
public interface a_2 extends Function0<Object> {
    Object b();

    @Override
    default Object invoke() {
        return b();
    }
}
