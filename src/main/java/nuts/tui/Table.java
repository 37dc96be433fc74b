package nuts.tui;

/** A text table; ConvertNews only constructs one. */
public class Table {
}
