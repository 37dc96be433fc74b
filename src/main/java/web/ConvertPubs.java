/*
 * Rebuilds the publication list of an html page from a CSV file and writes one BibTeX file per
 * row. run first saves a backup of the page, then turns each row into a list item using link,
 * createBibEntry and comments. It then copies the page line by line, dropping every line that
 * contains the tag and inserting all items once, at the first such line, in reverse CSV order. The
 * tag is put before every inserted line, so the next run finds and replaces them.
 */
package web;

import fig.basic.IOUtils;
import fig.basic.Option;
import fig.basic.StrUtils;

import java.io.File;
import java.io.PrintWriter;
import java.util.List;
import java.util.Map;

import nuts.io.IO;
import nuts.util.CollUtils;

public class ConvertPubs implements Runnable {
  @Option public String csvPath = "/Users/someuser/Documents/web/ref.csv";
  @Option public String htmlFilePath = "/Users/someuser/Documents/web/public_html/index.html";
  @Option public File bibFiles = new File("/Users/someuser/Documents/web/public_html/bib/");
  private String relBibFolder = "bib/";
  @Option public String tagIdentifier = "GENERATED:ref";
  
  public static void main (String[] args) {
    IO.runLight(args, new ConvertPubs());
  }
  
  
  public void run() {
    String tag = "<!-- "+tagIdentifier+" -->";
    String str = IO.f2s(htmlFilePath);
    IO.writeToDisk(htmlFilePath+".backup", str);

    List<String> entries = CollUtils.list();
    for (Map<String,String> entry : IO.iCSVMap(csvPath)) {      

      for (String x : entry.values()) {
        if (x.contains("\n")) {
          throw new RuntimeException ("MAKE SURE THERE ARE NOT NEW LINES IN THE INDIVIDUAL CSV ENTRIES");
        }
      }
      
      StringBuilder current = new StringBuilder();    
      String vol = entry.get("bib-volume");
      String page = entry.get("bib-pages");
      // The colon appears only when both values exist and are not blank, e.g. "12" and "34-56" give
      // "12:34-56". If one is missing, the other stands alone.
      String colon = (vol == null || page == null || vol.matches("^\\s*$") || page.matches("^\\s*$"))  ? "" : ":";
      String bibInfo = (vol == null ? "" : vol) + colon + (page == null ? "" : page);
      // When an editor is present, it gets a trailing space to separate it from the volume and
      // pages.
      String bibEd = entry.get("bib-editor");
      if (bibEd == null) {
        bibEd = "";
      } else {
        bibEd += " ";
      }
      
      current.append("<li>"+entry.get("authors")+". ("+entry.get("year")+")\n");      
      current.append(entry.get("title")+". \n");      
      current.append("<em>"+entry.get("booktitle")+".</em> "+bibEd+bibInfo+"<br />\n");
   
      link(current, entry, "paper");
      link(current, entry, "slide");
      link(current, entry, "poster");
      link(current, entry, "supp");
      link(current, entry, "errata");
      link(current, entry, "code");
      link(current, entry, "data");
      
      createBibEntry(current, entry);
      
      comments(current, entry);     

      current.append("</li>\n\n");
      
      
      entries.add(current.toString());
    }
    
    // write 
    boolean first = true;
    StringBuilder transformed = new StringBuilder();
    for (String line : str.split("\n")) {
      if (line.contains(tag)) {
        if (first) {          
          for (int i = entries.size()-1; i >= 0; i--) {
            // Each entry is split on newlines so every line carries the tag; if the page has no
            // tagged line, nothing is inserted.
            for (String subline : entries.get(i).split("\n")) {
             transformed.append(tag+" "+subline+"\n"); 
            }                      
          }
        } 
        first = false;
      } else {        
        transformed.append(line+"\n");        
      } 
    }
    IO.writeToDisk(htmlFilePath, transformed.toString());
  }


  private void createBibEntry(StringBuilder current, Map<String, String> entry) {
    // Splits on commas and on "and" after a comma or space, so "Ann Lee, Bob Kim and Cy Wu" gives
    // three names.
    String[] authors = entry.get("authors").split("(\\s*[, ]\\s*and\\s+|\\s*[,]\\s*)");
    // Takes the second word of the first author and drops everything from its first hyphen, so
    // "Ann Lee-Park" gives Lee. The first author must have at least two words.
    String firstLastName = authors[0].split("\\s+")[1].replaceAll("[-].*", "").replaceAll("\\s+","");
    String key = firstLastName+entry.get("year");
    // The key joins the surname, the year and the first title word longer than four characters,
    // for example Lee2011Bayesian; a title without such a word leaves Lee2011.
    for (String word : entry.get("title").split("\\s+")) {
      if (word.length() > 4) {
        key += word;
        break;
      }
    }
    String pubType = entry.get("pub-type");
    PrintWriter out = IOUtils.openOutHard(new File (bibFiles,key+".bib"));
    out.println("@"+pubType+"{"+key+",");
    out.println("   author = {"+bibAuthors(authors)+"},");
    out.println("   title = {"+bibTitle(entry.get("title"))+"},");
    // Only the exact pub-type InProceedings names the venue booktitle; any other value names it
    // journal.
    out.println("   "+(pubType.equals("InProceedings") ? "booktitle" : "journal")+" = {"+bibProc(entry.get("booktitle"))+"},");
    // Every column whose name starts with bib- is copied without the prefix, so bib-volume becomes
    // volume. year is written last because it has no trailing comma.
    for (String otherBibKey : entry.keySet()) {
      if (otherBibKey.matches("^bib[-].*")) {
        String bibKey = otherBibKey.replace("bib-", "");
        out.println("   "+bibKey+" = {"+entry.get(otherBibKey)+"},");
        
      }
    }
    out.println("   year = {"+entry.get("year")+"}");    
    out.println("}\n");
    out.close();
    current.append("<a href=\""+relBibFolder+"/"+key+".bib"+"\">[bib]</a>");
  }
      

  private String bibProc(String booktitle) {
    // TODO: map
    return booktitle;
  }


  private String bibTitle(String title) {
    title = fixAccents(title);
    StringBuilder result = new StringBuilder();
    for (char c : title.toCharArray()) {
      // Wraps each upper-case letter in braces, so "A Study" becomes "{A} {S}tudy". This runs
      // after the accent replacement, so any capitals it introduces are wrapped too.
      if (Character.isUpperCase(c)) {
        result.append("{"+c+"}");
      } else {
        result.append(c);
      }
    }
    return result.toString();
  }

  private String bibAuthors(String[] authors) {
    return fixAccents(StrUtils.join(authors," and "));
  }

  /**
   * Filled when the object is built, before run, from a file read relative to the working
   * directory.
   */
  private Map<String,String> conversions = loadConversions();

  private String fixAccents(String text) {
    for (String key : conversions.keySet()) {
      // TODO: smarter replace
      text = text.replace(key, conversions.get(key));
    }
    return text;
  }


  private Map<String, String> loadConversions() {
    Map<String,String> conversions  = CollUtils.map();
    for (String line : IO.i("src/main/java/web/substitutions.txt")) {
      if (!line.matches("^\\s*$")) {
        String[] fields = line.split("\\s+");
        // Each non-blank line needs at least two whitespace-separated tokens, and the first is
        // replaced by the second. A later line with the same first token replaces the earlier one.
        conversions.put(fields[0],fields[1]);
      }
    }
    return conversions;
  }


  private void comments(StringBuilder current, Map<String, String> entry) {
    String value = entry.get("comments");
    if (value == null || value.matches("^\\s*$")) {
      return;
    }
    current.append(" <em>"+value+"</em>");
  }


  private void link(StringBuilder current, Map<String, String> entry, String label) {
    String value = entry.get(label+"-link");
    if (label.equals("supp")) {
      label = "supplementary material";
    }
    // Any row that has a bib-editor key, blank or not, labels its paper link "link".
    if (label.equals("paper") && entry.containsKey("bib-editor")) {
      label = "link";
    }
    if (label.equals("slide")) {
      label += "s";
    }
    if (value == null || value.matches("^\\s*$")) {
      return;
    }
    current.append("<a href=\""+value+"\">["+label+"]</a>");
  }
}
