/*
 * Represents one parsed component with its type metadata, its parameters keyed by property id, its
 * source position, and links to a parent and to related components, and renders it as PL/SQL.
 * generatePlSQLCode fills the placeholders of the type's API expression in a fixed order:
 * non-plugin parameters, then plugin parameters wrapped in the plugin type's pre and post text, an
 * optional chunked hex file prefix, the external identifier, and quoted identifiers of up to four
 * ancestors. Other code fills the parent links through setParent and the related components
 * through the live map from getRelatedComponentsFoundMap. That must happen before code generation
 * or the related-component walk reads them.
 */
package oracle.apexlang.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import oracle.apexlang.metametadata.ComponentType;
import oracle.apexlang.metametadata.Metametadata;

public class Component implements Comparable<Component> {

  /**
   * Keyed by property id. Being a HashMap, it makes generatePlSQLCode emit parameters in hash
   * order, not source order.
   */
  private Map<String, ComponentParameter> componentParameters;
  private List<ComponentGroup> componentGroups;
  private String typeId;
  private ComponentType componentType;
  private String parentId;
  private Range range;
  private int line;
  private int column;
  private String filename;
  /**
   * Fills the parent placeholder in generatePlSQLCode, and supplies ancestor identifiers when this
   * component is read as someone's parent; the implicit constructor takes it from the related
   * component.
   */
  private String parentExternalIdentifier;
  private PluginType pluginType;
  /**
   * Set after construction; generatePlSQLCode reads up to three levels of this chain and
   * getRelatedRootComponent climbs it.
   */
  private Component parent;
  private ComponentPlugin componentPlugin;
  private Map<String, ComponentRelation> possibleComponentRelations;
  /**
   * Keyed by type id, so a second related component with the same type id replaces the first;
   * getRelatedRootComponent looks a child up here by its type id.
   */
  private Map<String, Component> relatedComponentsFound;
  /**
   * When non-null, generatePlSQLCode emits this text in 200-character chunks ahead of the
   * expression.
   */
  private String externalFileHexContent;
  private String externalFilePath;

  public Component(
      String typeId,
      ComponentType componentType,
      String parentId,
      Integer start,
      Integer stop,
      int line,
      int column,
      String filename,
      String parentExternalIdentifier,
      List<ComponentGroup> componentGroups,
      Map<String, ComponentRelation> possibleComponentRelations) {

    this.typeId = typeId;
    this.componentParameters = new HashMap<>();
    this.parentId = parentId;
    // The range comes from start and stop; groups and possible relations are kept as the passed
    // references, and the related map always starts empty.
    this.range = new Range(start, stop);
    this.line = line;
    this.column = column;
    this.filename = filename;
    this.parentExternalIdentifier = parentExternalIdentifier;
    this.componentGroups = componentGroups;
    this.possibleComponentRelations = possibleComponentRelations;
    this.relatedComponentsFound = new HashMap<>();
    this.componentType = componentType;
  }

  /**
   * Create an "implicit" component using the range of the relatedComponent. Its parent external
   * identifier is the external identifier of the relatedComponent.
   */
  public Component(
      String typeId,
      ComponentType componentType,
      String parentId,
      Component relatedComponent,
      List<ComponentGroup> componentGroups,
      Map<String, ComponentRelation> possibleComponentRelations) {

    this.typeId = typeId;
    this.componentParameters = new HashMap<>();
    this.parentId = parentId;
    // Builds a new Range from the related component's bounds instead of sharing its Range object.
    this.range = new Range(relatedComponent.getRange().getStart(), relatedComponent.getRange().getEnd());
    this.line = relatedComponent.getLine();
    this.column = relatedComponent.getColumn();
    this.filename = relatedComponent.getFilename();
    // Read once here, so it is "" if the related component has no external identifier parameter
    // yet, and later changes to it are not reflected.
    this.parentExternalIdentifier = relatedComponent.getExternalIdentifier();
    this.componentGroups = componentGroups;
    this.possibleComponentRelations = possibleComponentRelations;
    this.relatedComponentsFound = new HashMap<>();
    this.componentType = componentType;
  }

  public List<Component> getRelatedComponentsFound() {
    // A read-only snapshot of the map values, in HashMap iteration order; additions go through
    // getRelatedComponentsFoundMap instead.
    return this.relatedComponentsFound.values()
            .stream()
            .collect(Collectors.toUnmodifiableList());
  }

  public Map<String,Component> getRelatedComponentsFoundMap(){
    // Returns the live map, so callers' puts change this component's related set directly.
    return this.relatedComponentsFound;
  }

  public Map<String, ComponentRelation> getPossibleComponentRelations() {
    return possibleComponentRelations;
  }

  public ComponentType getComponentType() {
    return componentType;
  }

  /**
   * Returns the singular name of the component type.
   *
   * @return the singular name
   */
  public String getName() {
    return componentType.getName().getSingular();
  }

  public void setComponentPlugin(ComponentPlugin componentPlugin) {
    this.componentPlugin = componentPlugin;
  }

  public ComponentPlugin getComponentPlugin() {
    return componentPlugin;
  }

  public PluginType getPluginType() {
    return pluginType;
  }

  public void setPluginType(PluginType pluginType) {
    this.pluginType = pluginType;
  }

  public void addParameter(String parameterId, ComponentParameter componentParameter) {
    this.componentParameters.put(parameterId, componentParameter);
  }

  public int getColumn() {
    return column;
  }

  public String getExternalIdentifierPropertyId() {
    return componentType.getExternalIdentifierPropertyId();
  }

  public String getExternalIdentifier() {
    // Returns "" rather than null when no parameter exists for the type's external identifier
    // property; otherwise the parameter's value text.
    ComponentParameter externalIdentifierParameter =
        componentParameters.get(componentType.getExternalIdentifierPropertyId());
    if (externalIdentifierParameter != null) {
      return externalIdentifierParameter.getValue();
    }
    return "";
  }

  public String getFilename() {
    return filename;
  }

  public int getLine() {
    return line;
  }

  public Map<String, ComponentParameter> getParameters() {
    return this.componentParameters;
  }

  public List<ComponentGroup> getComponentGroups() {
    return componentGroups;
  }

  public String getTypeId() {
    return typeId;
  }

  public String getExpression() {
    ComponentType.Api api = componentType.getApi();
    // Null when the type has no API; generatePlSQLCode then turns it into the text "null" by
    // string concatenation.
    return api == null ? null : api.getExpression();
  }

  public Integer getInsertOrder() {
    return componentType.getInsertOrder();
  }

  public void setParent(Component parent) {
    this.parent = parent;
  }

  public Component getParent() {
    return parent;
  }

  public String getParentId() {
    return parentId;
  }

  public Range getRange() {
    return range;
  }

  public String getParentExternalIdentifier() {
    return parentExternalIdentifier;
  }

  public void setParentExternalIdentifier(String parentExternalIdentifier) {
    this.parentExternalIdentifier = parentExternalIdentifier;
  }

  public void setExternalFileHexContent(String externalFileHexContent){
    this.externalFileHexContent = externalFileHexContent;
  }

  public String getExternalFileHexContent(){
    return this.externalFileHexContent;
  }

  public String getExternalFilePath() {
    return this.externalFilePath;
  }

  public void setExternalFilePath(String externalFilePath){
    this.externalFilePath = externalFilePath;
  }

  public String generatePlSQLCode() {

    // With no parameters the expression is skipped entirely and the PL/SQL no-op "null;" is
    // returned.
    if (getParameters().size() == 0) {
      return "null;\n";
    }

    // Ancestor identifiers default to "" so that a short parent chain still yields the empty
    // literal '' for the missing levels.
    String grandParent = "";
    String greatGrandParent = "";
    String greatGreatGrandParent = "";
    if (this.parent != null) {
      // The parent's parent external identifier is the grandparent's identifier, so each level
      // here reads the identifier from the component one level below the one its variable names.
      grandParent = this.parent.getParentExternalIdentifier();
      Component grandParentComponent = this.parent.getParent();
      if (grandParentComponent != null) {
        greatGrandParent = grandParentComponent.getParentExternalIdentifier();
        Component greatGrandParentComponent = grandParentComponent.getParent();
        if (greatGrandParentComponent != null) {
          greatGreatGrandParent = greatGrandParentComponent.getParentExternalIdentifier();
        }
      }
    }

    // PLSQL parameters
    List<String> parametersResult = new ArrayList<>();
    // Generate PL/SQL for each parameter
    Iterator<String> parameterKeys = getParameters().keySet().iterator();
    // First pass collects non-plugin parameters; an empty rendering, as a deprecated parameter
    // returns, is dropped so no empty entry sits between separators.
    while (parameterKeys.hasNext()) {
      String currentParameterKey = parameterKeys.next();
      ComponentParameter currentParameter = getParameters().get(currentParameterKey);

      if (currentParameter.isPluginParameter()) {
        continue; // Skip plugin parameters. They are added after the other parameters in the next loop.
      }

      String paramPLSQL = currentParameter.generatePlSQLCode();
      if (paramPLSQL.length() > 0) {
        parametersResult.add(paramPLSQL);
      }
    }

    // PLSQL plugin parameters
    parameterKeys = getParameters().keySet().iterator();
    List<String> pluginParametersResult = new ArrayList<>();
    while (parameterKeys.hasNext()) {
      String currentParameterKey = parameterKeys.next();
      ComponentParameter currentParameter = getParameters().get(currentParameterKey);

      if (!currentParameter.isPluginParameter()) {
        continue; // Generate just plugins parameters. Skip all others.
      }
      String paramPLSQL = currentParameter.generatePlSQLCode();
      if (paramPLSQL.length() > 0) {
        pluginParametersResult.add(paramPLSQL);
      }
    }

    // Starts with a newline and joins with ", \n": entries a and b give "\na, \nb", and no entries
    // give just "\n".
    String parameters = "\n" + String.join(", \n", parametersResult);

    if (pluginParametersResult.size() > 0) {
      String pre = "";
      String post = "";
      // Each missing link among plugin type, its API, its expression, pre or post leaves that part
      // as "".
      if (pluginType != null
          && pluginType.getApi() != null
          && pluginType.getApi().getExpression() != null) {
        pre =
            pluginType.getApi().getExpression().getPre() != null
                ? pluginType.getApi().getExpression().getPre()
                : "";
        post =
            pluginType.getApi().getExpression().getPost() != null
                ? pluginType.getApi().getExpression().getPost()
                : "";
      }
      // The separator is added only when non-plugin entries exist: with a, plugins p1 and p2, pre
      // "X(" and post ")", the result is "\na, \nX(p1, \np2)".
      if (parametersResult.size() > 0) parameters += ", \n";
      parameters += pre + String.join(", \n", pluginParametersResult) + post;
    }

    String expressionResult = "" + getExpression();

    // Example: 450 hex characters give chunks 0–200, 200–400 and 400–450 with indices 1, 2 and 3;
    // each fills the value template and is appended after the variable prefix.
    if (externalFileHexContent != null) {
      // Split the hex content into chunks of 200 characters
      // and assign each chunk to wwv_flow_imp.g_varchar2_table.
      String hexContentPrefix =
          Transpiler.PLSQL_PLACEHOLDER_EXT_FILE_VARIABLE;
      int charactersPerLine = 200;
      int index = 1;
      for (int i = 0; i < externalFileHexContent.length(); i += charactersPerLine) {
        int endIndex = Math.min(i + charactersPerLine, externalFileHexContent.length());
        hexContentPrefix +=
            Transpiler.PLSQL_PLACEHOLDER_EXT_FILE_VARIABLE_VALUE
                .replace(Transpiler.PLSQL_PLACEHOLDER_EXT_FILE_VARIABLE_HEX_VALUE, externalFileHexContent.substring(i, endIndex))
                .replace(Transpiler.PLSQL_PLACEHOLDER_EXT_FILE_VARIABLE_INDEX_VALUE, Integer.toString(index++));
      }
      expressionResult = hexContentPrefix + expressionResult;
    }

    // Parameters are substituted before any identifier placeholder.
    expressionResult =
        Transpiler.replaceAllSafely(expressionResult, Transpiler.PLSQL_PLACEHOLDER_PARAMETERS, parameters);
    ComponentParameter externalIdentifier =
        getParameters().get(getExternalIdentifierPropertyId());
    // The identifier's data is rendered with the value placeholder as both expression and bind
    // variable; with no such parameter the placeholder stays in the text.
    if (externalIdentifier != null) {
      expressionResult = Transpiler.replaceAllSafely(expressionResult,
          Transpiler.PLSQL_PLACEHOLDER_EXTERNAL_IDENTIFIER,
          externalIdentifier.getData().toPlSql(Transpiler.PLSQL_PLACEHOLDER_VALUE, Transpiler.PLSQL_PLACEHOLDER_VALUE));
    }
    // Interpolate the parent and ancestor identifiers into the expression
    if (!"".equals(getParentExternalIdentifier()) && getParentExternalIdentifier() != null) {
      expressionResult = Transpiler.replaceAllSafely(expressionResult,
          Transpiler.PLSQL_PLACEHOLDER_PARENT_EXTERNAL_IDENTIFICATION,
          toPlSqlLiteral(getParentExternalIdentifier()));
    }
    expressionResult = Transpiler.replaceAllSafely(expressionResult,
        Transpiler.PLSQL_PLACEHOLDER_GRAND_PARENT_EXTERNAL_IDENTIFICATION, toPlSqlLiteral(grandParent));
    expressionResult = Transpiler.replaceAllSafely(expressionResult,
        Transpiler.PLSQL_PLACEHOLDER_GREAT_GRAND_PARENT_EXTERNAL_IDENTIFICATION, toPlSqlLiteral(greatGrandParent));
    expressionResult = Transpiler.replaceAllSafely(expressionResult,
        Transpiler.PLSQL_PLACEHOLDER_GREAT_GREAT_GRAND_PARENT_EXTERNAL_IDENTIFICATION, toPlSqlLiteral(greatGreatGrandParent));
    return String.format("%s\n\n", expressionResult);
  }

  private static String toPlSqlLiteral(String value) {
    // Wraps in single quotes and doubles embedded ones: it's becomes 'it''s'; a null value becomes
    // 'null'.
    return "'" + ("" + value).replace("'", "''") + "'";
  }

  /**
   * Compares Component using Insert Order, this sort Components to handle relationship between
   * components
   */
  @Override
  public int compareTo(Component other) {
    // Compares unboxed insert orders, so a type with a null insert order makes this throw
    // NullPointerException.
    return Integer.compare(this.getInsertOrder(), other.getInsertOrder());
  }

  /**
   * Build of a list with the component and all related components (children included)
   */
  public List<Component> getAllRelatedComponents() {

    // At the end contains all the components and children
    List<Component> related = new ArrayList<>();

    // Climbs to the root of the related chain, then lists it and every component reachable below
    // it, depth-first, parent before children.
    buildRelatedComponentTree(getRelatedRootComponent(this), related);

    return related;
  }

  private Component getRelatedRootComponent(Component component) {

    // Climbs while the parent's related map holds an entry under this component's type id; it
    // stops at the first parent without one. A null input returns null.
    if (component != null) {
      Component parent = component.getParent();
      if (parent != null) {
        // there is a related component
        if (parent.getRelatedComponentsFoundMap().get(component.getTypeId()) != null) {
          return getRelatedRootComponent(parent);
        }
      }
    }
    return component;
  }

  private void buildRelatedComponentTree(
      Component component, List<Component> allComponents) {
    // Adds the component before recursing, so the list is in pre-order; it assumes related
    // components form a tree, since nothing stops a revisit.
    allComponents.add(component);
    component
        .getRelatedComponentsFound()
        .forEach(c -> buildRelatedComponentTree(c, allComponents));
  }

  /**
   *  Return the features of the component according to it's current configuration
   * @return featureList  Set of Strings with the name of the features the component has available
   */
  public Set<String> getFeatures(Metametadata metametadata) {
    Set<String> allFeatures = new HashSet<>();
    // A null feature list yields an empty set; otherwise each feature whose condition holds for
    // this component is added by name.
    if (componentType.getFeatures() != null){
      for (ComponentType.Feature conditional : componentType.getFeatures()){
        // Reuses the depend-on rule check that decides property visibility
        if (APEXLangCompilerUtils.isParameterVisibleAccordingDependOnRule(
              this,conditional.getCondition(),metametadata))
                                  allFeatures.add(conditional.getName());
      }
    }
    return allFeatures;
  }
}
