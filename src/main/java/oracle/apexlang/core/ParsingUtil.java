package oracle.apexlang.core;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.tree.TerminalNode;

public class ParsingUtil {

  /**
   * Group 1 is the first run of non-whitespace (the key), group 2 the second (the value), and
   * anything after is ignored. Text with fewer than two words does not match.
   */
  private static Pattern EXTERNAL_ID_REGEX = Pattern.compile("^([^\\s]+)\\s+([^\\s]+).*$");

  /**
   * Parses a "key : value" parameter, trimming key and value.
   * @param terminalNode node being parsed
   * @param groupName name of the group
   * @return RawParameter
   */
  public static RawParameter contentParser(TerminalNode terminalNode, String groupName) {
    Token token = terminalNode.getSymbol();
    String nodeText = terminalNode.getText();
    // Splits at the first colon, so the value may contain colons: "a : b:c" gives key "a" and
    // value "b:c". Text without a colon makes substring throw.
    Integer separatorIndex = nodeText.indexOf(":");
    String key = nodeText.substring(0, separatorIndex).trim();
    String value = nodeText.substring(separatorIndex + 1, nodeText.length()).trim();
    return new RawParameter(key, value, groupName, token, false);
  }

  /**
   * Overload of contentParser that also handles array parameters.
   *
   * @param terminalNode node being parsed
   * @param groupName name of the group
   * @param isArray does the node signify an array
   * @return RawParameter
   */
  public static RawParameter contentParser(TerminalNode terminalNode, String groupName, boolean isArray) {

    // Pull relevant information from token and nodeText
    Token token = terminalNode.getSymbol();
    String nodeText = terminalNode.getText();

    // if isArray is true, handle accordingly
    // array structure: kind [ \n [[ \s]* xxxx...]* \s]
    if (isArray) {
      // get the key of the array
      String key = nodeText.substring(0, nodeText.indexOf(':')).trim();

      // Pull array values (all lines except the first and the last)
      String[] lines = nodeText.split("\n");
      // Drops the first line (key and opening bracket) and the last (closing bracket): "k : [\n
      // a\n  b\n]" gives value "a\nb".
      String[] values = Arrays.stream(lines, 1, lines.length - 1)
            .map(String::trim)
            .toArray(String[]::new);

      String value = String.join("\n", values);
      return new RawParameter(key, value, groupName, token, true);
    } else {
      // otherwise process like kind : xxxxx
      Integer separatorIndex = nodeText.indexOf(":");
      String key = nodeText.substring(0, separatorIndex).trim();
      String value = nodeText.substring(separatorIndex + 1, nodeText.length()).trim();
      return new RawParameter(key, value, groupName, token, false);
    }
  }

  /**
   * Get the external identifier value from an external identifier statement.
   * @param inputName with the external identifier content. ie: kind something
   * @return external identifier value
   */
  public static String externalIDValue(String inputName) {
    // Trims, then strips one pair of surrounding double quotes; inner quotes and escapes are kept
    // as they are.
    String parsedName = inputName.trim();
    if (parsedName.startsWith("\"") && parsedName.endsWith("\"")) {
      parsedName = parsedName.substring(1, parsedName.length() - 1);
    }
    return parsedName;
  }

  /**
   * Returns range of the whole external identifier. (kind something)
   * @param terminalNode Used to fetch the token to read its content.
   * @return Range with the position of the external identifier.
   */
  public static Range externalIDRange(TerminalNode terminalNode) {
    return externalIDRanges(terminalNode, 0);
  }

  /**
   * Returns range of the external identifier key. (kind )
   * @param terminalNode Used to fetch the token to read its content.
   * @return Range with the position of the external identifier key.
   */
  public static Range externalIDKeyRange(TerminalNode terminalNode) {
    return externalIDRanges(terminalNode, 1);
  }

  /**
   * Returns range of the external identifier value. ( something)
   * @param terminalNode Used to fetch the token to read its content.
   * @return Range with the position of the external identifier value.
   */
  public static Range externalIDValueRange(TerminalNode terminalNode) {
    return externalIDRanges(terminalNode, 2);
  }

  private static Range externalIDRanges(TerminalNode terminalNode, int group) {
    Token token = terminalNode.getSymbol();
    int start = token.getStartIndex();
    int end = token.getStopIndex();
    if (group > 0) {
      Matcher m = EXTERNAL_ID_REGEX.matcher(terminalNode.getText());
      if (m.matches()) {
        // Narrow the range to the matched group.
        end = start + m.end(group);
        start = start + m.start(group);
      }
    }
    return new Range(start, end);
  }
}
