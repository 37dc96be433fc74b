/*
 * Formats doubles with a point as decimal mark whatever the locale, e.g. 0.25 as "0.250".
 */
package nuts.util;

import java.util.Locale;

public class EasyFormat {

  /** The number in fixed point with three decimals. */
  public static String fmt(double x) {
    return String.format(Locale.ROOT, "%.3f", x);
  }
}
