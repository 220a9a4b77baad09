/*
 * Turns a plugin component from the parsed component tree into a description that the compiler
 * reads for naming, features, action templates, action positions and custom attributes. The
 * constructor does all the work in one pass. It reads standard and conditional features, then
 * stops early unless the component is of the plugins component type. Otherwise it indexes the
 * plugin's direct children by type and builds one CustomAttribute per in-scope custom-attribute
 * child. Finally it links each attribute's first depending-on condition to the attribute it names.
 * Instances are not changed after construction, except that the returned ComponentProperty objects
 * are themselves mutable.
 */
package oracle.apexlang.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import oracle.apexlang.metametadata.ComponentType;
import oracle.apexlang.metametadata.Group;
import oracle.apexlang.metametadata.LOV;
import oracle.apexlang.metametadata.LOVValue;
import oracle.apexlang.metametadata.Metametadata;
import oracle.apexlang.metametadata.Plugins;
import oracle.apexlang.metametadata.Property;

public class ComponentPlugin {

    private static final Logger LOGGER = Logger.getLogger(ComponentPlugin.class.getName());

    private List<CustomAttribute> customAttributes;

    private String internalName;
    private boolean nativePlugin;
    private boolean templatePlugin;
    private String pluginType;

    private Component plugin;
    private Set<String> features;
    /**
     * Features whose inclusion depends on a condition evaluated against the plugin's own
     * parameters; null when the component type declares none.
     */
    private ComponentType.Feature[] conditionalFeatures;
    /**
     * Action-template children keyed by their APEXlang name; set only for components of the
     * plugins component type.
     */
    private Map<String, Component> actionTemplates;
    /**
     * Action-position children keyed by their APEXlang name; same lifetime rule as
     * actionTemplates.
     */
    private Map<String, Component> actionPositions;
    private boolean isCentral;

    /**
     * Parent-to-direct-children map for the whole plugin tree, shared with the caller. It is used
     * here to find the plugin's children and each custom attribute's LOV entry children.
     */
    private Map<Component, List<Component>> allPluginsTreeGenealogy;

    /**
     * Standard features plus every conditional feature whose condition held at construction time.
     */
    private Set<String> allFeatures;

    /**
     * The component type of the plugin must exist in the metametadata, or the lookup below fails.
     * pluginType must be non-null for plugin-type components, because equals is called on it. A
     * null customAttributeScopes yields no custom attributes at all.
     */
    public ComponentPlugin(Component plugin, ComponentType.Plugin.APIExpression apiExpression,
                           Map<Component, List<Component>> allPluginsTreeGenealogy,
                           Metametadata metametadata,
                           boolean nativePlugin, String pluginType, String[] customAttributeScopes,
                           boolean isCentral) {
        this.plugin = plugin;
        this.conditionalFeatures = metametadata.getComponentTypes().get(plugin.getTypeId()).getFeatures();
        this.features = getFeatures(plugin, metametadata);
        this.isCentral = isCentral;
        Plugins plugins = metametadata.getPlugins();
        this.internalName = getInternalName(plugin, metametadata);
        this.nativePlugin = nativePlugin;

        // For components that are not of the plugins component type, construction stops here.
        // pluginType, genealogy, action maps, custom attributes and allFeatures stay unset, and
        // templatePlugin stays false.
        if (!plugin.getTypeId().equals(plugins.getComponentTypeId())) {
            return;
        }

        this.pluginType = pluginType;
        this.allPluginsTreeGenealogy = allPluginsTreeGenealogy;
        this.templatePlugin = this.pluginType.equals("TEMPLATE COMPONENT");
        List<Component> pluginComponentFirstGenChildren = allPluginsTreeGenealogy.get(plugin);

        // A plugin absent from the genealogy map is treated as having no children, so the maps and
        // the attribute list below come out empty.
        if (pluginComponentFirstGenChildren == null) {
            pluginComponentFirstGenChildren = List.of();
        }

        this.actionTemplates = getActionTemplates(pluginComponentFirstGenChildren, metametadata);
        this.actionPositions = getActionPositions(pluginComponentFirstGenChildren, metametadata);

        // An attribute is kept only if its scope string is in this list. Attributes without a
        // scope parameter get "", which must itself appear in the list to be kept.
        List<String> customAttributesScopesList = Arrays.asList(customAttributeScopes != null ? customAttributeScopes : new String[]{});

        // toList returns an unmodifiable list, so getCustomAttributes callers cannot add or remove
        // attributes.
        this.customAttributes = pluginComponentFirstGenChildren.stream()
                .filter(component -> component.getTypeId().equals(plugins.getCustomAttributes().getComponentTypeId()))
                .filter(component -> customAttributesScopesList.contains(getScope(component, plugins)))
                .map(customAttributeComponent -> createCustomAttributeFromComponent(
                        plugins, metametadata, apiExpression, customAttributeComponent,
                        allPluginsTreeGenealogy)).toList();

        // Only the first condition of each attribute is resolved. Its propertyId is rewritten to
        // "group#name" of the matching sibling, so later code can address it by group. For
        // example, a condition naming "x@COLOR", matched to an attribute in group
        // "plugin-general", becomes "plugin-general#COLOR".
        for (CustomAttribute customAttribute : this.customAttributes) {
            if (customAttribute.getComponentProperty().getDependingOn().getConditions().length > 0) {
                String customAttributeName = customAttribute.getComponentProperty().getDependingOn().getConditions()[0].getPropertyName();
                for (CustomAttribute customAttributeDependingOn : this.customAttributes) {
                    String nameReference = customAttributeName;
                    // Everything up to and including the first "@" is dropped before matching. A
                    // reference without "@" is compared as is.
                    int referenceIndex = nameReference.indexOf("@");
                    if (referenceIndex >= 0)
                        nameReference = nameReference.substring(referenceIndex + 1);
                    // The first sibling with that property name wins. If none matches, the
                    // condition keeps no propertyId from this loop.
                    if (customAttributeDependingOn.getPropertyName().equals(nameReference)) {
                        customAttribute.getComponentProperty().getDependingOn().getConditions()[0]
                                .setPropertyId(customAttributeDependingOn.getGroupName() + "#" + nameReference);
                        break;
                    }
                }
            }
        }
        this.allFeatures = new HashSet<>();
        this.allFeatures.addAll(features);
        if (conditionalFeatures!=null) {
            for (ComponentType.Feature conditional : this.conditionalFeatures) {
                // Each condition is tested against the plugin component itself, once; later
                // changes to the plugin's parameters do not update allFeatures.
                if (APEXLangCompilerUtils.isParameterVisibleAccordingDependOnRule(plugin,
                        conditional.getCondition(), metametadata)) {
                    this.allFeatures.add(conditional.getName());
                }
            }
        }

    }

    /**
     * Keys are the value of the APEXlang name parameter; children lacking it are skipped. With
     * duplicate names, the later child in list order replaces the earlier one.
     */
    private Map<String, Component> getActionPositions(List<Component> pluginChildren, Metametadata metametadata) {
        Map<String, Component> actionPositions = new HashMap<>();
        String actionPositionComponentTypeId = metametadata.getPlugins().getActionPositions().getComponentTypeId();
        String actionPositionsNamePropertyId = metametadata.getPlugins().getActionPositions().getApexLangNamePropertyId();
        for (Component child : pluginChildren) {
            if (child.getTypeId().equals(actionPositionComponentTypeId)) {
                ComponentParameter actionPositionIdentifier = child.getParameters().get(actionPositionsNamePropertyId);
                if (actionPositionIdentifier != null) {
                    actionPositions.put(actionPositionIdentifier.getValue(), child);
                }
            }
        }
        return actionPositions;
    }

    public boolean isCentral() {
        return this.isCentral;
    }

    public Map<Component, List<Component>> getAllPluginsTreeGenealogy() {
        return allPluginsTreeGenealogy;
    }

    /**
     * Unknown or misspelled position names give an empty immutable set rather than null.
     */
    public Set<String> getFeaturesActionPosition(String actionPosition, Metametadata metametadata) {
        Component actionPositionComponent = actionPositions.get(actionPosition);
        if (actionPositionComponent != null) {
            return actionPositionComponent.getFeatures(metametadata);
        } else {
            return Set.of();
        }
    }

    /**
     * Same lookup as for positions: an unknown template name gives an empty immutable set.
     */
    public Set<String> getFeaturesActionTemplates(String actionTemplate, Metametadata metametadata) {
        Component actionTemplateComponent = actionTemplates.get(actionTemplate);
        if (actionTemplateComponent != null) {
            return actionTemplateComponent.getFeatures(metametadata);
        } else {
            return Set.of();
        }
    }

    /**
     * Mirrors getActionPositions for the action-template component type, with the same skip and
     * last-wins rules.
     */
    private Map<String, Component> getActionTemplates(List<Component> pluginChildren, Metametadata metametadata) {
        Map<String, Component> actionTemplates = new HashMap<>();
        String actionTemplateComponentTypeId = metametadata.getPlugins().getActionTemplates().getComponentTypeId();
        String actionTemplatesNamePropertyId = metametadata.getPlugins().getActionTemplates().getApexLangNamePropertyId();
        for (Component child : pluginChildren) {
            if (child.getTypeId().equals(actionTemplateComponentTypeId)) {
                ComponentParameter actionTemplateIdentifier = child.getParameters().get(actionTemplatesNamePropertyId);
                if (actionTemplateIdentifier != null) {
                    actionTemplates.put(actionTemplateIdentifier.getValue(), child);
                }
            }
        }
        return actionTemplates;
    }

    public Component getPlugin() {
        return this.plugin;
    }

    /**
     * The prefixes are checked in order: native first, then template, then plain plugin. So a
     * native template plugin named "MY_REGION" yields "NATIVE_MY_REGION".
     */
    public String getName() {
        if (this.nativePlugin) {
            return "NATIVE_" + this.internalName;
        }
        if (this.isTemplatePlugin()) {
            return "TMPL_" + this.internalName;
        }
        return "PLUGIN_" + this.internalName;
    }

    private String getInternalName(Component plugin, Metametadata metametadata) {
        ComponentParameter internalNameParameter = plugin.getParameters().get(metametadata.getPlugins().getInternalNamePropertyId());
        // A missing internal-name parameter gives "", so getName then returns just the prefix, for
        // example "PLUGIN_".
        return internalNameParameter != null ? internalNameParameter.getValue() : "";
    }

    /**
     * Returns the live key view of the map, so callers should not remove from it.
     */
    public Set<String> getActionTemplates() {
        return actionTemplates.keySet();
    }

    public Set<String> getActionPositions() {
        return actionPositions.keySet();
    }

    /**
     * Collects the standard attribute features from each configured property id present on the
     * plugin. An array value contributes each element's toString; any other value contributes its
     * own toString. Duplicates collapse in the set.
     */
    private Set<String> getFeatures(Component plugin, Metametadata metametadata) {
        Plugins plugins = metametadata.getPlugins();
        String[] stdAttributesPropertyIds = plugins.getStdAttributesPropertyIds();
        Set<String> featuresList = new HashSet<>();
        for (String stdAttributePropertyId : stdAttributesPropertyIds) {
            ComponentParameter attributeParameter = plugin.getParameters().get(stdAttributePropertyId);
            if (attributeParameter != null) {
                if (attributeParameter.getData() instanceof APEXLangArrayDataType) {
                    APEXLangArrayDataType dataArray = (APEXLangArrayDataType) attributeParameter.getData();
                    APEXLangDataType[] list = dataArray.getData();
                    for (APEXLangDataType data : list) {
                        featuresList.add(data.toString());
                    }
                } else {
                    featuresList.add(attributeParameter.getData().toString());
                }
            }
        }
        return featuresList;
    }

    public String getPluginType() {
        return this.pluginType;
    }

    /**
     * The argument is ignored; the set was computed in the constructor and is returned directly,
     * not copied.
     */
    public Set<String> getFeatures(Metametadata metametadata) {
        return this.allFeatures;
    }

    /**
     * Builds one attribute from a custom-attribute child component. The template map entry chosen
     * by the attribute's type supplies which parameters hold the name, group, depending-on rules,
     * default and required flag.
     */
    private CustomAttribute createCustomAttributeFromComponent(Plugins plugins, Metametadata metametadata,
                                                               ComponentType.Plugin.APIExpression apiExpression,
                                                               Component customAttributeComponent,
                                                               Map<Component, List<Component>> pluginsChildren) {
        String propertyTypePropertyId = plugins.getCustomAttributes().getTypePropertyId();
        ComponentParameter propertyTypeParameter = customAttributeComponent.getParameters().get(propertyTypePropertyId);

        // A custom attribute without a type parameter is treated as "TEXT". The templates map must
        // hold an entry for the resulting type.
        String attributeType = propertyTypeParameter != null ? propertyTypeParameter.getValue() : "TEXT";
        Plugins.Template propertyTemplate = plugins.getCustomAttributes().getTemplates().get(attributeType);

        // Integer.parseInt throws if the attribute-number parameter is missing (null dereference)
        // or not numeric, which aborts construction of the whole plugin.
        Integer attribute = getAttributeValueFromComponent(customAttributeComponent, plugins);
        String name = getNameValueFromComponent(customAttributeComponent, propertyTemplate);
        String helpText = "";
        String groupName = getGroupNameValueFromComponent(customAttributeComponent, propertyTemplate, metametadata);
        Property property = getPropertyValueFromComponent(customAttributeComponent, propertyTemplate,
                plugins, pluginsChildren);
        String staticId = getStaticIdValueFromComponent(customAttributeComponent, plugins);
        String attributeNo = "" + attribute;

        // Single-digit numbers are left-padded to two digits for the API expression: 5 becomes
        // "05", while 12 stays "12".
        if (attributeNo.length() == 1) {
            attributeNo = "0" + attributeNo;
        }
        ComponentType.ApiParameter apiParameter = getApiParameter(staticId, attributeNo,
                propertyTemplate, apiExpression);
        ComponentType.ComponentProperty componentProperty = getComponentProperty(customAttributeComponent,
                propertyTemplate, groupName, apiParameter);
        // Scope is read again here only to store it on the attribute; filtering by scope already
        // happened in the constructor.
        String scope = getScope(customAttributeComponent, plugins);
        return new CustomAttribute(attribute, name, "", groupName, property.getName(), staticId, property,
                componentProperty, scope);
    }

    /**
     * Static so the constructor's scope filter can call it; a missing scope parameter yields "".
     */
    private static String getScope(Component customAttributeComponent, Plugins plugins) {
        ComponentParameter scopeParameter = customAttributeComponent.getParameters().get(plugins.getCustomAttributes().getScopePropertyId());
        return scopeParameter != null ? scopeParameter.getValue() : "";
    }

    /**
     * The apiParameter passed in is attached as is; required flag, default and depending-on rules
     * are derived from the component through the template.
     */
    private ComponentType.ComponentProperty getComponentProperty(Component customAttributeComponent,
                                                                 Plugins.Template propertyTemplate,
                                                                 String groupName,
                                                                 ComponentType.ApiParameter apiParameter) {
        ComponentType.ComponentProperty componentProperty = new ComponentType.ComponentProperty();
        componentProperty.setIsRequired(isRequiredValueFromComponent(customAttributeComponent, propertyTemplate));
        componentProperty.setDefaultValue(getDefaultValueFromComponent(customAttributeComponent, propertyTemplate));
        componentProperty.setDependingOn(getDependingOnValueFromComponent(customAttributeComponent,
                propertyTemplate, groupName));
        componentProperty.setApiParameter(apiParameter);

        return componentProperty;
    }

    /**
     * One condition is built for each depending-on definition in the template, but only when the
     * component has that definition's property-id parameter. The result always wraps the
     * conditions under "AND" and is never null, even when the conditions array is empty. The
     * constructor's resolution loop relies on that.
     */
    private ComponentType.DependingOn getDependingOnValueFromComponent(Component customAttributeComponent,
                                                                       Plugins.Template propertyTemplate,
                                                                       String groupName
    ) {
        ArrayList<ComponentType.DependingOn> dependingOnList = new ArrayList<>();

        for (Plugins.Template.ComponentProperty.ComponentPropertyDependingOn componentPropertyDependingOn : propertyTemplate.getComponentProperty().getDependingOn()) {
            ComponentParameter dependingOnPropertyId = customAttributeComponent.getParameters().
                    get(componentPropertyDependingOn.getId().getPropertyId());
            ComponentParameter dependingOnType = customAttributeComponent.getParameters().
                    get(componentPropertyDependingOn.getType().getPropertyId());
            ComponentParameter dependingOnValue = customAttributeComponent.getParameters().
                    get(componentPropertyDependingOn.getValue().getPropertyId());
            ComponentParameter dependingOnValues = customAttributeComponent.getParameters().
                    get(componentPropertyDependingOn.getValues().getPropertyId());
            ComponentParameter dependingOnHasToExist = customAttributeComponent.getParameters().
                    get(componentPropertyDependingOn.getHasToExist().getPropertyId());
            if (dependingOnPropertyId != null) {
                ComponentType.DependingOn dependingOn = new ComponentType.DependingOn();
                dependingOn.setPropertyName(dependingOnPropertyId.getValue());
                if (dependingOnValue != null) {
                    dependingOn.setValue(dependingOnValue.getValue());
                }
                if (dependingOnType != null) {
                    // valueOf throws IllegalArgumentException when the stored text is not a
                    // ConditionType constant name.
                    ComponentType.ConditionType conditionType = ComponentType.ConditionType.valueOf(dependingOnType.getValue());
                    dependingOn.setType(conditionType);
                }
                if (dependingOnValues != null) {
                    // Multiple values are stored colon-separated, so "A:B:C" becomes the array
                    // ["A", "B", "C"].
                    String[] values = dependingOnValues.getValue().split(":");
                    dependingOn.setValues(values);
                }
                if (dependingOnHasToExist != null) {
                    // Only the exact text "Y" means true; any other present value sets false.
                    dependingOn.setHasToExist(dependingOnHasToExist.getValue().equals("Y"));
                }
                dependingOnList.add(dependingOn);
            }
        }

        ComponentType.DependingOn returnDependingOn = new ComponentType.DependingOn();
        returnDependingOn.setOperator("AND");
        returnDependingOn.setConditions(dependingOnList.toArray(new ComponentType.DependingOn[dependingOnList.size()]));
        return returnDependingOn;
    }

    /**
     * Property ids are tried in template order and the first present parameter wins, even if its
     * value is empty. Only when none is present does the template's fixed default apply.
     */
    private String getDefaultValueFromComponent(Component customAttributeComponent,
                                                Plugins.Template propertyTemplate) {
        String valueFromParameter = null;
        for (String defaultValuePropertyId : propertyTemplate.getComponentProperty().getDefaultValue().getPropertyIds()) {
            ComponentParameter defaultValueComponentParameter = customAttributeComponent.getParameters().get(defaultValuePropertyId);
            if (defaultValueComponentParameter != null) {
                valueFromParameter = defaultValueComponentParameter.getValue();
                break;
            }
        }

        String defaultValue = propertyTemplate.getComponentProperty().getDefaultValue().getDefaultValue();
        return valueFromParameter != null ? valueFromParameter : defaultValue;
    }

    private Boolean isRequiredValueFromComponent(Component customAttributeComponent,
                                                 Plugins.Template propertyTemplate) {

        // A value fixed in the template takes precedence over anything set on the component.
        Boolean isRequiredValue = propertyTemplate.getComponentProperty().getIsRequired().getValue();

        if(isRequiredValue != null){
            return  isRequiredValue;
        }

        ComponentParameter isRequiredComponentParameter = customAttributeComponent.getParameters().
                get(propertyTemplate.getComponentProperty().getIsRequired().getPropertyId());
        // A missing parameter is read as not required; data that is not boolean is logged and read
        // as not required.
        if (isRequiredComponentParameter == null) {
            return false;
        }
        try {
            APEXLangBooleanDataType isRequiredBooleanData = (APEXLangBooleanDataType) isRequiredComponentParameter.getData();
            return isRequiredBooleanData.booleanValue();
        } catch (ClassCastException e) {
            LOGGER.warning("Metametadata error with casting boolean data type for custom attribute required property.");
            return false;
        }
    }

    /**
     * The expression is only filled when the plugin type has an API expression; the data type is
     * always copied from the template. For example, static id "size" and number "05" put 'size',
     * quoted, and 05 into the template text.
     */
    private ComponentType.ApiParameter getApiParameter(String staticId, String attributeNo,
                                                       Plugins.Template propertyTemplate,
                                                       ComponentType.Plugin.APIExpression apiExpression) {
        ComponentType.ApiParameter apiParameter = new ComponentType.ApiParameter();
        if (apiExpression != null) {
            String expression = apiExpression.getProperty();
            expression = expression.replace(Transpiler.PLSQL_PLACEHOLDER_PLUGIN_ATTR_STATIC_ID, "'" + staticId + "'");
            // Every occurrence is replaced, so a template using the placeholder twice gets the
            // number in both places.
            expression = expression.replace(":plugin_attribute_no", attributeNo);
            apiParameter.setExpression(expression);
        }
        apiParameter.setDataType(propertyTemplate.getComponentProperty().getApiParameter().getDataType());
        return apiParameter;
    }

    /**
     * The attribute-number parameter is required; see the parse note in
     * createCustomAttributeFromComponent.
     */
    private Integer getAttributeValueFromComponent(Component customAttributeComponent,
                                                   Plugins plugins) {
        return Integer.parseInt(customAttributeComponent.getParameters().
                get(plugins.getCustomAttributes().getAttributeNoPropertyId()).getValue());
    }

    /**
     * The name parameter named by the template must exist on the component, otherwise getValue is
     * called on null.
     */
    private String getNameValueFromComponent(Component customAttributeComponent,
                                             Plugins.Template propertyTemplate) {
        return customAttributeComponent.getParameters().
                get(propertyTemplate.getProperty().getName().getPropertyId()).getValue();
    }

    /**
     * Builds the property definition from the component's APEXlang name parameter, which must be
     * present. An optional static LOV is built from the custom attribute's own children in the
     * genealogy map.
     */
    private Property getPropertyValueFromComponent(Component customAttributeComponent,
                                                   Plugins.Template propertyTemplate,
                                                   Plugins plugins,
                                                   Map<Component, List<Component>> pluginsChildren) {

        String propertyName = customAttributeComponent.getParameters().
                get(plugins.getCustomAttributes().getApexLangNamePropertyId()).getValue();

        Property property = new Property();
        property.setType(propertyTemplate.getProperty().getType().getValue());
        property.setDeprecatedValues(new String[]{});
        property.setName(propertyName);
        property.setInternal(false);
        // Boolean-like properties of custom attributes always use "Y" and "N" as their stored yes
        // and no values.
        property.setYesValue("Y");
        property.setNoValue("N");

        if (propertyTemplate.getProperty().getMultiValueDelimiter() != null) {
            property.setMultiValueDelimiter(propertyTemplate.getProperty().getMultiValueDelimiter().getValue());
        }
        List<Component> childrenComponents = pluginsChildren.get(customAttributeComponent);

        Plugins.Template.Property.LOV lovDefinition = propertyTemplate.getProperty().getLov();

        LOV lov = new LOV();
        lov.setValues(new ArrayList<>());
        lov.setType(LOV.LOVType.STATIC);

        // The LOV stays empty when the attribute has no children, the template defines no LOV, or
        // the LOV definition has no value entries.
        if (childrenComponents != null && lovDefinition != null && lovDefinition.getValues() != null) {
            for (Plugins.Template.Property.LOV.LOVValue lovValue : lovDefinition.getValues()) {
                String entryComponentTypeId = lovValue.getName().getComponentTypeId();
                String entryNamePropertyId = lovValue.getName().getPropertyId();
                String entryRPropertyId = lovValue.getR().getPropertyId();
                String entryIsDeprecatedPropertyId = lovValue.getIsDeprecated().getPropertyId();
                // Entries are ordered first by LOV definition, then by child order, and a child
                // matching two definitions is added twice.
                for (Component child : childrenComponents) {
                    if (child.getTypeId().equals(entryComponentTypeId)) {
                        ComponentParameter entryNameProperty = child.getParameters().get(entryNamePropertyId);
                        ComponentParameter entryRProperty = child.getParameters().get(entryRPropertyId);
                        ComponentParameter entryIsDeprecatedProperty = child.getParameters().get(entryIsDeprecatedPropertyId);
                        LOVValue lovVal = new LOVValue();

                        if (entryNameProperty != null) {
                            lovVal.setName(entryNameProperty.getValue());

                            // A child becomes an entry only if it has both the name and the
                            // return-value parameter. Display texts are copied only for the
                            // language keys that are present.
                            if (entryRProperty != null) {
                                lovVal.setR(entryRProperty.getValue());
                                lovVal.setD(new HashMap<>());

                                for (String langKey : lovValue.getD().keySet()) {
                                    String entryDPropertyId = lovValue.getD().get(langKey).getPropertyId();
                                    ComponentParameter entryDProperty = child.getParameters().get(entryDPropertyId);
                                    if (entryDProperty != null) {
                                        lovVal.getD().put(langKey, entryDProperty.getValue());
                                    }
                                }
                                // The deprecated flag is set only from boolean data; other data
                                // types leave the LOVValue default.
                                if (entryIsDeprecatedProperty != null && entryIsDeprecatedProperty.getData() instanceof APEXLangBooleanDataType) {
                                    lovVal.setDeprecated(((APEXLangBooleanDataType) entryIsDeprecatedProperty.getData()).booleanValue());
                                }
                                lov.getValues().add(lovVal);
                            }
                        }
                    }
                }
            }
        }
        // An empty LOV is not attached, so the property then has no LOV at all.
        if (lov.getValues().size() > 0) {
            property.setLov(lov);
        }
        return property;
    }

    /**
     * A missing static-id parameter gives "", which still reaches the API expression as two
     * quotes.
     */
    private String getStaticIdValueFromComponent(Component customAttributeComponent, Plugins plugins) {
        ComponentParameter staticIdParameter = customAttributeComponent.getParameters()
                .get(plugins.getCustomAttributes().getAttributeStaticIdPropertyId());
        String staticId = "";
        if (staticIdParameter != null) {
            staticId = staticIdParameter.getValue();
        }
        return staticId;
    }

    /**
     * Resolves the group the attribute is shown in. An explicit group parameter wins; otherwise
     * the template's default group id is looked up in the metametadata groups, and "" is returned
     * when that id is unknown.
     */
    private String getGroupNameValueFromComponent(Component customAttributeComponent,
                                                  Plugins.Template propertyTemplate, Metametadata metametadata) {
        ComponentParameter groupIdParameter = customAttributeComponent.getParameters()
                .get(propertyTemplate.getProperty().getGroupId().getPropertyId());
        if (groupIdParameter != null) {
            // Native plugins use the group value exactly as stored, without prefix or "@"
            // handling.
            if (this.nativePlugin) {
                return groupIdParameter.getValue();
            }
            // Other plugins drop text up to the first "@" and add "plugin-", so "x@general"
            // becomes "plugin-general".
            String groupName = groupIdParameter.getValue();
            int atIndexGroupName = groupName.indexOf("@");
            if (atIndexGroupName >= 0) {
                groupName = groupName.substring(atIndexGroupName + 1);
            }
            return "plugin-" + groupName;
        }
        String groupId = propertyTemplate.getProperty().getGroupId().getDefaultValue();
        Group group = metametadata.getGroups().get(groupId);
        if (group == null) {
            return "";
        }
        return group.getName();
    }

    /**
     * Null for components that are not of the plugins component type, because the constructor
     * returned before setting it.
     */
    public List<CustomAttribute> getCustomAttributes() {
        return customAttributes;
    }

    public boolean isNativePlugin() {
        return nativePlugin;
    }

    public String getInternalName() {
        return internalName;
    }

    public boolean isTemplatePlugin() {
        return templatePlugin;
    }

    /**
     * Inner, non-static class holding one resolved attribute. Its componentProperty is shared and
     * mutable, and the outer constructor edits its first depending-on condition after creation.
     */
    public class CustomAttribute {
        private Integer attribute;
        private String name;
        private String helpText;
        private String groupName;
        private String propertyName;
        private Property property;
        private ComponentType.ComponentProperty componentProperty;
        private String staticId;
        private String scope;

        public CustomAttribute(Integer attribute, String name, String helpText, String groupName,
                               String propertyName, String staticId, Property property,
                               ComponentType.ComponentProperty componentProperty, String scope) {
            this.attribute = attribute;
            this.name = name;
            this.helpText = helpText;
            this.groupName = groupName;
            this.propertyName = propertyName;
            this.property = property;
            this.componentProperty = componentProperty;
            this.staticId = staticId;
            this.scope = scope;
        }

        public String getScope() {
            return scope;
        }

        public String getStaticId() {
            return staticId;
        }

        public ComponentType.ComponentProperty getComponentProperty() {
            return componentProperty;
        }

        public Integer getAttribute() {
            return attribute;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getHelpText() {
            return helpText;
        }

        public String getName() {
            return name;
        }

        public String getPropertyName() {
            return propertyName;
        }

        public Property getProperty() {
            return property;
        }
    }
}
