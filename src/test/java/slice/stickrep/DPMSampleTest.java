/*
 * Tests that DPMSample grows sticks past a level and prints each point under its own stick, and
 * that TruncatedBeta keeps its draws inside their bounds. They use a unit-variance Gaussian
 * location whose log-likelihood drops the constant.
 */
package slice.stickrep;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

import slice.util.TruncatedBeta;

public class DPMSampleTest {

  static class Mean implements Location<Double> {
    final double mean;
    Mean(double mean) { this.mean = mean; }
    public double unnormLoglikelihood(Double x) { return -(x - mean) * (x - mean) / 2; }
    public String toString() { return "mean " + mean; }
  }

  @Test
  public void ensureEnoughSticksCoversTheLevel() {
    DPMSample<Mean, Double> sample = new DPMSample<Mean, Double>();
    sample.setAlpha0(3);
    // Seed 7 makes the sticks and means repeatable, and alpha 3 with level 0.001 must need more
    // than one stick.
    sample.ensureEnoughSticks(0.001, r -> new Mean(r.nextGaussian()), new Random(7));
    Sticks sticks = sample.getSticks();
    assertTrue(sticks.remainingStickLength() < 0.001);
    int n = sample.getLocationParams().size();
    assertTrue(n > 1);
    // Stick lengths plus the remaining length must add back to 1, with 1e-12 allowed for rounding.
    // The loop takes the number of locations as the number of sticks.
    double total = sticks.remainingStickLength();
    for (int k = 0; k < n; k++) {
      total += sticks.retreiveW(k);
    }
    assertEquals(1, total, 1e-12);
  }

  @Test
  public void truncatedBetaStaysWithinItsBounds() {
    // With alpha 5 the density falls away from 0, so this narrow interval far from the mode tests
    // both the inversion and the clamp.
    TruncatedBeta beta = new TruncatedBeta(5, 0.3, 0.31);
    Random rand = new Random(1);
    for (int i = 0; i < 1000; i++) {
      double v = beta.sample(rand);
      assertTrue(v >= 0.3 && v <= 0.31);
    }
  }

  @Test
  public void toStringListsEachPointUnderItsClusterOnly() {
    DPMSample<Mean, Double> sample = new DPMSample<Mean, Double>();
    // Two sticks with v = 0.5 have lengths 0.5 and 0.25, as the expected text shows.
    sample.getSticks().add(0.5);
    sample.getSticks().add(0.5);
    sample.setLocationParams(Arrays.asList(new Mean(0), new Mean(4)));
    sample.setData(Arrays.asList(4.0));
    // The only point belongs to stick 1, so stick 0 must list no points.
    sample.setIndicators(Arrays.asList(1));
    // For 4.0 under mean 4, -(0.0) * 0.0 / 2 is negative zero, which prints as -0.0.
    assertEquals("Stick 0, length: 0.500 (v = 0.500), loc. dist.: mean 0.0\n"
        + "Stick 1, length: 0.250 (v = 0.500), loc. dist.: mean 4.0\n"
        + "\tPoint 0, value: 4.0, log p(y|loc) propto -0.0\n", sample.toString());
  }
}
