/*
 * Holds a component as first read from source: its type name, file and starting position, its
 * external identifier text and ranges, its parameters and groups, and a link to its enclosing
 * component. The position fields are fixed in the constructor, while the identifier data and
 * parent are filled in later by setters.
 */
package oracle.apexlang.core;

import java.util.ArrayList;
import java.util.List;

/**
 * RawComponent.
 *
 */
public class RawComponent {

  private String componentTypeName;
  private String filename;
  private Integer line;
  private Integer column;
  private Integer rangeStart;
  private Integer rangeEnd;
  /**
   * Stays null until setParent is called, so walking up the parent chain ends on null.
   */
  private RawComponent parent;
  private String externalIdentifierValue;
  /**
   * The three ranges stay null until their setters run; ParsingUtil builds matching ranges for the
   * whole identifier, its key and its value from token start and stop indexes.
   */
  private Range externalIdentifierRange;
  private Range externalIdentifierKeyRange;
  private Range externalIdentifierValueRange;
  private List<RawParameter> rawParameters;
  private List<ComponentGroup> componentGroups;

  /**
   * Constructor.
   * @param componentTypeName component type name
   * @param filename file name where the component is defined
   * @param line line where the component starts
   * @param column column where the component starts
   * @param rangeStart range start where the component  starts
   * @param rangeEnd range end where the component ends
   */
  public RawComponent(String componentTypeName, String filename, Integer line,
      Integer column, Integer rangeStart, Integer rangeEnd) {
    this.componentTypeName = componentTypeName;
    this.filename = filename;
    this.line = line;
    this.column = column;
    this.rangeStart = rangeStart;
    this.rangeEnd = rangeEnd;
    // Starts as an empty string rather than null, so getExternalIdentifierValue returns a non-null
    // value even before any identifier is set.
    this.externalIdentifierValue = "";
    this.rawParameters = new ArrayList<>();
    this.componentGroups = new ArrayList<>();
  }

  public void setParent(RawComponent parent) {
    this.parent = parent;
  }

  public void setExternalIdentifierRange(Range externalIdentifierRange) {
    this.externalIdentifierRange = externalIdentifierRange;
  }

  public void setExternalIdentifierKeyRange(Range externalIdentifierKeyRange) {
    this.externalIdentifierKeyRange = externalIdentifierKeyRange;
  }

  public void setExternalIdentifierValueRange(Range externalIdentifierValueRange) {
    this.externalIdentifierValueRange = externalIdentifierValueRange;
  }

  public void setExternalIdentifierValue(String externalIdentifierValue) {
    this.externalIdentifierValue = externalIdentifierValue;
  }

  public String getExternalIdentifierValue() {
    return this.externalIdentifierValue;
  }

  public Range getExternalIdentifierRange() {
    return this.externalIdentifierRange;
  }

  public Range getExternalIdentifierKeyRange() {
    return this.externalIdentifierKeyRange;
  }

  public Range getExternalIdentifierValueRange() {
    return this.externalIdentifierValueRange;
  }

  /**
   * Returns the live list, not a copy, so callers add parameters to this component by appending to
   * it; the same holds for getComponentGroups.
   */
  public List<RawParameter> getRawParameters() {
    return rawParameters;
  }

  public List<ComponentGroup> getComponentGroups() {
    return componentGroups;
  }

  public Integer getColumn() {
    return column;
  }

  public String getComponentTypeName() {
    return componentTypeName;
  }

  public String getFilename() {
    return filename;
  }

  public Integer getLine() {
    return line;
  }

  public RawComponent getParent() {
    return parent;
  }

  public Integer getRangeEnd() {
    return rangeEnd;
  }

  public Integer getRangeStart() {
    return rangeStart;
  }
}
