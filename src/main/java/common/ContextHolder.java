package common;

/**
 * The holder DialogBuilder keeps when built with a holder and a count.
 */
public class ContextHolder {
}
