/*
 * Holds one parsed parameter of a component: its typed value, the source ranges of the whole
 * entry, its key and its value, its position, its metadata property and component-type property,
 * flags, and suggestions. generatePlSQLCode renders the value through the data type's toPlSql with
 * the property's API expression. It chooses the plugin attribute bind placeholder for plugin
 * parameters and returns "" for deprecated values, which Component then leaves out.
 */
package oracle.apexlang.core;

import java.util.List;

import oracle.apexlang.metametadata.ComponentType;
import oracle.apexlang.metametadata.Property;

public class ComponentParameter {

  private Component component;
  private Range range;
  /**
   * This is the range of key of the parameter.
   */
  private Range keyRange;
  /**
   * This is the range of value of the parameter.
   */
  private Range valueRange;
  private int line;
  private int column;
  private APEXLangDataType data;
  /**
   * When false, isDeprecated treats a "$NOT_NULL$" entry in the property's deprecated values as
   * deprecating this parameter.
   */
  private boolean inSource;
  private boolean implicitGroup;
  private Property property;
  /**
   * generatePlSQLCode and Component unbox this, so it must be non-null by then.
   */
  private Boolean pluginParameter;
  private Boolean externalIdentifier;
  private List<APEXLangSuggestion> suggestions;
  /**
   * False unless set by the longer constructor or setMultilineFile.
   */
  private boolean isMultilineFile;
  private ComponentType.ComponentProperty componentProperty;

  public ComponentParameter(
      Component component,
      APEXLangDataType data,
      Integer start,
      Integer propNameEnd,
      Integer propValueStart,
      Integer end,
      int line,
      int column,
      boolean inSource,
      boolean implicitGroup,
      Property property,
      Boolean pluginParameter,
      Boolean externalIdentifier,
      ComponentType.ComponentProperty componentProperty,
      List<APEXLangSuggestion> suggestions) {
    this.component = component;
    this.data = data;
    // Example: start 10, propNameEnd 15, propValueStart 17 and end 25 give key 10–15, value 17–25
    // and whole range 10–25.
    this.range = new Range(start, end);
    this.keyRange = new Range(start, propNameEnd);
    this.valueRange = new Range(propValueStart, end);
    this.line = line;
    this.column = column;
    this.inSource = inSource;
    this.implicitGroup = implicitGroup;
    this.property = property;
    this.pluginParameter = pluginParameter;
    this.externalIdentifier = externalIdentifier;
    this.suggestions = suggestions;
    this.componentProperty = componentProperty;
  }

  public ComponentParameter(
      Component component,
      APEXLangDataType data,
      Integer start,
      Integer propNameEnd,
      Integer propValueStart,
      Integer end,
      int line,
      int column,
      boolean inSource,
      boolean implicitGroup,
      Property property,
      Boolean pluginParameter,
      Boolean externalIdentifier,
      ComponentType.ComponentProperty componentProperty,
      List<APEXLangSuggestion> suggestions,
      boolean isMultilineFile) {
    this(component, data, start, propNameEnd, propValueStart, end, line, column, inSource, implicitGroup
        , property, pluginParameter, externalIdentifier, componentProperty, suggestions);
    this.isMultilineFile = isMultilineFile;
  }

  public ComponentType.ComponentProperty getComponentProperty() {
    return componentProperty;
  }

  public String getScope() {
    // componentProperty must be non-null; the result is null when the property has no LOV.
    return componentProperty.getLov() != null
        ? componentProperty.getLov().getScope()
        : null;
  }

  public ComponentType.DependingOn getFilter() {
    // A LOV with no scope yields null even if it defines a filter.
    if (componentProperty.getLov() != null && componentProperty.getLov().getScope() != null) {
      return componentProperty.getLov().getFilter();
    }
    return null;
  }

  public Boolean isExternalIdentifier() {
    return externalIdentifier;
  }

  public Boolean isPluginParameter() {
    return pluginParameter;
  }

  public Property getProperty() {
    return property;
  }

  public Component getComponent() {
    return component;
  }

  public APEXLangDataType getData() {
    return data;
  }

  public int getColumn() {
    return column;
  }

  public int getLine() {
    return line;
  }

  public String getValue() {
    // Component.getExternalIdentifier reads the identifier through this text form.
    return data.toString();
  }

  public Range getRange() {
    return range;
  }

  public Range getKeyRange() {
    return keyRange;
  }

  public Range getValueRange() {
    return valueRange;
  }

  public String getExpression() {
    // "" when the property has no API parameter; that string is passed as the expression to
    // toPlSql.
    return componentProperty.getApiParameter() != null
        ? componentProperty.getApiParameter().getExpression()
        : "";
  }

  public String generatePlSQLCode() {

    // Check if parameter is deprecated
    if (isDeprecated()) {
      return "";
    }

    String bindVariable = Transpiler.PLSQL_PLACEHOLDER_VALUE;
    // Plugin parameters bind through the plugin attribute placeholder instead of the plain value
    // placeholder.
    if (pluginParameter) {
      bindVariable = Transpiler.PLSQL_PLACEHOLDER_PLUGIN_ATTR_EXPRESSION;
    }

    return getData().toPlSql(getExpression(), bindVariable);
  }

  private boolean isDeprecated() {
    boolean isDeprecated = false;
    // A null deprecated list means never deprecated.
    if (property.getDeprecatedValues() == null) {
      return isDeprecated;
    }

    // Example: with deprecated values ["$NOT_NULL$"], a parameter not in source is deprecated
    // whatever its value, while one in source is deprecated only if its text is "$NOT_NULL$".
    if (!inSource) {
      for (String deprecatedValue : property.getDeprecatedValues()) {
        if (deprecatedValue.equals("$NOT_NULL$")) {
          isDeprecated = true;
        }
      }
    }

    // Any deprecated value equal to the value's text marks it deprecated; the loops set the flag
    // and never clear it.
    for (String deprecatedValue : property.getDeprecatedValues()) {
      if (data.toString().equals(deprecatedValue)) {
        isDeprecated = true;
      }
    }

    return isDeprecated;
  }

  public boolean isInSource() {
    return inSource;
  }

  public boolean isImplicitGroup() {
    return implicitGroup;
  }

  public List<APEXLangSuggestion> getSuggestions() {
    return suggestions;
  }

  public void setSuggestions(List<APEXLangSuggestion> suggestions) {
    this.suggestions = suggestions;
  }

  public boolean isMultilineFile() {
    return isMultilineFile;
  }

  public void setMultilineFile(boolean isMultilineFile) {
    this.isMultilineFile = isMultilineFile;
  }
}
