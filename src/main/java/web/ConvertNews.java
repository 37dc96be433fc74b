package web;

import fig.basic.Option;

import java.util.Collections;
import java.util.List;

import nuts.io.IO;
import nuts.util.CollUtils;

/** 
  Regenerates the tagged news lines of the html and xml update pages from a csv file.
 */ 
public class ConvertNews implements  Runnable {
  
  @Option public String csvNewsPath = "/Users/someuser/Documents/courses/stat547-fa2011/misc/news.csv";
  
  @Option public String htmlFilePath = "/Users/someuser/Documents/courses/stat547-fa2011/web/stat547-fa2011/updates.html";

  @Option public String xmlFilePath = "/Users/someuser/Documents/courses/stat547-fa2011/web/stat547-fa2011/updates.xml";
  
  @Option public String tag = "<!-- news -->";

  @Option public String siteRoot = "http://www.site.example/~someuser/courses/stat547-fa2011/";
  
  @Option public String year = "2011";

  public static void main (String[] args) {
    IO.runLight(args, new ConvertNews());
  }
  
  /**
   * Needs at least six columns. Newlines are rejected because every generated item must fit on one
   * tagged line.
   */
  public class News {
      private int id;
      private String dateStr;
      private String shortDate;
      private String desc;
     
      public News (List<String> fields) {
      for (String str : fields) {
      if (str.contains("\n")) {
        throw new RuntimeException ("MAKE SURE THERE ARE NOT NEW LINES IN THE INDIVIDUAL CSV ENTRIES");
      }
    }    
    
    this.id = Integer.parseInt(fields.get(0));
      // dateStr -> used by the xml feed
      this.dateStr = fields.get(3)+" "+fields.get(1)+" "+year+" "+fields.get(4)+":00:00 PST";
      
      // With fields 1="12", 3="Sep" and 4="14", this gives "Sep 12, 14:00", and dateStr gives "Sep
      // 12 2011 14:00:00 PST".
      this.shortDate = fields.get(3)+" "+fields.get(1)+", "+fields.get(4)+":00";
      this.desc = fields.get(5);
    }    
    
    public String toXML () {
      // The "up<id>" anchor matches the li id written by toHTML, so feed links point at the html
      // item.
      return "<item><title>"+desc+"</title>"
        +"<link>"+siteRoot+"updates.html#up"+id+"</link>"
        +"<description>"+desc+"</description>"
        +"<guid>"+siteRoot+"updates.html#up"+id+"</guid>"
        +"<!--pubDate>"+dateStr+"</pubDate-->"
        +"</item>\n";
    }
    
    public String toHTML () {
      return "<li id=\"up"+id+"\">"+shortDate+" : "+desc+"</li>\n";
    }
  }
  
  
    public void run () {
   
    // The backups are overwritten on every run.
    String strHtml = IO.f2s(htmlFilePath);
    // make backup
    IO.writeToDisk(htmlFilePath+".backup", strHtml);

    String strXml = IO.f2s(xmlFilePath);
    IO.writeToDisk(xmlFilePath+".backup", strXml);
    
    List<News> newss = CollUtils.list();
    
    int r = 0;
    for (List<String> fields : IO.iCSV(csvNewsPath)) {
      // Row 0 is the header and is skipped.
      if (r!=0) {
        newss.add(new News(fields));
      }
      r++;
    }
    // reverse
    Collections.reverse(newss);
    
    boolean first = true;
    StringBuilder transformed = new StringBuilder();    
    for (String line : strHtml.split("\n")) {
      // Every tagged line is dropped, and the whole block is inserted once, at the first one. The
      // generated lines carry the tag, so the next run replaces them. If there is no tagged line,
      // nothing is inserted. With no news, a bare tag line keeps the place for the next run.
      if (line.contains(tag)) {
        if (first) {
          if (newss.isEmpty()) transformed.append(tag+"\n");
          for (News news : newss) {
            transformed.append(tag+news.toHTML());
          }
        }
        first = false;
      } else {        
        transformed.append(line+"\n");        
      }     
    }
    IO.writeToDisk(htmlFilePath, transformed.toString());
    
    // XML
    
    first = true;
    StringBuilder transformedXml = new StringBuilder();    
    for (String line : strXml.split("\n")) {
      
      if (line.contains(tag) ) {
        if (first) {
          
          // first regenerate lastBuildDate and pubDate; with no news, a bare tag line keeps the place
          if (newss.isEmpty()) {
            transformedXml.append(tag+"\n");
          } else {
            transformedXml.append(tag+"<!--lastBuildDate>"+(newss.get(0).dateStr)+"</lastBuildDate-->\n");          
            transformedXml.append(tag+"<!--pubDate>"+(newss.get(newss.size()-1).dateStr)+"</pubDate-->\n");    
          }
          
          for (News news : newss) {
            transformedXml.append(tag+news.toXML());
          }
          
        } 
        first = false;
      } else {        
        transformedXml.append(line+"\n");        
      }     
    }
    IO.writeToDisk(xmlFilePath, transformedXml.toString());
  }
  
  
}
