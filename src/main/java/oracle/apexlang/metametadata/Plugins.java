/*
 * Describes plugin metadata as a tree of plain Java beans, one static nested class per object
 * shape, with Jackson annotations that guide how the input is read. When Jackson reads the input,
 * it creates each object through its implicit no-argument constructor and then calls the setter
 * whose property name matches each key. A key must therefore match the bean name taken from a
 * getter and setter pair. No code here checks, converts or links values, and most leaves are plain
 * strings. A field missing from the input stays null, and getters return the stored arrays and
 * maps themselves.
 */
package oracle.apexlang.metametadata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * Unknown keys at this top level are skipped rather than raising an error, so the input may carry
 * sections that this class does not model. The annotation applies only to this class and to
 * CustomAttributes, which repeats it. Nested classes without it fall back to the mapper's own
 * setting for unknown keys, which fails by default in Jackson.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Plugins {
    /**
     * The six fields from here hold nested section objects. A section absent from the input leaves
     * its field null, so callers must null-check before reading inside it.
     */
    private Plugins.Slots slots;
    /**
     * Unqualified here, Events resolves to the nested Plugins.Events declared further down, not to
     * any other type of that name.
     */
    private Events events;
    /**
     * The bean name comes from getIsDeprecatedPropertyId, whose prefix is "get". So the "is" stays
     * part of the name, and the expected key is "isDeprecatedPropertyId".
     */
    private String isDeprecatedPropertyId;
    private Plugins.ActionPositions actionPositions;
    private Plugins.ActionTemplates actionTemplates;
    private Plugins.CustomAttributes customAttributes;

    /**
     * Arrays are read from JSON arrays of strings. An explicit JSON null, or a missing key, leaves
     * the field null rather than an empty array.
     */
    private String[] componentTypePropertyIds;
    private String[] stdAttributesPropertyIds;
    /**
     * The remaining string fields are independent identifiers. Nothing ties one to another, and
     * any of them may be null.
     */
    private String templateComponentTypePropertyId;
    private String componentTypeId;
    private String apexLangNamePropertyId;
    private String themePropertyId;
    private String typePropertyId;
    /**
     * Holds a single group template, unlike CustomAttributes, which keeps a map of templates.
     */
    private Plugins.CustomAttributeGroups customAttributeGroups;
    private String internalNamePropertyId;

    public Plugins.Slots getSlots() {
        return slots;
    }

    public Events getEvents() {
        return events;
    }

    public String getIsDeprecatedPropertyId() {
        return isDeprecatedPropertyId;
    }

    public ActionPositions getActionPositions() {
        return actionPositions;
    }

    public ActionTemplates getActionTemplates() {
        return actionTemplates;
    }

    public CustomAttributes getCustomAttributes() {
        return customAttributes;
    }

    /**
     * Returns the stored array itself rather than a copy, so writes by a caller change what every
     * later caller sees.
     */
    public String[] getComponentTypePropertyIds() {
        return componentTypePropertyIds;
    }

    /**
     * Shares its array in the same way as getComponentTypePropertyIds. Copy it first before
     * sorting or editing.
     */
    public String[] getStdAttributesPropertyIds() {
        return stdAttributesPropertyIds;
    }

    public String getTemplateComponentTypePropertyId() {
        return templateComponentTypePropertyId;
    }

    public String getComponentTypeId() {
        return componentTypeId;
    }

    public String getApexLangNamePropertyId() {
        return apexLangNamePropertyId;
    }

    public String getThemePropertyId() {
        return themePropertyId;
    }

    public String getTypePropertyId() {
        return typePropertyId;
    }

    public CustomAttributeGroups getCustomAttributeGroups() {
        return customAttributeGroups;
    }

    public String getInternalNamePropertyId() {
        return internalNamePropertyId;
    }

    /**
     * Setters store exactly what they are given, null included, and Jackson calls them once per
     * key found. If a key appears twice, the later value replaces the earlier one.
     */
    public void setSlots(Plugins.Slots slots) {
        this.slots = slots;
    }

    public void setEvents(Events events) {
        this.events = events;
    }

    public void setIsDeprecatedPropertyId(String isDeprecatedPropertyId) {
        this.isDeprecatedPropertyId = isDeprecatedPropertyId;
    }

    public void setActionPositions(ActionPositions actionPositions) {
        this.actionPositions = actionPositions;
    }

    public void setActionTemplates(ActionTemplates actionTemplates) {
        this.actionTemplates = actionTemplates;
    }

    public void setCustomAttributes(CustomAttributes customAttributes) {
        this.customAttributes = customAttributes;
    }

    /**
     * Keeps the caller's array by reference, so changing that array afterwards also changes this
     * object.
     */
    public void setComponentTypePropertyIds(String[] componentTypePropertyIds) {
        this.componentTypePropertyIds = componentTypePropertyIds;
    }

    /**
     * Keeps the array by reference as well; null is accepted and stored.
     */
    public void setStdAttributesPropertyIds(String[] stdAttributesPropertyIds) {
        this.stdAttributesPropertyIds = stdAttributesPropertyIds;
    }

    public void setTemplateComponentTypePropertyId(String templateComponentTypePropertyId) {
        this.templateComponentTypePropertyId = templateComponentTypePropertyId;
    }

    public void setComponentTypeId(String componentTypeId) {
        this.componentTypeId = componentTypeId;
    }

    public void setApexLangNamePropertyId(String apexLangNamePropertyId) {
        this.apexLangNamePropertyId = apexLangNamePropertyId;
    }

    public void setThemePropertyId(String themePropertyId) {
        this.themePropertyId = themePropertyId;
    }

    public void setTypePropertyId(String typePropertyId) {
        this.typePropertyId = typePropertyId;
    }

    public void setCustomAttributeGroups(CustomAttributeGroups customAttributeGroups) {
        this.customAttributeGroups = customAttributeGroups;
    }

    public void setInternalNamePropertyId(String internalNamePropertyId) {
        this.internalNamePropertyId = internalNamePropertyId;
    }

    /**
     * Like the top level, this class ignores unknown keys. The Template objects inside its map do
     * not, so extra keys are accepted here but not one level below.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CustomAttributes {
        private String componentTypeId;
        private String apexLangNamePropertyId;
        private String attributeNoPropertyId;
        private String scopePropertyId;
        /**
         * Separate from the top-level array of the same name. Each is read from its own key and
         * they do not share contents.
         */
        private String[] componentTypePropertyIds;
        private String typePropertyId;
        /**
         * Each key of the JSON object under "templates" becomes a map key, and its object is read
         * as a Plugins.Template. For example, {"a": {...}, "b": {...}} gives a map of size two.
         */
        private Map<String, Plugins.Template> templates;
        private String attributeStaticIdPropertyId;

        public String getComponentTypeId() {
            return componentTypeId;
        }

        public String getApexLangNamePropertyId() {
            return apexLangNamePropertyId;
        }

        public String getAttributeNoPropertyId() {
            return attributeNoPropertyId;
        }

        public String getScopePropertyId() {
            return scopePropertyId;
        }

        public String[] getComponentTypePropertyIds() {
            return componentTypePropertyIds;
        }

        public String getTypePropertyId() {
            return typePropertyId;
        }

        /**
         * Here the unqualified Template means Plugins.Template, because CustomAttributes declares
         * no Template of its own.
         */
        public Map<String, Template> getTemplates() {
            return templates;
        }


        public String getAttributeStaticIdPropertyId() {
            return attributeStaticIdPropertyId;
        }

        public void setComponentTypeId(String componentTypeId) {
            this.componentTypeId = componentTypeId;
        }

        public void setApexLangNamePropertyId(String apexLangNamePropertyId) {
            this.apexLangNamePropertyId = apexLangNamePropertyId;
        }

        public void setAttributeNoPropertyId(String attributeNoPropertyId) {
            this.attributeNoPropertyId = attributeNoPropertyId;
        }

        public void setScopePropertyId(String scopePropertyId) {
            this.scopePropertyId = scopePropertyId;
        }

        public void setComponentTypePropertyIds(String[] componentTypePropertyIds) {
            this.componentTypePropertyIds = componentTypePropertyIds;
        }

        public void setTypePropertyId(String typePropertyId) {
            this.typePropertyId = typePropertyId;
        }

        /**
         * Stores the map by reference. A null argument leaves getTemplates returning null, not an
         * empty map.
         */
        public void setTemplates(Map<String, Template> templates) {
            this.templates = templates;
        }

        public void setAttributeStaticIdPropertyId(String attributeStaticIdPropertyId) {
            this.attributeStaticIdPropertyId = attributeStaticIdPropertyId;
        }

    }

    /**
     * Pairs two descriptions, property and componentProperty, either of which may be absent and so
     * null. This class lacks ignoreUnknown, so with Jackson's default settings any other key
     * inside a template entry makes reading fail.
     */
    public static class Template {
        private Plugins.Template.Property property;
        private Plugins.Template.ComponentProperty componentProperty;

        public Property getProperty() {
            return property;
        }

        public ComponentProperty getComponentProperty() {
            return componentProperty;
        }

        public void setProperty(Template.Property property) {
            this.property = property;
        }

        public void setComponentProperty(Template.ComponentProperty componentProperty) {
            this.componentProperty = componentProperty;
        }

        /**
         * Collects the optional settings of one property: requiredness, a default, an API
         * parameter, the dependingOn conditions and the helpText. Each is a wrapper object rather
         * than a plain string.
         */
        public static class ComponentProperty {
            private Plugins.Template.ComponentProperty.IsRequired isRequired;
            private Plugins.Template.ComponentProperty.DefaultValue defaultValue;
            private Plugins.Template.ComponentProperty.APIParameter apiParameter;
            /**
             * Read from a JSON array of objects, each turned into one
             * ComponentPropertyDependingOn, in input order.
             */
            private Plugins.Template.ComponentProperty.ComponentPropertyDependingOn[] dependingOn;
            /**
             * Map keys are taken as they appear in the input. Each value wraps a single
             * propertyId.
             */
            private Map<String, Plugins.Template.ComponentProperty.HelpTextLang> helpText;

            /**
             * The bean name from getIsRequired is "isRequired", so that is the expected key for
             * this wrapper object.
             */
            public IsRequired getIsRequired() {
                return isRequired;
            }

            public DefaultValue getDefaultValue() {
                return defaultValue;
            }

            public APIParameter getApiParameter() {
                return apiParameter;
            }

            public ComponentPropertyDependingOn[] getDependingOn() {
                return dependingOn;
            }

            public Map<String, ComponentProperty.HelpTextLang> getHelpText() {
                return helpText;
            }

            public void setIsRequired(ComponentProperty.IsRequired isRequired) {
                this.isRequired = isRequired;
            }

            public void setDefaultValue(ComponentProperty.DefaultValue defaultValue) {
                this.defaultValue = defaultValue;
            }

            public void setApiParameter(ComponentProperty.APIParameter apiParameter) {
                this.apiParameter = apiParameter;
            }

            public void setDependingOn(ComponentProperty.ComponentPropertyDependingOn[] dependingOn) {
                this.dependingOn = dependingOn;
            }

            public void setHelpText(Map<String, ComponentProperty.HelpTextLang> helpText) {
                this.helpText = helpText;
            }

            /**
             * Holds one string under the key "propertyId". The surrounding map supplies the key it
             * belongs to.
             */
            public static class HelpTextLang {
                private String propertyId;

                public String getPropertyId() {
                    return propertyId;
                }

                public void setPropertyId(String propertyId) {
                    this.propertyId = propertyId;
                }
            }

            /**
             * All five fields share the PropertyId wrapper. So each must be a nested object such
             * as {"propertyId": "x"}, not a bare string, or reading fails.
             */
            public static class ComponentPropertyDependingOn {
                /**
                 * The key is "id". The field name and the getId/setId pair agree on it.
                 */
                private Plugins.Template.ComponentProperty.ComponentPropertyDependingOn.PropertyId id;
                private Plugins.Template.ComponentProperty.ComponentPropertyDependingOn.PropertyId hasToExist;
                private Plugins.Template.ComponentProperty.ComponentPropertyDependingOn.PropertyId type;
                /**
                 * Values and value are distinct keys with the same wrapper type. Either, both or
                 * neither may be present.
                 */
                private Plugins.Template.ComponentProperty.ComponentPropertyDependingOn.PropertyId values;
                private Plugins.Template.ComponentProperty.ComponentPropertyDependingOn.PropertyId value;

                public PropertyId getId() {
                    return id;
                }

                public PropertyId getHasToExist() {
                    return hasToExist;
                }

                public PropertyId getType() {
                    return type;
                }

                public PropertyId getValues() {
                    return values;
                }

                public PropertyId getValue() {
                    return value;
                }

                public void setId(ComponentProperty.ComponentPropertyDependingOn.PropertyId id) {
                    this.id = id;
                }

                public void setHasToExist(ComponentProperty.ComponentPropertyDependingOn.PropertyId hasToExist) {
                    this.hasToExist = hasToExist;
                }

                public void setType(ComponentProperty.ComponentPropertyDependingOn.PropertyId type) {
                    this.type = type;
                }

                public void setValues(ComponentProperty.ComponentPropertyDependingOn.PropertyId values) {
                    this.values = values;
                }

                public void setValue(ComponentProperty.ComponentPropertyDependingOn.PropertyId value) {
                    this.value = value;
                }

                /**
                 * Holds a single string. A present object without "propertyId" yields a non-null
                 * wrapper whose getPropertyId returns null.
                 */
                public static class PropertyId {
                    private String propertyId;

                    public String getPropertyId() {
                        return propertyId;
                    }

                    public void setPropertyId(String propertyId) {
                        this.propertyId = propertyId;
                    }
                }
            }

            /**
             * The parent's getter is getApiParameter, so the key is "apiParameter"; the class name
             * APIParameter does not set it.
             */
            public static class APIParameter {
                private String pluginExpression;
                /**
                 * The same required=false annotation sits on this field and on its setter. Jackson
                 * merges annotations of one property, so both say that the key may be missing.
                 */
                @JsonProperty(required = false)
                private String dataType;

                public String getPluginExpression() {
                    return pluginExpression;
                }

                public String getDataType() {
                    return dataType;
                }

                public void setPluginExpression(String pluginExpression) {
                    this.pluginExpression = pluginExpression;
                }

                @JsonProperty(required = false)
                public void setDataType(String dataType) {
                    this.dataType = dataType;
                }
            }

            /**
             * The outer key from the parent is "defaultValue", and this object again has a
             * "defaultValue" key. An example input is {"defaultValue": {"defaultValue": "Y",
             * "propertyIds": ["p1"]}}.
             */
            public static class DefaultValue {
                @JsonProperty(required = false)
                private String defaultValue;
                /**
                 * No required=false annotation, but it is still optional, since a missing key
                 * simply leaves the array null.
                 */
                private String[] propertyIds;

                public String getDefaultValue() {
                    return defaultValue;
                }

                public String[] getPropertyIds() {
                    return propertyIds;
                }

                public void setPropertyIds(String[] propertyIds) {
                    this.propertyIds = propertyIds;
                }

                @JsonProperty(required = false)
                public void setDefaultValue(String defaultValue) {
                    this.defaultValue = defaultValue;
                }
            }

            /**
             * A propertyId string and a literal Boolean sit side by side, both optional. Code
             * reading this must handle either, both or neither being set.
             */
            public static class IsRequired {
                @JsonProperty(required = false)
                private String propertyId;
                @JsonProperty(required = false)
                private Boolean value;

                public String getPropertyId() {
                    return propertyId;
                }

                /**
                 * Unboxing this into a boolean throws NullPointerException when the key was
                 * missing. Check for null first.
                 */
                public Boolean getValue() {
                    return value;
                }

                @JsonProperty(required = false)
                public void setPropertyId(String propertyId) {
                    this.propertyId = propertyId;
                }

                @JsonProperty(required = false)
                public void setValue(Boolean value) {
                    this.value = value;
                }
            }
        }

        /**
         * Gathers the parts of one property definition. Each part is a small wrapper or map, and
         * any part may be null when its key is absent.
         */
        public static class Property {

            private Plugins.Template.Property.Type type;
            private Plugins.Template.Property.PropertyName name;
            /**
             * Map keyed by the input's own keys. Each value wraps a single propertyId.
             */
            private Map<String, Plugins.Template.Property.PropertyLabelLang> label;
            private Plugins.Template.Property.GroupId groupId;
            private Plugins.Template.Property.MaxLen maxLen;
            private Plugins.Template.Property.TextCase textCase;
            /**
             * Optional, and shares the type name LOV with the nested class below, which the
             * field's fully qualified type refers to.
             */
            @JsonProperty(required = false)
            private Plugins.Template.Property.LOV lov;
            @JsonProperty(required = false)
            private Plugins.Template.Property.MultiValueDelimiter multiValueDelimiter;
            /**
             * Read from a JSON array. Each element is an object holding one propertyId.
             */
            private Plugins.Template.Property.DeprecatedValue[] deprecatedValues;

            public Type getType() {
                return type;
            }

            public PropertyName getName() {
                return name;
            }

            public Map<String, Plugins.Template.Property.PropertyLabelLang> getLabel() {
                return label;
            }

            public GroupId getGroupId() {
                return groupId;
            }

            public MaxLen getMaxLen() {
                return maxLen;
            }

            public TextCase getTextCase() {
                return textCase;
            }

            public LOV getLov() {
                return lov;
            }

            public MultiValueDelimiter getMultiValueDelimiter() {
                return multiValueDelimiter;
            }

            public DeprecatedValue[] getDeprecatedValues() {
                return deprecatedValues;
            }

            public void setType(Property.Type type) {
                this.type = type;
            }

            public void setName(Property.PropertyName name) {
                this.name = name;
            }

            public void setLabel(Map<String, PropertyLabelLang> label) {
                this.label = label;
            }

            public void setGroupId(Property.GroupId groupId) {
                this.groupId = groupId;
            }

            public void setMaxLen(Property.MaxLen maxLen) {
                this.maxLen = maxLen;
            }

            public void setTextCase(Property.TextCase textCase) {
                this.textCase = textCase;
            }

            @JsonProperty(required = false)
            public void setLov(Property.LOV lov) {
                this.lov = lov;
            }

            @JsonProperty(required = false)
            public void setMultiValueDelimiter(Property.MultiValueDelimiter multiValueDelimiter) {
                this.multiValueDelimiter = multiValueDelimiter;
            }

            public void setDeprecatedValues(Property.DeprecatedValue[] deprecatedValues) {
                this.deprecatedValues = deprecatedValues;
            }

            /**
             * Holds one propertyId per entry of deprecatedValues.
             */
            public static class DeprecatedValue {
                private String propertyId;

                public String getPropertyId() {
                    return propertyId;
                }

                public void setPropertyId(String propertyId) {
                    this.propertyId = propertyId;
                }
            }

            /**
             * Holds a single literal string under "value". Any character sequence is kept as
             * given.
             */
            public static class MultiValueDelimiter {
                private String value;

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            /**
             * Combines a type, a componentTypeId, a scope and an array of values. Each is its own
             * wrapper class, so each expects a nested object.
             */
            public static class LOV {
                private Plugins.Template.Property.LOV.LOVType type;
                private Plugins.Template.Property.LOV.LOVComponentTypeId componentTypeId;
                private Plugins.Template.Property.LOV.LOVScope scope;
                /**
                 * Read from a JSON array of objects, kept in input order. A missing key leaves
                 * null, not an empty array.
                 */
                private Plugins.Template.Property.LOV.LOVValue[] values;

                public LOVType getType() {
                    return type;
                }

                public LOVComponentTypeId getComponentTypeId() {
                    return componentTypeId;
                }

                public LOVScope getScope() {
                    return scope;
                }

                public LOVValue[] getValues() {
                    return values;
                }

                public void setType(LOV.LOVType type) {
                    this.type = type;
                }

                public void setComponentTypeId(LOV.LOVComponentTypeId componentTypeId) {
                    this.componentTypeId = componentTypeId;
                }

                public void setScope(LOV.LOVScope scope) {
                    this.scope = scope;
                }

                public void setValues(LOV.LOVValue[] values) {
                    this.values = values;
                }

                /**
                 * Like IsRequired, this may carry a propertyId, a literal value, both or neither.
                 */
                public static class LOVType {
                    @JsonProperty(required = false)
                    private String propertyId;
                    @JsonProperty(required = false)
                    private String value;

                    public String getPropertyId() {
                        return propertyId;
                    }

                    public String getValue() {
                        return value;
                    }

                    @JsonProperty(required = false)
                    public void setPropertyId(String propertyId) {
                        this.propertyId = propertyId;
                    }

                    @JsonProperty(required = false)
                    public void setValue(String value) {
                        this.value = value;
                    }
                }

                /**
                 * Same two optional strings as LOVType, but a separate class, so the two can
                 * change apart.
                 */
                public static class LOVComponentTypeId {
                    @JsonProperty(required = false)
                    private String propertyId;
                    @JsonProperty(required = false)
                    private String value;

                    public String getPropertyId() {
                        return propertyId;
                    }

                    public String getValue() {
                        return value;
                    }

                    @JsonProperty(required = false)
                    public void setPropertyId(String propertyId) {
                        this.propertyId = propertyId;
                    }

                    @JsonProperty(required = false)
                    public void setValue(String value) {
                        this.value = value;
                    }
                }

                /**
                 * Holds only a propertyId, with no literal value field, unlike LOVType.
                 */
                public static class LOVScope {
                    private String propertyId;

                    public String getPropertyId() {
                        return propertyId;
                    }

                    public void setPropertyId(String propertyId) {
                        this.propertyId = propertyId;
                    }
                }

                /**
                 * Each of the four fields expects nested objects of the same LOVValueElement
                 * shape. The field d is a map of them.
                 */
                public static class LOVValue {

                    private Plugins.Template.Property.LOV.LOVValue.LOVValueElement name;
                    private Plugins.Template.Property.LOV.LOVValue.LOVValueElement r;
                    /**
                     * Read from a JSON object under the key "d". Each entry's value is a
                     * LOVValueElement.
                     */
                    private Map<String, Plugins.Template.Property.LOV.LOVValue.LOVValueElement> d;
                    private Plugins.Template.Property.LOV.LOVValue.LOVValueElement isDeprecated;

                    public LOVValueElement getName() {
                        return name;
                    }

                    /**
                     * The bean name from getR is "r", so the expected key is the single letter r.
                     */
                    public LOVValueElement getR() {
                        return r;
                    }

                    /**
                     * Returns the stored map itself, or null when "d" was absent.
                     */
                    public Map<String, LOVValueElement> getD() {
                        return d;
                    }

                    public LOVValueElement getIsDeprecated() {
                        return isDeprecated;
                    }

                    public void setName(LOVValue.LOVValueElement name) {
                        this.name = name;
                    }

                    public void setR(LOVValue.LOVValueElement r) {
                        this.r = r;
                    }

                    public void setD(Map<String, LOVValue.LOVValueElement> d) {
                        this.d = d;
                    }

                    public void setIsDeprecated(LOVValue.LOVValueElement isDeprecated) {
                        this.isDeprecated = isDeprecated;
                    }

                    /**
                     * Holds a componentTypeId and a propertyId, both plain strings and both
                     * possibly null.
                     */
                    public static class LOVValueElement {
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
                }
            }

            /**
             * Optional propertyId and literal value, the same pairing as LOVType.
             */
            public static class TextCase {
                @JsonProperty(required = false)
                private String propertyId;
                @JsonProperty(required = false)
                private String value;

                public String getPropertyId() {
                    return propertyId;
                }

                public String getValue() {
                    return value;
                }

                @JsonProperty(required = false)
                public void setPropertyId(String propertyId) {
                    this.propertyId = propertyId;
                }

                @JsonProperty(required = false)
                public void setValue(String value) {
                    this.value = value;
                }
            }

            /**
             * All three parts are strings. With Jackson's default coercion a JSON number such as
             * 255 is read as the text "255", so callers must parse it themselves.
             */
            public static class MaxLen {
                @JsonProperty(required = false)
                private String propertyId;
                @JsonProperty(required = false)
                private String defaultValue;
                @JsonProperty(required = false)
                private String value;

                public String getPropertyId() {
                    return propertyId;
                }

                public String getDefaultValue() {
                    return defaultValue;
                }

                public String getValue() {
                    return value;
                }

                @JsonProperty(required = false)
                public void setPropertyId(String propertyId) {
                    this.propertyId = propertyId;
                }

                @JsonProperty(required = false)
                public void setDefaultValue(String defaultValue) {
                    this.defaultValue = defaultValue;
                }

                @JsonProperty(required = false)
                public void setValue(String value) {
                    this.value = value;
                }
            }

            /**
             * Holds a propertyId and a defaultValue string. Neither carries a required flag, and
             * either may be null.
             */
            public static class GroupId {
                private String propertyId;
                private String defaultValue;

                public String getPropertyId() {
                    return propertyId;
                }

                public String getDefaultValue() {
                    return defaultValue;
                }

                public void setPropertyId(String propertyId) {
                    this.propertyId = propertyId;
                }

                public void setDefaultValue(String defaultValue) {
                    this.defaultValue = defaultValue;
                }
            }

            /**
             * Wraps the key "propertyId". The parent reads it from the key "name".
             */
            public static class PropertyName {
                private String propertyId;

                public String getPropertyId() {
                    return propertyId;
                }

                public void setPropertyId(String propertyId) {
                    this.propertyId = propertyId;
                }
            }

            /**
             * One entry of the label map, holding a single propertyId.
             */
            public static class PropertyLabelLang {
                private String propertyId;

                public String getPropertyId() {
                    return propertyId;
                }

                public void setPropertyId(String propertyId) {
                    this.propertyId = propertyId;
                }
            }

            /**
             * Holds only a literal value string under "value", read from the parent's "type" key.
             */
            public static class Type {
                private String value;

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }
        }

    }

    /**
     * Keeps one Template object, not a map of them as CustomAttributes does.
     */
    public static class CustomAttributeGroups {
        private String componentTypeId;
        /**
         * Its type is the nested CustomAttributeGroups.Template, not Plugins.Template, even though
         * both share the simple name.
         */
        private Plugins.CustomAttributeGroups.Template template;

        public String getComponentTypeId() {
            return componentTypeId;
        }

        /**
         * Inside CustomAttributeGroups, the unqualified Template resolves to the member class
         * declared here, which hides Plugins.Template.
         */
        public Template getTemplate() {
            return template;
        }

        public void setComponentTypeId(String componentTypeId) {
            this.componentTypeId = componentTypeId;
        }

        public void setTemplate(Template template) {
            this.template = template;
        }

        /**
         * Holds a name wrapper and a label map, both optional. It has no ignoreUnknown annotation,
         * so with default settings any extra key here fails the read.
         */
        public static class Template {

            private Plugins.CustomAttributeGroups.Template.TemplateName name;
            /**
             * Map keyed by the input's own keys. Each value wraps a single propertyId.
             */
            private Map<String, Plugins.CustomAttributeGroups.Template.TemplateLabelLang> label;

            public TemplateName getName() {
                return name;
            }

            public Map<String, TemplateLabelLang> getLabel() {
                return label;
            }

            public void setName(TemplateName name) {
                this.name = name;
            }

            public void setLabel(Map<String, TemplateLabelLang> label) {
                this.label = label;
            }

            public static class TemplateName {
                private String propertyId;

                public String getPropertyId() {
                    return propertyId;
                }

                public void setPropertyId(String propertyId) {
                    this.propertyId = propertyId;
                }
            }

            /**
             * Holds a single propertyId for one entry of the label map.
             */
            public static class TemplateLabelLang {
                private String propertyId;

                public String getPropertyId() {
                    return propertyId;
                }

                public void setPropertyId(String propertyId) {
                    this.propertyId = propertyId;
                }
            }
        }
    }

    /**
     * Two independent strings read from the "actionPositions" object. Either may be null.
     */
    public static class ActionPositions {
        private String componentTypeId;
        private String apexLangNamePropertyId;

        public String getComponentTypeId() {
            return componentTypeId;
        }

        public String getApexLangNamePropertyId() {
            return apexLangNamePropertyId;
        }

        public void setComponentTypeId(String componentTypeId) {
            this.componentTypeId = componentTypeId;
        }

        public void setApexLangNamePropertyId(String apexLangNamePropertyId) {
            this.apexLangNamePropertyId = apexLangNamePropertyId;
        }

    }

    /**
     * Same three fields as Slots, but a separate class, so changing one does not affect the other.
     */
    public static class Events {
        private String componentTypeId;
        private String apexLangNamePropertyId;
        private String valuePropertyId;

        public String getComponentTypeId() {
            return componentTypeId;
        }

        public String getApexLangNamePropertyId() {
            return apexLangNamePropertyId;
        }

        public String getValuePropertyId() {
            return valuePropertyId;
        }

        public void setComponentTypeId(String componentTypeId) {
            this.componentTypeId = componentTypeId;
        }

        public void setApexLangNamePropertyId(String apexLangNamePropertyId) {
            this.apexLangNamePropertyId = apexLangNamePropertyId;
        }

        public void setValuePropertyId(String valuePropertyId) {
            this.valuePropertyId = valuePropertyId;
        }

    }

    /**
     * Holds a typePropertyId where Events and Slots hold a valuePropertyId. The three keys must
     * match these bean names.
     */
    public static class ActionTemplates {
        private String componentTypeId;
        private String apexLangNamePropertyId;
        private String typePropertyId;

        public String getComponentTypeId() {
            return componentTypeId;
        }

        public String getApexLangNamePropertyId() {
            return apexLangNamePropertyId;
        }

        public String getTypePropertyId() {
            return typePropertyId;
        }

        public void setComponentTypeId(String componentTypeId) {
            this.componentTypeId = componentTypeId;
        }

        public void setApexLangNamePropertyId(String apexLangNamePropertyId) {
            this.apexLangNamePropertyId = apexLangNamePropertyId;
        }

        public void setTypePropertyId(String typePropertyId) {
            this.typePropertyId = typePropertyId;
        }

    }

    /**
     * Read from the top-level "slots" key. An absent key leaves Plugins.getSlots returning null.
     */
    public static class Slots {
        private String componentTypeId;
        private String apexLangNamePropertyId;
        private String valuePropertyId;

        public String getComponentTypeId() {
            return componentTypeId;
        }

        public String getApexLangNamePropertyId() {
            return apexLangNamePropertyId;
        }

        public String getValuePropertyId() {
            return valuePropertyId;
        }

        public void setComponentTypeId(String componentTypeId) {
            this.componentTypeId = componentTypeId;
        }

        public void setApexLangNamePropertyId(String apexLangNamePropertyId) {
            this.apexLangNamePropertyId = apexLangNamePropertyId;
        }

        public void setValuePropertyId(String valuePropertyId) {
            this.valuePropertyId = valuePropertyId;
        }

    }
}
