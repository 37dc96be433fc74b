/*
 * Draws a new mixture location from the prior, using the random source the caller passes in.
 */
package slice.stickrep;

import java.util.Random;

/** The prior over locations; the library's caller implements it. */
public interface LocationDistribution<L, D> {

  L sample(Random rand);
}
