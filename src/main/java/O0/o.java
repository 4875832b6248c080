package O0;

import kotlin.NoWhenBranchMatchedException;

/**
 * Thrown when a switch over a closed set of values meets none of them.
 */
public final class o extends NoWhenBranchMatchedException {
}
