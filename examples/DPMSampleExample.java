/*
 * Builds a small mixture for six points in two clusters near -5 and 5, labels each point with the
 * location that gives it the highest log-likelihood, and hands those labels back to the sample
 * before printing it.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import slice.stickrep.DPMSample;
import slice.stickrep.Location;
import slice.stickrep.LocationDistribution;

/**
 * Grows the sticks of a DP mixture of one-dimensional Gaussians to cover the level 0.01, assigns
 * each point to its most likely stick, and prints the sample.
 */
public class DPMSampleExample {
  public static void main(String[] args) {
    // Seed 1 makes the sticks and means the same on every run.
    Random rand = new Random(1);
    DPMSample<Gaussian, Double> sample = new DPMSample<Gaussian, Double>();
    sample.setData(new ArrayList<Double>(Arrays.asList(-5.2, -4.9, -5.1, 4.8, 5.3, 5.0)));
    sample.setAlpha0(2);
    // Means come from a normal with standard deviation 5, which is wide enough to reach both
    // clusters.
    LocationDistribution<Gaussian, Double> prior = r -> new Gaussian(5 * r.nextGaussian());
    sample.ensureEnoughSticks(0.01, prior, rand);

    List<Integer> indicators = new ArrayList<Integer>();
    for (double x : sample.getData()) {
      int best = 0;
      for (int k = 1; k < sample.getLocationParams().size(); k++) {
        // With unit variance the highest score is the nearest mean. For example, -5.2 against
        // means -5 and 4 scores -0.02 and -42.32. The strict > keeps the lower index on a tie.
        if (sample.getLocationParams().get(k).unnormLoglikelihood(x)
            > sample.getLocationParams().get(best).unnormLoglikelihood(x)) {
          best = k;
        }
      }
      indicators.add(best);
    }
    sample.setIndicators(indicators);

    // The sample's text already ends each line with a newline, so print is used rather than
    // println.
    System.out.print(sample);
    System.out.println("Remaining stick length: " + sample.getSticks().remainingStickLength());
  }
}

/** A unit-variance Gaussian location, given by its mean. */
class Gaussian implements Location<Double> {
  final double mean;

  Gaussian(double mean) {
    this.mean = mean;
  }

  public double unnormLoglikelihood(Double x) {
    return -(x - mean) * (x - mean) / 2;
  }

  @Override
  public String toString() {
    return "N(" + String.format("%.3f", mean) + ", 1)";
  }
}
