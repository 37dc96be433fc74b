/*
 * Stores each broken-off fraction together with the stick length it produced and shrinks the
 * leftover length as it goes, so lengths are looked up rather than recomputed.
 */
package slice.stickrep;

import java.util.ArrayList;
import java.util.List;

/**
 * Stick k has length v_k * prod_{j<k} (1 - v_j); what remains is prod_j (1 - v_j).
 */
public class LinkedSticks implements Sticks {
  private final List<Double> vs = new ArrayList<Double>();
  private final List<Double> ws = new ArrayList<Double>();
  private double remaining = 1;

  public void add(double v) {
    vs.add(v);
    // This must read remaining before the next line shrinks it. With v = 0.5 twice, the lengths
    // are 0.5 and 0.25, and 0.25 is left.
    ws.add(remaining * v);
    remaining *= 1 - v;
  }

  public double remainingStickLength() {
    return remaining;
  }

  public double retreiveW(int k) {
    return ws.get(k);
  }

  public double retreiveV(int k) {
    return vs.get(k);
  }
}
