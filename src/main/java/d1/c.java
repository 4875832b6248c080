package d1;

/**
 * A pair of values (what kotlin.Pair holds as first and second).
 */
public final class c {
    public final Object a;
    public final Object b;

    public c(Object a, Object b) {
        this.a = a;
        this.b = b;
    }
}
