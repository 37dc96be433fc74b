// Stand-in for the fig library, which no package registry serves: only the members this project calls.
package fig.exec;

public class Execution {

  /** The run's exec directory: here, the directory the process runs in. */
  public static String getVirtualExecDir() {
    return System.getProperty("user.dir");
  }
}
