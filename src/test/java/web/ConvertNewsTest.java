/*
 * Runs ConvertNews end to end on temporary files. These are a news CSV with columns id, day, u,
 * month, hour and desc, an HTML page and an RSS file. In both pages, lines carrying the <!-- news
 * --> marker are the generated part. The args helper returns option pairs whose indexes 1, 3 and 5
 * hold the CSV, HTML and XML paths. The tests check the rewritten pages, a rerun, an empty CSV, a
 * refused entry and refused options.
 */
package web;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConvertNewsTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private String[] args(String csv) throws Exception {
    // tmp.newFile throws if the name already exists, so args can run only once per test.
    File csvFile = tmp.newFile("news.csv"), html = tmp.newFile("u.html"), xml = tmp.newFile("u.xml");
    Files.writeString(csvFile.toPath(), csv);
    // There are two marked lines with an unmarked one between them. The test shows that all marked
    // lines go, the new ones take the place of the first, and "keep" stays below them.
    Files.writeString(html.toPath(), "<ul>\n<!-- news --> a\nkeep\n<!-- news --> b\n</ul>\n");
    Files.writeString(xml.toPath(), "<rss>\n<!-- news --> a\n</rss>\n");
    return new String[] {"-csvNewsPath", csvFile.getPath(), "-htmlFilePath", html.getPath(),
        "-xmlFilePath", xml.getPath(), "-siteRoot", "http://s/"};
  }

  @Test
  public void regeneratesTaggedLinesNewestFirstAndRerunsUnchanged() throws Exception {
    // The quoted desc contains a comma that must stay inside one field.
    String[] args = args("id,day,u,month,hour,desc\n1,12,x,Sep,14,First\n2,14,x,Oct,9,\"Second, late\"\n");
    ConvertNews.main(args);
    String html = Files.readString(new File(args[3]).toPath());
    String xml = Files.readString(new File(args[5]).toPath());
    // Row 2 (Oct 14) comes before row 1, hour 9 is shown as 9:00, and each li id is "up" followed
    // by the row id.
    assertEquals("<ul>\n<!-- news --><li id=\"up2\">Oct 14, 9:00 : Second, late</li>\n"
        + "<!-- news --><li id=\"up1\">Sep 12, 14:00 : First</li>\nkeep\n</ul>\n", html);
    // The RSS gets a build-date comment from the newest entry and a pubDate comment from the
    // oldest. Then comes one item per entry, newest first, linking siteRoot followed by
    // updates.html#up and the id. Every date reads 2011 and PST.
    assertEquals("<rss>\n<!-- news --><!--lastBuildDate>Oct 14 2011 9:00:00 PST</lastBuildDate-->\n"
        + "<!-- news --><!--pubDate>Sep 12 2011 14:00:00 PST</pubDate-->\n"
        + "<!-- news --><item><title>Second, late</title><link>http://s/updates.html#up2</link>"
        + "<description>Second, late</description><guid>http://s/updates.html#up2</guid>"
        + "<!--pubDate>Oct 14 2011 9:00:00 PST</pubDate--></item>\n"
        + "<!-- news --><item><title>First</title><link>http://s/updates.html#up1</link>"
        + "<description>First</description><guid>http://s/updates.html#up1</guid>"
        + "<!--pubDate>Sep 12 2011 14:00:00 PST</pubDate--></item>\n</rss>\n", xml);
    // The RSS file as it stood before the run is kept under the same name plus .backup.
    assertEquals("<rss>\n<!-- news --> a\n</rss>\n", Files.readString(new File(args[5] + ".backup").toPath()));

    // Every generated line keeps the marker, so a second run with the same CSV replaces exactly
    // those lines and leaves both files unchanged.
    ConvertNews.main(args);
    assertEquals(html, Files.readString(new File(args[3]).toPath()));
    assertEquals(xml, Files.readString(new File(args[5]).toPath()));
  }

  @Test
  public void headerOnlyCsvEmptiesBothPagesAndKeepsTheirTags() throws Exception {
    String[] args = args("id,day,u,month,hour,desc\n");
    ConvertNews.main(args);
    // With no rows, each page keeps one bare marker line as the insertion point, which the second
    // half of the test relies on.
    assertEquals("<ul>\n<!-- news -->\nkeep\n</ul>\n", Files.readString(new File(args[3]).toPath()));
    assertEquals("<rss>\n<!-- news -->\n</rss>\n", Files.readString(new File(args[5]).toPath()));

    // The CSV is rewritten in place because args can't create the same files twice.
    Files.writeString(new File(args[1]).toPath(), "id,day,u,month,hour,desc\n1,12,x,Sep,14,First\n");
    ConvertNews.main(args);
    assertTrue(Files.readString(new File(args[3]).toPath()).contains("<!-- news --><li id=\"up1\">"));
    assertTrue(Files.readString(new File(args[5]).toPath()).contains("<!-- news --><item><title>First"));
  }

  @Test
  public void newlineInAnEntryStopsTheRun() throws Exception {
    try {
      // CSV quoting lets this desc span two lines, but the run must refuse it with the message
      // below.
      ConvertNews.main(args("id,day,u,month,hour,desc\n1,12,x,Sep,14,\"two\nlines\"\n"));
      fail();
    } catch (RuntimeException e) {
      assertEquals("MAKE SURE THERE ARE NOT NEW LINES IN THE INDIVIDUAL CSV ENTRIES", e.getMessage());
    }
  }

  @Test
  public void badOptionsStopBeforeTheRun() {
    // An unknown option and an option without a value must both fail with IllegalArgumentException
    // whose message names the offending argument.
    for (String[] args : new String[][] {{"-nosuch", "x"}, {"-tag"}}) {
      try {
        ConvertNews.main(args);
        fail();
      } catch (IllegalArgumentException e) {
        assertTrue(e.getMessage(), e.getMessage().contains(args[0]));
      }
    }
  }
}
