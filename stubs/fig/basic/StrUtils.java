// Stand-in for the fig library, which no package registry serves: only the members this project calls.
package fig.basic;

public class StrUtils {

  public static String join(Object[] items, String separator) {
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < items.length; i++) {
      result.append(i == 0 ? "" : separator).append(items[i]);
    }
    return result.toString();
  }
}
