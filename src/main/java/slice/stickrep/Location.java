package slice.stickrep;

/** The parameter of one mixture component; the library's caller implements it. */
public interface Location<D> {

  /** log p(datum | this location), up to a constant. */
  double unnormLoglikelihood(D datum);
}
