/*
 * Holds one component type's description as Jackson reads it from JSON. That description covers
 * its names and titles, a map of properties keyed by string, a parent link, optional plugin and
 * external-file settings, uniqueness rules and feature conditions. The outer class and its nested
 * static classes are plain beans: values arrive through setters or annotated fields and leave
 * through getters. Only ComponentProperty.getIsRequired derives a value; every other method stores
 * or returns a field as it is. Conditions use the recursive DependingOn type and the ConditionType
 * enum, which Parent, ComponentProperty, LOVComponentProperty and Feature all share.
 */
package oracle.apexlang.metametadata;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Map;

/**
 * Every field starts as null, or false for primitives, until it is set. Getters hand out the
 * stored arrays and maps themselves, so a caller that changes a returned array or map changes this
 * object too.
 */
public class ComponentType {
    private Name name;

    /**
     * Boxed, so a missing value stays null rather than becoming 0. Code that sorts types by insert
     * order has to decide where null goes.
     */
    private Integer insertOrder;

    private String filePath;
    private Api api;
    private Parent parent;
    /**
     * Keyed by a string id. When Jackson fills an abstract Map it uses a LinkedHashMap by default,
     * which keeps the JSON key order; a map passed in through setProperties keeps whatever order
     * its own type has.
     */
    private Map<String, ComponentProperty> properties;
    /**
     * This id, and the ids in displayPropertyIds, seqPropertyId and defaultGroupId, are plain
     * strings. Nothing in this class checks that they match a key of properties or any group id,
     * so a misspelled id passes through unnoticed.
     */
    private String externalIdentifierPropertyId;
    private String[] displayPropertyIds;
    private Title title;
    private String defaultGroupId;
    /**
     * A boxed Boolean with no default, so a missing key leaves null. Unlike
     * ComponentProperty.getIsRequired, the getter passes that null straight through, and unboxing
     * it would throw.
     */
    @JsonProperty(required = false)
    private Boolean includeIfReferenced;
    /**
     * Package-private, like features, but still readable and writable through its getter and
     * setter. The annotation marks the key as optional.
     */
    @JsonProperty(required = false)
    String seqPropertyId;
    @JsonProperty(required = false)
    private Plugin plugin;
    @JsonProperty(required = false)
    private ExternalFile externalFile;
    /**
     * Each entry pairs a scope string with an array of PropertyUniqueness rules. The array is null
     * when the key is absent, not empty, so loops over it need a null check.
     */
    private CheckUniqueness[] checkUniqueness;
    /**
     * Each Feature pairs a name with a DependingOn condition. The array is null when absent.
     */
    @JsonProperty(required = false)
    Feature[] features;

    public Name getName() {
        return name;
    }

    public Integer getInsertOrder() {
        return insertOrder;
    }

    public String getFilePath() {
        return filePath;
    }

    public Api getApi() {
        return api;
    }

    public Parent getParent() {
        return parent;
    }

    /**
     * Returns the live map, so a key put into the result is visible to every other holder of this
     * object.
     */
    public Map<String, ComponentProperty> getProperties() {
        return properties;
    }

    public String getExternalIdentifierPropertyId() {
        return externalIdentifierPropertyId;
    }

    /**
     * Returns the stored array without copying it; a null result means no display ids were given.
     */
    public String[] getDisplayPropertyIds() {
        return displayPropertyIds;
    }

    public Title getTitle() {
        return title;
    }

    public String getDefaultGroupId() {
        return defaultGroupId;
    }

    public Boolean getIncludeIfReferenced() {
        return includeIfReferenced;
    }

    public String getSeqPropertyId() {
        return seqPropertyId;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public ExternalFile getExternalFile() {
        return externalFile;
    }

    public CheckUniqueness[] getCheckUniqueness() {
        return checkUniqueness;
    }

    public Feature[] getFeatures() {
        return features;
    }

    public void setName(Name name) {
        this.name = name;
    }

    public void setInsertOrder(Integer insertOrder) {
        this.insertOrder = insertOrder;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setApi(Api api) {
        this.api = api;
    }

    public void setParent(Parent parent) {
        this.parent = parent;
    }

    /**
     * Keeps a reference to the caller's map rather than a copy, so later edits to that map show up
     * through getProperties.
     */
    public void setProperties(Map<String, ComponentProperty> properties) {
        this.properties = properties;
    }

    public void setExternalIdentifierPropertyId(String externalIdentifierPropertyId) {
        this.externalIdentifierPropertyId = externalIdentifierPropertyId;
    }

    /**
     * Stores the array reference as given; the ids are not checked against properties.
     */
    public void setDisplayPropertyIds(String[] displayPropertyIds) {
        this.displayPropertyIds = displayPropertyIds;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    public void setDefaultGroupId(String defaultGroupId) {
        this.defaultGroupId = defaultGroupId;
    }

    /**
     * The setter repeats the field's optional marker, so both accessors describe the property the
     * same way. The same pairing recurs on the other optional setters.
     */
    @JsonProperty(required = false)
    public void setIncludeIfReferenced(Boolean includeIfReferenced) {
        this.includeIfReferenced = includeIfReferenced;
    }

    @JsonProperty(required = false)
    public void setSeqPropertyId(String seqPropertyId) {
        this.seqPropertyId = seqPropertyId;
    }

    @JsonProperty(required = false)
    public void setPlugin(Plugin plugin) {
        this.plugin = plugin;
    }

    @JsonProperty(required = false)
    public void setExternalFile(ExternalFile externalFile) {
        this.externalFile = externalFile;
    }

    public void setCheckUniqueness(CheckUniqueness[] checkUniqueness) {
        this.checkUniqueness = checkUniqueness;
    }

    @JsonProperty(required = false)
    public void setFeatures(Feature[] features) {
        this.features = features;
    }

    /**
     * Plugin settings: an array of type strings and a property id, plus optional scopes, a
     * component type id, two required-property arrays, supported template components and an API
     * expression. Only types and propertyId lack the optional marker. requiredProperties and
     * requiredPropertyIds are separate arrays with separate setters, and nothing here links one to
     * the other.
     */
    public static class Plugin {
        String[] types;
        String propertyId;
        @JsonProperty(required = false)
        String[] attributeScopes;
        @JsonProperty(required = false)
        String componentTypeId;
        @JsonProperty(required = false)
        String[] requiredProperties;
        @JsonProperty(required = false)
        String[] supportedTemplateComponents;
        @JsonProperty(required = false)
        String[] requiredPropertyIds;
        /**
         * Typed as the nested Plugin.API, which wraps a structured APIExpression. It is a
         * different class from the outer Api, which holds one expression string.
         */
        @JsonProperty(required = false)
        API api;

        public String[] getTypes() {
            return types;
        }
        
        public String getPropertyId() {
            return propertyId;
        }

        public String[] getAttributeScopes() {
            return attributeScopes;
        }

        public String getComponentTypeId() {
            return componentTypeId;
        }

        /**
         * Returns requiredProperties, not requiredPropertyIds; the two getters read different
         * fields.
         */
        public String[] getRequiredProperties() {
            return requiredProperties;
        }

        public String[] getSupportedTemplateComponents() {
            return supportedTemplateComponents;
        }
        
        public String[] getRequiredPropertyIds() {
            return requiredPropertyIds;
        }

        public API getApi() {
            return api;
        }

        public void setTypes(String[] types) {
            this.types = types;
        }

        public void setPropertyId(String propertyId) {
            this.propertyId = propertyId;
        }

        @JsonProperty(required = false)
        public void setAttributeScopes(String[] attributeScopes) {
            this.attributeScopes = attributeScopes;
        }

        @JsonProperty(required = false)
        public void setComponentTypeId(String componentTypeId) {
            this.componentTypeId = componentTypeId;
        }

        @JsonProperty(required = false)
        public void setRequiredProperties(String[] requiredProperties) {
            this.requiredProperties = requiredProperties;
        }

        @JsonProperty(required = false)
        public void setSupportedTemplateComponents(String[] supportedTemplateComponents) {
            this.supportedTemplateComponents = supportedTemplateComponents;
        }
        
        @JsonProperty(required = false)
        public void setRequiredPropertyIds(String[] requiredPropertyIds) {
            this.requiredPropertyIds = requiredPropertyIds;
        }

        @JsonProperty(required = false)
        public void setApi(API api) {
            this.api = api;
        }

        /**
         * Wraps one APIExpression, which stays null until set.
         */
        public static class API {
            APIExpression expression;
            public APIExpression getExpression() {
                return expression;
            }
            public void setExpression(APIExpression expression) {
                this.expression = expression;
            }  
        }

        /**
         * Breaks an expression into a property string plus optional pre and post strings, each
         * null when absent. The class only stores the three parts and never joins them into one
         * string.
         */
        public static class APIExpression {
            String property;
            @JsonProperty(required = false)
            String pre;
            @JsonProperty(required = false)
            String post;
            
            public String getProperty() {
                return property;
            }
            public String getPre() {
                return pre;
            }
            public String getPost() {
                return post;
            }
            public void setProperty(String property) {
                this.property = property;
            }
            @JsonProperty(required = false)
            public void setPre(String pre) {
                this.pre = pre;
            }
            @JsonProperty(required = false)
            public void setPost(String post) {
                this.post = post;
            }  
        }
    }

    /**
     * Singular and plural titles, each a string-to-string map. The maps are kept as given and are
     * null when their key is missing.
     */
    public static class Title {
        Map<String, String> singular;
        Map<String, String> plural;

        public Map<String, String> getSingular() {
            return singular;
        }
        public Map<String, String> getPlural() {
            return plural;
        }
        public void setSingular(Map<String,String> singular) {
            this.singular = singular;
        }
        public void setPlural(Map<String,String> plural) {
            this.plural = plural;
        }

    }

    /**
     * Plain singular and plural strings, unlike Title, whose two forms are maps.
     */
    public static class Name {
        String singular;

        String plural;

        public String getSingular() {
            return singular;
        }
        public String getPlural() {
            return plural;
        }
        public void setSingular(String singular) {
            this.singular = singular;
        }
        public void setPlural(String plural) {
            this.plural = plural;
        }
    }

    /**
     * A single expression string for the component type. It is a separate class from Plugin.API,
     * which nests an APIExpression object.
     */
    public static class Api {
        String expression;

        public String getExpression() {
            return expression;
        }

        public void setExpression(String expression) {
            this.expression = expression;
        }

    }

    /**
     * Links a component type to its parent through componentTypeId. It can also carry a property
     * id, a DependingOn condition, bounds on the number of components and a one-to-one flag.
     */
    public static class Parent {
        String componentTypeId;

        @JsonProperty(required = false)
        String propertyId;
        @JsonProperty(required = false)
        DependingOn dependingOn;
        /**
         * Both bounds are boxed and stay null when absent. Nothing here checks that minComponents
         * is at most maxComponents or that either is non-negative, so values like 5 and 2 are
         * stored as they are.
         */
        @JsonProperty(required = false)
        Integer minComponents;
        @JsonProperty(required = false)
        Integer maxComponents;
        /**
         * A primitive boolean, so an absent key leaves it false. It is read through
         * isOneToOneRelation() and written through setOneToOneRelation.
         */
        @JsonProperty(required = false)
        boolean isOneToOneRelation;

        public String getComponentTypeId() {
            return componentTypeId;
        }

        public String getPropertyId() {
            return propertyId;
        }

        public DependingOn getDependingOn() {
            return dependingOn;
        }

        public Integer getMinComponents() {
            return minComponents;
        }

        public Integer getMaxComponents() {
            return maxComponents;
        }

        public boolean isOneToOneRelation() {
            return isOneToOneRelation;
        }

        public void setComponentTypeId(String componentTypeId) {
            this.componentTypeId = componentTypeId;
        }

        @JsonProperty(required = false)
        public void setPropertyId(String propertyId) {
            this.propertyId = propertyId;
        }

        @JsonProperty(required = false)
        public void setDependingOn(DependingOn dependingOn) {
            this.dependingOn = dependingOn;
        }

        @JsonProperty(required = false)
        public void setMinComponents(Integer minComponents) {
            this.minComponents = minComponents;
        }

        @JsonProperty(required = false)
        public void setMaxComponents(Integer maxComponents) {
            this.maxComponents = maxComponents;
        }

        @JsonProperty(required = false)
        public void setOneToOneRelation(boolean isOneToOneRelation) {
            this.isOneToOneRelation = isOneToOneRelation;
        }

    }

    /**
     * Settings for one entry of ComponentType.properties: API parameter, requiredness, default
     * value, top position, condition, list-of-values options, parent properties, grouping,
     * external file path and display order. getIsRequired is the only getter here that changes
     * what it returns.
     */
    public static class ComponentProperty {
        @JsonProperty(required = false)
        private ApiParameter apiParameter;

        /**
         * Boxed so the field can record that the key was absent; the getter hides that difference
         * by reporting false.
         */
        @JsonProperty(required = false)
        private Boolean isRequired;

        private String defaultValue;

        /**
         * Has no optional marker, yet nothing in this class enforces its presence, so it may still
         * be null.
         */
        private IsDefinedOnTop isDefinedOnTop;

        @JsonProperty(required = false)
        private DependingOn dependingOn;

        @JsonProperty(required = false)
        private LOVComponentProperty lov;
        
        @JsonProperty(required = false)
        private String nullText;

        /**
         * This is the nested Parents type, an array of property references, not the single Parent
         * used by ComponentType.
         */
        @JsonProperty(required = false)
        private Parents[] parents;

        @JsonProperty(required = false)
        private String propertyName;

        @JsonProperty(required = false)
        private String groupId;

        @JsonProperty(required = false)
        private String groupName;

        @JsonProperty(required = false)
        private String externalFilePath;

        /**
         * Boxed and null when absent, so ordering properties by it needs a rule for null.
         */
        private Integer displayOrder;

        /**
         * Maps null to false, so a property without an isRequired key reads as not required: null
         * gives false, TRUE gives true, FALSE gives false. The return type is still Boolean,
         * though this getter never returns null.
         */
        public Boolean getIsRequired() {
            return isRequired != null ? isRequired : false;
        }

        public ApiParameter getApiParameter() {
            return apiParameter;
        }

        public String getDefaultValue() {
            return defaultValue;
        }

        public IsDefinedOnTop getIsDefinedOnTop() {
            return isDefinedOnTop;
        }

        public DependingOn getDependingOn() {
            return dependingOn;
        }

        /**
         * Null when the property has no list-of-values options; see LOVComponentProperty.
         */
        public LOVComponentProperty getLov() {
            return lov;
        }

        public String getNullText() {
            return nullText;
        }

        /**
         * Returns the stored array, or null when absent.
         */
        public Parents[] getParents() {
            return parents;
        }

        public String getPropertyName() {
            return propertyName;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getExternalFilePath() {
            return externalFilePath;
        }

        public Integer getDisplayOrder() {
            return displayOrder;
        }

        @JsonProperty(required = false)
        public void setApiParameter(ApiParameter apiParameter) {
            this.apiParameter = apiParameter;
        }

        @JsonProperty(required = false)
        public void setIsRequired(Boolean isRequired) {
            this.isRequired = isRequired;
        }

        public void setDefaultValue(String defaultValue) {
            this.defaultValue = defaultValue;
        }

        public void setIsDefinedOnTop(IsDefinedOnTop isDefinedOnTop) {
            this.isDefinedOnTop = isDefinedOnTop;
        }

        @JsonProperty(required = false)
        public void setDependingOn(DependingOn dependingOn) {
            this.dependingOn = dependingOn;
        }

        @JsonProperty(required = false)
        public void setLov(LOVComponentProperty lov) {
            this.lov = lov;
        }

        @JsonProperty(required = false)
        public void setNullText(String nullText) {
            this.nullText = nullText;
        }

        @JsonProperty(required = false)
        public void setParents(Parents[] parents) {
            this.parents = parents;
        }

        @JsonProperty(required = false)
        public void setPropertyName(String propertyName) {
            this.propertyName = propertyName;
        }

        @JsonProperty(required = false)
        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        @JsonProperty(required = false)
        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        @JsonProperty(required = false)
        public void setExternalFilePath(String externalFilePath) {
            this.externalFilePath = externalFilePath;
        }

        public void setDisplayOrder(Integer displayOrder) {
            this.displayOrder = displayOrder;
        }

    }

    /**
     * List-of-values options for one property: a map from string keys to DependingOn conditions, a
     * scope string, and a single filter condition. All three are null when absent.
     */
    public static class LOVComponentProperty {
        @JsonProperty(required = false)
        private Map<String, DependingOn> valuesDependingOn;
        @JsonProperty(required = false)
        private String scope;
        @JsonProperty(required = false)
        private DependingOn filter;

        /**
         * Returns the live map, so changes made through the result change this object.
         */
        public Map<String, DependingOn> getValuesDependingOn() {
            return valuesDependingOn;
        }

        public String getScope() {
            return scope;
        }

        public DependingOn getFilter() {
            return filter;
        }

        @JsonProperty(required = false)
        public void setValuesDependingOn(Map<String, DependingOn> valuesDependingOn) {
            this.valuesDependingOn = valuesDependingOn;
        }

        @JsonProperty(required = false)
        public void setScope(String scope) {
            this.scope = scope;
        }

        @JsonProperty(required = false)
        public void setFilter(DependingOn filter) {
            this.filter = filter;
        }
    }

    /**
     * Pairs a feature name with one DependingOn condition. Neither field carries the optional
     * marker, but nothing here checks that either is set.
     */
    public static class Feature {
        String name;
        DependingOn condition;

        public String getName() {
            return name;
        }

        public DependingOn getCondition() {
            return condition;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCondition(DependingOn condition) {
            this.condition = condition;
        }
    }

    /**
     * One element of ComponentProperty.parents: a property id with an optional property name. It
     * is unrelated to the single-valued Parent class.
     */
    public static class Parents {
        String propertyId;
        @JsonProperty(required = false)
        String propertyName;

        public String getPropertyId() {
            return propertyId;
        }

        public String getPropertyName() {
            return propertyName;
        }

        public void setPropertyId(String propertyId) {
            this.propertyId = propertyId;
        }

        @JsonProperty(required = false)
        public void setPropertyName(String propertyName) {
            this.propertyName = propertyName;
        }
    }

    /**
     * The condition type shared by several classes. It is recursive: conditions holds an array of
     * nested conditions and condition a single nested one, so trees of any depth can be built, and
     * code that walks them must stop at null. Every field is optional, so any mix may be null or
     * false; nothing here checks that type agrees with value, values or operator.
     */
    public static class DependingOn {
        @JsonProperty(required = false)
        String propertyId;
        /**
         * A primitive, like filteredComponent below, so a missing key reads as false.
         */
        @JsonProperty(required = false)
        boolean hasToExist;
        /**
         * Limited to the ConditionType constants. By contrast operator is a free string that this
         * class never restricts.
         */
        @JsonProperty(required = false)
        ConditionType type;
        @JsonProperty(required = false)
        String[] values;
        @JsonProperty(required = false)
        String value;
        @JsonProperty(required = false)
        String componentTypeId;
        @JsonProperty(required = false)
        String propertyName;
        @JsonProperty(required = false)
        String operator;
        @JsonProperty(required = false)
        private DependingOn[] conditions;
        /**
         * Names a property of a component type by a pair of ids; see ValueProperty.
         */
        @JsonProperty(required = false)
        private ValueProperty valueProperty;
        /**
         * A single nested condition, separate from the conditions array; both may be set at once,
         * and this class does not choose between them.
         */
        @JsonProperty(required = false)
        private DependingOn condition;
        @JsonProperty(required = false)
        private String pluginAttributeStaticId;
        @JsonProperty(required = false)
        boolean filteredComponent;

        public String getPropertyId() {
            return propertyId;
        }

        public boolean isHasToExist() {
            return hasToExist;
        }

        public ConditionType getType() {
            return type;
        }

        public String[] getValues() {
            return values;
        }

        public String getValue() {
            return value;
        }

        public String getComponentTypeId() {
            return componentTypeId;
        }

        public String getPropertyName() {
            return propertyName;
        }

        public String getOperator() {
            return operator;
        }

        /**
         * Returns the nested array as stored; null means no nested list, not an empty one.
         */
        public DependingOn[] getConditions() {
            return conditions;
        }

        public ValueProperty getValueProperty() {
            return valueProperty;
        }

        public DependingOn getCondition() {
            return condition;
        }

        public String getPluginAttributeStaticId() {
            return pluginAttributeStaticId;
        }

        public boolean isFilteredComponent() {
            return filteredComponent;
        }

        @JsonProperty(required = false)
        public void setPropertyId(String propertyId) {
            this.propertyId = propertyId;
        }

        @JsonProperty(required = false)
        public void setHasToExist(boolean hasToExist) {
            this.hasToExist = hasToExist;
        }

        @JsonProperty(required = false)
        public void setType(ConditionType type) {
            this.type = type;
        }

        @JsonProperty(required = false)
        public void setValues(String[] values) {
            this.values = values;
        }

        @JsonProperty(required = false)
        public void setValue(String value) {
            this.value = value;
        }

        @JsonProperty(required = false)
        public void setComponentTypeId(String componentTypeId) {
            this.componentTypeId = componentTypeId;
        }

        @JsonProperty(required = false)
        public void setPropertyName(String propertyName) {
            this.propertyName = propertyName;
        }

        @JsonProperty(required = false)
        public void setOperator(String operator) {
            this.operator = operator;
        }

        @JsonProperty(required = false)
        public void setConditions(DependingOn[] conditions) {
            this.conditions = conditions;
        }

        @JsonProperty(required = false)
        public void setValueProperty(ValueProperty valueProperty) {
            this.valueProperty = valueProperty;
        }

        @JsonProperty(required = false)
        public void setCondition(DependingOn condition) {
            this.condition = condition;
        }

        @JsonProperty(required = false)
        public void setPluginAttributeStaticId(String pluginAttributeStaticId) {
            this.pluginAttributeStaticId = pluginAttributeStaticId;
        }

        @JsonProperty(required = false)
        public void setFilteredComponent(boolean filteredComponent) {
            this.filteredComponent = filteredComponent;
        }
    }

    /**
     * A pair of a component type id and a property id, both null until set.
     */
    public static class ValueProperty {
        private String componentTypeId;
        private String propertyId;

        public String getComponentTypeId() {
            return componentTypeId;
        }

        public String getPropertyId() {
            return propertyId;
        }

        public void setComponentTypeId(String componentTypeId) {
            this.componentTypeId = componentTypeId;
        }

        public void setPropertyId(String propertyId) {
            this.propertyId = propertyId;
        }

    }

    /**
     * Each constant's string equals its own name, so the JSON form written through getValue
     * matches name(); for example NOT_IN_LIST is written as "NOT_IN_LIST". A new constant whose
     * string differed from its name would break that match.
     */
    public enum ConditionType {
        EQUALS("EQUALS"),
        STARTS_WITH("STARTS_WITH"),
        IN_LIST("IN_LIST"),
        STARTS_WITH_ANY("STARTS_WITH_ANY"),
        NOT_NULL("NOT_NULL"),
        NULL("NULL"),
        NOT_EQUALS("NOT_EQUALS"),
        NOT_IN_LIST("NOT_IN_LIST"),

        CONTAINS("CONTAINS"),
        NOT_STARTS_WITH("NOT_STARTS_WITH"),
        NOT_CONTAINS("NOT_CONTAINS"),
        NOT_STARTS_WITH_ANY("NOT_STARTS_WITH_ANY"),
        CONTAINS_ANY("CONTAINS_ANY"),
        NOT_CONTAINS_ANY("NOT_CONTAINS_ANY"),

        REGEXP("REGEXP"),
        NOT_REGEXP("NOT_REGEXP"),

        FEATURES("FEATURES"),
        NOT_FEATURES("NOT_FEATURES"),
        
        EXISTS("EXISTS"),
        NOT_EXISTS("NOT_EXISTS");

        private final String value;

        ConditionType(String value) {
            this.value = value;
        }

        /**
         * Jackson uses this getter's result as the constant's JSON value.
         */
        @JsonValue
        public String getValue() {
            return value;
        }
    }

    /**
     * A scope string plus the uniqueness rules of the properties it covers. Both are null when
     * absent.
     */
    public static class CheckUniqueness {
        String scope;
        PropertyUniqueness[] properties;

        public String getScope() {
            return scope;
        }

        public PropertyUniqueness[] getProperties() {
            return properties;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public void setProperties(PropertyUniqueness[] properties) {
            this.properties = properties;
        }

    }

    /**
     * caseSensitive is a primitive, so a rule without that key reads as false.
     */
    public static class PropertyUniqueness {
        String propertyId;
        boolean caseSensitive;

        public String getPropertyId() {
            return propertyId;
        }

        public boolean isCaseSensitive() {
            return caseSensitive;
        }

        public void setPropertyId(String propertyId) {
            this.propertyId = propertyId;
        }

        public void setCaseSensitive(boolean caseSensitive) {
            this.caseSensitive = caseSensitive;
        }

    }

    /**
     * Unlike ComponentProperty.getIsRequired, getIsRequired here returns the raw Boolean. That
     * value is null when the key is absent, so callers must check for null before unboxing it.
     */
    public static class ApiParameter {
        String expression;
        @JsonProperty(required = false)
        Boolean isRequired;
        @JsonProperty(required = false)
        String dataType;

        public String getExpression() {
            return expression;
        }

        public Boolean getIsRequired() {
            return isRequired;
        }

        public String getDataType() {
            return dataType;
        }

        public void setExpression(String expression) {
            this.expression = expression;
        }

        @JsonProperty(required = false)
        public void setIsRequired(Boolean isRequired) {
            this.isRequired = isRequired;
        }

        @JsonProperty(required = false)
        public void setDataType(String dataType) {
            this.dataType = dataType;
        }
    }

    /**
     * Wraps a single boxed position, which is null when absent, so it must not be unboxed
     * unchecked.
     */
    public static class IsDefinedOnTop {
        Integer position;

        public Integer getPosition() {
            return position;
        }

        public void setPosition(Integer position) {
            this.position = position;
        }
    }

    /**
     * A path plus optional ids of the properties that hold file name, MIME type, character set and
     * content. Only path lacks the optional marker, and the four ids are plain strings not checked
     * against ComponentType.properties.
     */
    public static class ExternalFile {
        String path;
        @JsonProperty(required = false)
        String fileNamePropertyId;
        @JsonProperty(required = false)
        String mimeTypePropertyId;
        @JsonProperty(required = false)
        String fileCharacterSetPropertyId;
        @JsonProperty(required = false)
        String fileContentPropertyId;

        public String getPath() {
            return path;
        }

        public String getFileNamePropertyId() {
            return fileNamePropertyId;
        }

        public String getMimeTypePropertyId() {
            return mimeTypePropertyId;
        }

        public String getFileCharacterSetPropertyId() {
            return fileCharacterSetPropertyId;
        }

        public String getFileContentPropertyId() {
            return fileContentPropertyId;
        }

        public void setPath(String path) {
            this.path = path;
        }

        @JsonProperty(required = false)
        public void setFileNamePropertyId(String fileNamePropertyId) {
            this.fileNamePropertyId = fileNamePropertyId;
        }

        @JsonProperty(required = false)
        public void setMimeTypePropertyId(String mimeTypePropertyId) {
            this.mimeTypePropertyId = mimeTypePropertyId;
        }

        @JsonProperty(required = false)
        public void setFileCharacterSetPropertyId(String fileCharacterSetPropertyId) {
            this.fileCharacterSetPropertyId = fileCharacterSetPropertyId;
        }

        @JsonProperty(required = false)
        public void setFileContentPropertyId(String fileContentPropertyId) {
            this.fileContentPropertyId = fileContentPropertyId;
        }
    }

}
