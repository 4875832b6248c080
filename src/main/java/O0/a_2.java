package O0;

/**
 * A result that is already known, so the launch is skipped; {@link #a} is the value.
 */
public final class a_2 {
    public Object a;
}
