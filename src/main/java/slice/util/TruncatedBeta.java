/*
 * Draws one stick fraction at a time from an interval of Beta(1, alpha); alpha and the bounds are
 * fixed at construction.
 */
package slice.util;

import java.util.Random;

/**
 * The stick-breaking law Beta(1, alpha) restricted to [lower, upper], sampled by inverting its CDF
 * F(v) = 1 - (1 - v)^alpha.
 */
public class TruncatedBeta {
  private final double alpha;
  private final double lower;
  private final double upper;

  public TruncatedBeta(double alpha, double lower, double upper) {
    this.alpha = alpha;
    this.lower = lower;
    this.upper = upper;
  }

  private double cdf(double v) {
    return 1 - Math.pow(1 - v, alpha);
  }

  public double sample(Random rand) {
    // u is uniform between the CDF values of the two bounds, so the inverse maps it back into
    // [lower, upper].
    double u = cdf(lower) + rand.nextDouble() * (cdf(upper) - cdf(lower));
    // Solving u = 1 - (1 - v)^alpha for v gives this. For example, alpha 1 and u 0.4 give v = 0.4.
    double v = 1 - Math.pow(1 - u, 1 / alpha);
    // Rounding may step just outside the bounds.
    return Math.max(lower, Math.min(upper, v));
  }
}
