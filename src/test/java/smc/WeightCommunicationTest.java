/*
 * Checks that seeds and weights written through WeightCommunication's files read back unchanged,
 * and that reading weights nobody wrote ends in a timeout.
 */
package smc;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WeightCommunicationTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Before
  public void useTempCommFolder() {
    // commDirPath is static and shared, so each test points it at its own temporary folder before
    // creating it.
    WeightCommunication.commDirPath = tmp.getRoot().getPath() + "/comm";
    WeightCommunication.createCommFolder();
  }

  @Test
  public void seedsAndWeightsRoundTrip() throws Exception {
    WeightCommunication.writeSeeds(new int[] {11, 22});
    int[] seeds = new int[2];
    WeightCommunication.readSeeds(seeds);
    assertArrayEquals(new int[] {11, 22}, seeds);

    assertEquals(3.5, WeightCommunication.writeWeights(new double[] {1.5, 2}, 4, 1), 0);
    double[] weights = new double[3];
    // Node 1's weights for time 4 fill the array from index 1, leaving index 0 at 0. The returned
    // total is 1.5 + 2 = 3.5.
    assertEquals(3.5, WeightCommunication.readWeights(4, 0, 1, 1, weights), 0);
    assertArrayEquals(new double[] {0, 1.5, 2}, weights, 0);
  }

  @Test
  public void missingDoneFileTimesOut() throws Exception {
    // A zero wait makes the read give up at once, because node 2 never wrote for time 3.
    WeightCommunication.defaultWaitingTime = 0;
    try {
      WeightCommunication.readWeights(3, 0, 2, 0, new double[1]);
      fail();
    } catch (WeightCommunication.WeightTimeoutException e) {
      assertEquals("Maximum wait time passed: source=0 target=2 at t=3", e.getMessage());
    }
  }
}
