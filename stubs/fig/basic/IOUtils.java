// Stand-in for the fig library, which no package registry serves: only the members this project calls.
package fig.basic;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

public class IOUtils {

  /** A writer on the file; a RuntimeException naming the file when it can't be opened. */
  public static PrintWriter openOutHard(File file) {
    try {
      return new PrintWriter(file, StandardCharsets.UTF_8);
    } catch (IOException e) {
      throw new RuntimeException("Cannot open " + file, e);
    }
  }
}
