/*
 * Runs ConvertPubs on a two-row publication CSV and an HTML list whose marked lines are
 * regenerated. It then checks the page and the BibTeX file written for each entry into the bib
 * folder.
 */
package web;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConvertPubsTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void writesTaggedEntriesLastFirstAndOneBibFileEach() throws Exception {
    File csv = tmp.newFile("ref.csv"), html = tmp.newFile("index.html"), bib = tmp.newFolder("bib");
    // The second row stops after pub-type, so it has no volume or links; the first has accented
    // names and an empty slide link.
    Files.writeString(csv.toPath(), "authors,year,title,booktitle,pub-type,bib-volume,paper-link,slide-link\n"
        + "José Núñez and Ann Lee,2012,Fast Particles,J. Stat,Article,12,http://p,\n"
        + "Bo Kim,2013,Short,Workshop,InProceedings\n");
    Files.writeString(html.toPath(), "<ol>\n<!-- GENERATED:ref --> old\n</ol>\n");

    ConvertPubs.main(new String[] {"-csvPath", csv.getPath(), "-htmlFilePath", html.getPath(),
        "-bibFiles", bib.getPath()});

    String t = "<!-- GENERATED:ref --> ";
    // Entries come last row first, and every generated line carries the marker. Only a row with a
    // paper link gets [paper]. Each bib link is bib// followed by a key made of the first author's
    // surname, the year and the title's last word.
    assertEquals("<ol>\n" + t + "<li>Bo Kim. (2013)\n" + t + "Short. \n" + t + "<em>Workshop.</em> <br />\n"
        + t + "<a href=\"bib//Kim2013Short.bib\">[bib]</a></li>\n"
        + t + "<li>José Núñez and Ann Lee. (2012)\n" + t + "Fast Particles. \n" + t + "<em>J. Stat.</em> 12<br />\n"
        + t + "<a href=\"http://p\">[paper]</a><a href=\"bib//Núñez2012Particles.bib\">[bib]</a></li>\n</ol>\n",
        Files.readString(html.toPath()));
    // Accented letters in author become BibTeX escapes such as {\'e} and {\~n}. Capitals in title
    // are braced to keep their case. For an Article, booktitle is written as journal. The file
    // ends with a blank line.
    assertEquals("@Article{Núñez2012Particles,\n   author = {Jos{\\'e} N{\\'u}{\\~n}ez and Ann Lee},\n"
        + "   title = {{F}ast {P}articles},\n   journal = {J. Stat},\n   volume = {12},\n   year = {2012}\n}\n\n",
        Files.readString(new File(bib, "Núñez2012Particles.bib").toPath()));
    assertTrue(new File(bib, "Kim2013Short.bib").exists());
  }
}
