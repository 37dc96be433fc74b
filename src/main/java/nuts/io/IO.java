/*
 * Reads and writes whole files, parses CSV into lists or header-keyed maps, and fills annotated
 * fields of a Runnable from command-line pairs before running it. Every reader loads the whole
 * file before returning, so callers get plain lists and no stream stays open.
 */
package nuts.io;

import fig.basic.Option;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import nuts.util.CollUtils;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;

/**
 * File and command-line helpers. An I/O failure is thrown as a RuntimeException naming the path.
 */
public class IO {

  /**
   * Sets each public @Option field of main from "-fieldName value" pairs, then runs main.
   */
  public static void runLight(String[] args, Runnable main) {
    // Arguments are taken two at a time as name and value. A later pair for the same field
    // overwrites an earlier one. Fields set before a failing pair keep their values.
    for (int i = 0; i < args.length; i += 2) {
      String name = args[i].replaceFirst("^-", "");
      Field field;
      try {
        // getField sees only public fields, inherited ones included, of the Runnable's runtime
        // class.
        field = main.getClass().getField(name);
      } catch (NoSuchFieldException e) {
        field = null;
      }
      // The dash check comes after the lookup, so a bare word that matches a field name is still
      // rejected.
      if (!args[i].startsWith("-") || field == null || !field.isAnnotationPresent(Option.class)) {
        throw new IllegalArgumentException("Unknown option: " + args[i]);
      }
      if (i + 1 >= args.length) {
        throw new IllegalArgumentException("Missing value for option: " + args[i]);
      }
      try {
        // Only File is converted; other fields receive the raw String. A field whose type can't
        // hold a String makes Field.set throw IllegalArgumentException, which is not caught here.
        field.set(main, field.getType() == File.class ? new File(args[i + 1]) : args[i + 1]);
      } catch (IllegalAccessException e) {
        throw new IllegalArgumentException("Cannot set option: " + args[i], e);
      }
    }
    main.run();
  }

  public static String f2s(String path) {
    try {
      return Files.readString(Path.of(path));
    } catch (IOException e) {
      throw new RuntimeException("Cannot read " + path, e);
    }
  }

  public static void writeToDisk(String path, String text) {
    try {
      Files.writeString(Path.of(path), text);
    } catch (IOException e) {
      throw new RuntimeException("Cannot write " + path, e);
    }
  }

  /** The file's lines. */
  public static Iterable<String> i(String path) {
    try {
      return Files.readAllLines(Path.of(path));
    } catch (IOException e) {
      throw new RuntimeException("Cannot read " + path, e);
    }
  }

  /** One list of fields per CSV record, the header record included. */
  public static Iterable<List<String>> iCSV(String path) {
    List<List<String>> rows = CollUtils.list();
    try (Reader in = Files.newBufferedReader(Path.of(path))) {
      // CSVFormat.DEFAULT splits on commas and lets double-quoted fields contain commas and line
      // breaks.
      for (CSVRecord record : CSVFormat.DEFAULT.parse(in)) {
        rows.add(record.toList());
      }
    } catch (IOException | UncheckedIOException e) {
      throw new RuntimeException("Cannot read " + path, e);
    }
    return rows;
  }

  /**
   * One map per record after the header, from column name to value in column order; a column that
   * a short record lacks is absent.
   */
  public static Iterable<Map<String, String>> iCSVMap(String path) {
    List<Map<String, String>> rows = CollUtils.list();
    List<String> header = null;
    for (List<String> fields : iCSV(path)) {
      if (header == null) {
        header = fields;
        continue;
      }
      Map<String, String> row = CollUtils.map();
      // Fields past the header's length are dropped. With header id,day,u and record 1,12, the map
      // is {id=1, day=12}. A repeated column name keeps its first position but takes the later
      // value.
      for (int c = 0; c < Math.min(header.size(), fields.size()); c++) {
        row.put(header.get(c), fields.get(c));
      }
      rows.add(row);
    }
    return rows;
  }
}
