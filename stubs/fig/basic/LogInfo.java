// Stand-in for the fig library, which no package registry serves: only the members this project calls.
package fig.basic;

public class LogInfo {

  /** Prints the message as one line on standard output. */
  public static void logs(Object message) {
    System.out.println(message);
  }
}
