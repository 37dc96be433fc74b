/*
 * Factories for new mutable collections; the map keeps insertion order, which gives iCSVMap its
 * column order.
 */
package nuts.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CollUtils {

  public static <T> List<T> list() {
    return new ArrayList<T>();
  }

  /** A new map that keeps insertion order. */
  public static <K, V> Map<K, V> map() {
    return new LinkedHashMap<K, V>();
  }
}
