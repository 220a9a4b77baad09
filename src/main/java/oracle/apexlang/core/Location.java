package oracle.apexlang.core;

/**
 * Location of things like usages and declarations.
 * Contains filePath and position (line, column and range).
 *
 */
public class Location {

  /**
   * Both fields are final and set only by the constructor, so the file path and position reference
   * never change once created.
   */
  private final String filePath;
  private final Position position;

  /**
   * Constructor.
   * @param filePath file path where the declaration or usage is located.
   * @param position line, column and range in the file
   */
  public Location(String filePath, Position position) {
    this.filePath = filePath;
    this.position = position;
  }

  public String getFilePath() {
    return filePath;
  }

  public Position getPostion() {
    return position;
  }
}
