/*
 * Sticks are added in breaking order and then read back by index, both as lengths and as the
 * fractions that produced them.
 */
package slice.stickrep;

/** The sticks of a stick-breaking representation, in the order they were broken off. */
public interface Sticks {

  /** Breaks the fraction v off the remaining length. */
  void add(double v);

  double remainingStickLength();

  /** The length of stick k. */
  double retreiveW(int k);

  /** The fraction v that stick k broke off. */
  double retreiveV(int k);
}
