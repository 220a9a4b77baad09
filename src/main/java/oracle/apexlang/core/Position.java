package oracle.apexlang.core;

/**
 * Position in a source file: line (1-based), column (0-based) and the character range.
 */
public class Position {

  private final int line;
  private final int column;
  private final Range range;

  public Position(int line, int column, Range range) {
    this.line = line;
    this.column = column;
    this.range = range;
  }

  public int getLine() {
    return line;
  }

  public int getColumn() {
    return column;
  }

  public Range getRange() {
    return range;
  }
}
