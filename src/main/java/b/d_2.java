package b;

/**
 * A registered result callback ({@link #a}).
 */
public final class d_2 {
    public b_2 a;
}
