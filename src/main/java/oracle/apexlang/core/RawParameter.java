/*
 * Holds one parsed key and value pair, the group it belongs to and the token it came from, as
 * ParsingUtil.contentParser builds it.
 */
package oracle.apexlang.core;

import org.antlr.v4.runtime.Token;

/**
 * RawParameter.
 *
 */
public class RawParameter {

  private String key;
  private String value;
  private String groupName;
  private Integer line;
  private Integer column;
  private Integer start;
  private Integer end;
  private boolean isArray;
  private Token token;

  public RawParameter(String key, String value, String groupName, Token token, boolean isArray) {
    this.key = key;
    this.value = value;
    this.groupName = groupName;
    // Position data is copied from the token here, so token must be non-null; start and end are
    // the token's character indexes in the input, with end inclusive as ANTLR stop indexes are.
    this.line = token.getLine();
    this.column = token.getCharPositionInLine();
    this.start = token.getStartIndex();
    this.end = token.getStopIndex();
    this.isArray = isArray;
    this.token = token;
  }

  public boolean isArray() {
    return isArray;
  }

  public String getGroupName() {
    return groupName;
  }

  public String getKey() {
    return key;
  }

  public String getValue() {
    return value;
  }

  public Integer getColumn() {
    return column;
  }

  public Integer getEnd() {
    return end;
  }

  public Integer getLine() {
    return line;
  }

  public Integer getStart() {
    return start;
  }

  public Token getToken() {
    return token;
  }
}
