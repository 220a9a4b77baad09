/*
 * Decides whether a component parameter should be shown by evaluating a depending-on rule tree
 * against a component and its relatives. The single static method walks the rule's conditions. It
 * recurses into nested groups that carry their own operator and into the rule of any declared
 * property a condition points at, then folds each condition's result with AND or OR. Values come
 * from the component's parameters, or from a related or ancestor component when a condition names
 * a component type. FEATURES conditions consult feature sets from the component or its nearest
 * plugin.
 */
package oracle.apexlang.core;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import oracle.apexlang.metametadata.ComponentType;
import oracle.apexlang.metametadata.LOV;
import oracle.apexlang.metametadata.Metametadata;

public class APEXLangCompilerUtils {

    /**
     * Sentinel placed in a condition's value list so that IN_LIST and NOT_IN_LIST can match a
     * parameter that is absent. With values {"A", NULL_VALUE}, a missing parameter counts as
     * found.
     */
    public static final String NULL_VALUE = "$NULL$";

    /**
     * A null rule, or one with no root operator, returns true through the final else branch.
     * Otherwise the result starts at the fold's identity: true for AND and false for OR. So an OR
     * whose conditions all fail yields false, and an AND with no conditions yields true.
     */
    public static boolean isParameterVisibleAccordingDependOnRule(Component component, ComponentType.DependingOn dependingOn, Metametadata metametadata) {
        boolean propertyVisible = true;

        boolean isAndOperation = true;
        if (dependingOn != null && dependingOn.getOperator() != null) {
            String rootOperator = dependingOn.getOperator();
            if (rootOperator.equals("OR")) {
                isAndOperation = false;
                propertyVisible = false;
            }
            // Each condition is either a nested group, marked by having its own operator, or a
            // leaf test on one property. Both kinds are folded into propertyVisible with &= or |=
            // according to the root operator.
            for (ComponentType.DependingOn dependingOnCondition : dependingOn.getConditions()) {
                String dependingOnPropertyId = dependingOnCondition.getPropertyId();

                // Determination of propertyId from staticId for plug-ins
                if (dependingOnPropertyId == null
                        && dependingOnCondition.getPluginAttributeStaticId() != null
                        && component.getComponentPlugin() != null) {
                    for (ComponentPlugin.CustomAttribute customAttribute : component.getComponentPlugin().getCustomAttributes()) {
                        if (customAttribute.getStaticId() != null
                                && customAttribute.getStaticId().equals(dependingOnCondition.getPluginAttributeStaticId())) {
                            dependingOnPropertyId = customAttribute.getGroupName() + "#" + customAttribute.getPropertyName();
                        }
                    }
                }

                // Every leaf case except the switch default overwrites this value. The default
                // keeps the fold identity, so an unhandled condition type leaves the result
                // unchanged: true under AND, false under OR.
                boolean localOperation = isAndOperation;
                String operator = dependingOnCondition.getOperator();
                if (operator != null) {
                    // The nested group's conditions and operator are copied into a fresh
                    // DependingOn and evaluated recursively for the same component, so a rule like
                    // A AND (B OR C) contributes one boolean for the whole group.
                    ComponentType.DependingOn nestedDependingOn = new ComponentType.DependingOn();
                    nestedDependingOn.setConditions(dependingOnCondition.getConditions());
                    nestedDependingOn.setOperator(dependingOnCondition.getOperator());
                    localOperation = isParameterVisibleAccordingDependOnRule(component, nestedDependingOn, metametadata);
                    if (isAndOperation) {
                        propertyVisible &= localOperation;
                    } else {
                        propertyVisible |= localOperation;
                    }
                } else {
                    Component componentCursor = component;
                    // When the condition names a component type, the search checks the cursor's
                    // related components, then moves to its parent and repeats. It stops at the
                    // first match or when there is no parent. With no match, values are read from
                    // the last component reached.
                    if (dependingOnCondition.getComponentTypeId() != null) {
                        boolean found = false;
                        while (!found) {
                            for (Component related : componentCursor.getAllRelatedComponents()) {
                                if (related.getTypeId().equals(dependingOnCondition.getComponentTypeId())) {
                                    componentCursor = related;
                                    found = true;
                                    break;
                                }
                            }
                            if (!found && componentCursor.getParent() != null) {
                                componentCursor = componentCursor.getParent();
                            } else {
                                break;
                            }
                        }

                    }
                    // Null when that property has no parameter on the chosen component; each
                    // comparison below decides for itself what a missing parameter means.
                    ComponentParameter dependingOnParameter = componentCursor.getParameters().get(dependingOnPropertyId);

                    String conditionValue = dependingOnCondition.getValue();

                    // Resolve page id filter to the page of the current component.
                    if ("#COMPONENT_PAGE_ID#".equals(conditionValue)) {
                        ComponentParameter pageIdParameter = component.getParameters().get(metametadata.getMapping().getPage().getPageId().getPropertyId());
                        if (pageIdParameter != null) {
                            conditionValue = pageIdParameter.getValue();
                        }
                    }

                    // Check for parent relations
                    Map<String, ComponentType.ComponentProperty> componentProperties = component.getComponentType().getProperties();
                    if (componentProperties == null) {
                        componentProperties = new HashMap<>();
                    }
                    // If the condition's property is declared on this component's type, that
                    // property's own depending-on rule is evaluated first. When it is hidden, the
                    // value test is skipped. Under AND, a hasToExist condition forces false. Under
                    // OR, a condition without hasToExist forces true. Otherwise the condition has
                    // no effect. For example, OR over [hidden property without hasToExist, X] is
                    // true whatever X holds.
                    ComponentType.ComponentProperty componentProperty = componentProperties.get(dependingOnCondition.getPropertyId());

                    if (componentProperty != null) {
                        boolean visible = isParameterVisibleAccordingDependOnRule(component, componentProperty.getDependingOn(), metametadata);
                        if (!visible) {
                            if (dependingOnCondition.isHasToExist() && isAndOperation) {
                                propertyVisible &= visible;
                                continue;
                            }
                            if (!dependingOnCondition.isHasToExist() && !isAndOperation) {
                                propertyVisible |= !visible;
                            }
                            continue;
                        }
                    }

                    // Scalar tests use the parameter's string value. The list and *_ANY tests walk
                    // the elements when the data is an array, comparing each element's toString;
                    // for booleans that is the yes/no text.
                    switch (dependingOnCondition.getType()) {
                        // EQUALS needs the parameter present with exactly the condition value.
                        // NOT_EQUALS is true for a missing parameter, because the condition value
                        // is then compared with null.
                        case EQUALS:
                            localOperation = dependingOnParameter != null && dependingOnParameter.getValue().equals(conditionValue);
                            break;
                        case NOT_EQUALS:
                            localOperation = !conditionValue.equals(dependingOnParameter != null ? dependingOnParameter.getValue() : null);
                            break;
                        case NULL:
                            localOperation = dependingOnParameter == null;
                            break;
                        case NOT_NULL:
                            localOperation = dependingOnParameter != null;
                            break;

                        // For array data, true if any element's text is among the values: elements
                        // [a,b] with values [b,c] gives true. A missing parameter matches only
                        // when NULL_VALUE is listed. A scalar matches when its value is in the
                        // list.
                        case IN_LIST:
                            boolean dataFound = false;
                            if (dependingOnParameter != null && dependingOnParameter.getData() instanceof APEXLangArrayDataType) {
                                APEXLangArrayDataType dataArray = (APEXLangArrayDataType) dependingOnParameter.getData();
                                for (APEXLangDataType data : dataArray.getData()) {
                                    if (Arrays.asList(dependingOnCondition.getValues()).contains(data.toString())) {
                                        dataFound = true;
                                        break;
                                    }
                                }
                            } else if (dependingOnParameter == null && Arrays.asList(dependingOnCondition.getValues()).contains(NULL_VALUE)) {
                                dataFound = true;
                            } else if (dependingOnParameter != null) {
                                dataFound = dependingOnParameter != null && Arrays.asList(dependingOnCondition.getValues()).contains(dependingOnParameter.getValue());
                            }
                            localOperation = dataFound;
                            break;
                        // Same search, then negated. A missing parameter yields true unless
                        // NULL_VALUE is listed. The scalar branch compares the data's toString
                        // rather than getValue.
                        case NOT_IN_LIST:
                            dataFound = false;
                            if (dependingOnParameter != null && dependingOnParameter.getData() instanceof APEXLangArrayDataType) {
                                APEXLangArrayDataType dataArray = (APEXLangArrayDataType) dependingOnParameter.getData();
                                for (APEXLangDataType data : dataArray.getData()) {
                                    // break leaves only the inner loop; the outer loop keeps
                                    // running, but dataFound cannot return to false.
                                    for (String conditionVal : dependingOnCondition.getValues()) {
                                        if (data.toString().equals(conditionVal)) {
                                            dataFound = true;
                                            break;
                                        }
                                    }
                                }
                            } else if (dependingOnParameter == null && Arrays.asList(dependingOnCondition.getValues()).contains(NULL_VALUE)) {
                                dataFound = true;
                            } else if (dependingOnParameter != null) {
                                for (String conditionVal : dependingOnCondition.getValues()) {
                                    if (dependingOnParameter.getData().toString().equals(conditionVal)) {
                                        dataFound = true;
                                        break;
                                    }
                                }
                            }
                            localOperation = !dataFound;
                            break;

                        // Both prefix tests need the parameter present, so a missing parameter
                        // gives false for STARTS_WITH and for NOT_STARTS_WITH alike.
                        case STARTS_WITH:
                            localOperation = dependingOnParameter != null && dependingOnParameter.getValue().startsWith(conditionValue);
                            break;
                        case NOT_STARTS_WITH:
                            localOperation = dependingOnParameter != null && !dependingOnParameter.getValue().startsWith(conditionValue);
                            break;
                        // True when any array element, or the scalar data text, starts with any
                        // listed prefix: value "AB1" with prefixes [X, AB] gives true. A missing
                        // parameter gives false here, and true for NOT_STARTS_WITH_ANY, which
                        // negates the same search.
                        case STARTS_WITH_ANY:
                            dataFound = false;
                            if (dependingOnParameter != null && dependingOnParameter.getData() instanceof APEXLangArrayDataType) {
                                APEXLangArrayDataType dataArray = (APEXLangArrayDataType) dependingOnParameter.getData();
                                for (APEXLangDataType data : dataArray.getData()) {
                                    for (String conditionVal : dependingOnCondition.getValues()) {
                                        if (data.toString().startsWith(conditionVal)) {
                                            dataFound = true;
                                            break;
                                        }
                                    }
                                }

                            } else if (dependingOnParameter != null) {
                                for (String conditionVal : dependingOnCondition.getValues()) {
                                    if (dependingOnParameter.getData().toString().startsWith(conditionVal)) {
                                        dataFound = true;
                                        break;
                                    }
                                }
                            }
                            localOperation = dataFound;
                            break;

                        case NOT_STARTS_WITH_ANY:
                            dataFound = false;
                            if (dependingOnParameter != null && dependingOnParameter.getData() instanceof APEXLangArrayDataType) {
                                APEXLangArrayDataType dataArray = (APEXLangArrayDataType) dependingOnParameter.getData();
                                for (APEXLangDataType data : dataArray.getData()) {
                                    for (String conditionVal : dependingOnCondition.getValues()) {
                                        if (data.toString().startsWith(conditionVal)) {
                                            dataFound = true;
                                            break;
                                        }
                                    }
                                }

                            } else if (dependingOnParameter != null) {
                                for (String conditionVal : dependingOnCondition.getValues()) {
                                    if (dependingOnParameter.getData().toString().startsWith(conditionVal)) {
                                        dataFound = true;
                                        break;
                                    }
                                }
                            }
                            localOperation = !dataFound;
                            break;

                        // Plain substring tests on the parameter value. CONTAINS and NOT_CONTAINS
                        // both give false when the parameter is missing.
                        case CONTAINS:
                            localOperation = dependingOnParameter != null && dependingOnParameter.getValue().contains(conditionValue);
                            break;
                        case NOT_CONTAINS:
                            localOperation = dependingOnParameter != null && !dependingOnParameter.getValue().contains(conditionValue);
                            break;
                        // Like STARTS_WITH_ANY, but testing substrings. NOT_CONTAINS_ANY negates
                        // the search, so a missing parameter makes it true.
                        case CONTAINS_ANY:
                            dataFound = false;
                            if (dependingOnParameter != null && dependingOnParameter.getData() instanceof APEXLangArrayDataType) {
                                APEXLangArrayDataType dataArray = (APEXLangArrayDataType) dependingOnParameter.getData();
                                for (APEXLangDataType data : dataArray.getData()) {
                                    for (String conditionVal : dependingOnCondition.getValues()) {
                                        if (data.toString().contains(conditionVal)) {
                                            dataFound = true;
                                            break;
                                        }
                                    }
                                }

                            } else if (dependingOnParameter != null) {
                                for (String conditionVal : dependingOnCondition.getValues()) {
                                    if (dependingOnParameter.getData().toString().contains(conditionVal)) {
                                        dataFound = true;
                                        break;
                                    }
                                }
                            }
                            localOperation = dataFound;
                            break;
                        case NOT_CONTAINS_ANY:
                            dataFound = false;
                            if (dependingOnParameter != null && dependingOnParameter.getData() instanceof APEXLangArrayDataType) {
                                APEXLangArrayDataType dataArray = (APEXLangArrayDataType) dependingOnParameter.getData();
                                for (APEXLangDataType data : dataArray.getData()) {
                                    for (String conditionVal : dependingOnCondition.getValues()) {
                                        if (data.toString().contains(conditionVal)) {
                                            dataFound = true;
                                            break;
                                        }
                                    }
                                }

                            } else if (dependingOnParameter != null) {
                                for (String conditionVal : dependingOnCondition.getValues()) {
                                    if (dependingOnParameter.getData().toString().contains(conditionVal)) {
                                        dataFound = true;
                                        break;
                                    }
                                }
                            }
                            localOperation = !dataFound;
                            break;
                        // The condition value is compiled on every evaluation and must match the
                        // whole parameter value, since matches is used: pattern "AB" fails on
                        // "ABC", while "AB.*" succeeds. An invalid pattern throws
                        // PatternSyntaxException out of this method. A missing parameter gives
                        // false for both REGEXP and NOT_REGEXP.
                        case REGEXP:
                            Pattern pattern = Pattern.compile(conditionValue);
                            localOperation = dependingOnParameter != null && pattern.matcher(dependingOnParameter.getValue()).matches();
                            break;
                        case NOT_REGEXP:
                            pattern = Pattern.compile(conditionValue);
                            localOperation = dependingOnParameter != null && !pattern.matcher(dependingOnParameter.getValue()).matches();
                            break;

                        // The LOV type of the depended-on parameter's property decides where the
                        // feature set comes from. A missing parameter, a LOV without a type, or a
                        // type not listed below yields false.
                        case FEATURES:
                            LOV.LOVType dependingOnLOVType = dependingOnParameter != null ? dependingOnParameter.getProperty().getLov().getType() : null;

                            if (dependingOnLOVType != null) {
                                switch (dependingOnLOVType) {
                                    // Uses the features of the cursor component. The result is
                                    // true when any listed value is present; if there is no list,
                                    // the single condition value is checked; with neither, the
                                    // result is false.
                                    case COMPONENT:
                                        Set<String> features = componentCursor.getFeatures(metametadata);
                                        localOperation = false;

                                        if (dependingOnCondition.getValues() != null) {
                                            for (String value : dependingOnCondition.getValues()) {
                                                if (features.contains(value)) {
                                                    localOperation = true;
                                                    break;
                                                }
                                            }
                                        } else if (conditionValue != null) {
                                            localOperation = features.contains(conditionValue);
                                        } else {
                                            localOperation = false;
                                        }
                                        break;
                                    // Walks up from the cursor to the nearest component with a
                                    // plugin and asks it for action-template features keyed by the
                                    // parameter's value. With no such component the result is
                                    // false. Only the values list is consulted here, not the
                                    // single condition value.
                                    case PLUGIN_ACTION_TEMPLATES:
                                        localOperation = false;

                                        Component pointerComponent = componentCursor;
                                        while (pointerComponent != null
                                                && pointerComponent.getComponentPlugin() == null) {
                                            pointerComponent = pointerComponent.getParent();
                                        }

                                        if (pointerComponent != null) {
                                            features = pointerComponent.getComponentPlugin().getFeaturesActionTemplates(dependingOnParameter.getValue(), metametadata);
                                            for (String value : dependingOnCondition.getValues()) {
                                                if (features.contains(value)) {
                                                    localOperation = true;
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    // Same upward search as the templates case, but the plugin is
                                    // asked for action-position features.
                                    case PLUGIN_ACTION_POSITIONS:
                                        localOperation = false;

                                        pointerComponent = componentCursor;
                                        while (pointerComponent != null
                                                && pointerComponent.getComponentPlugin() == null) {
                                            pointerComponent = pointerComponent.getParent();
                                        }

                                        if (pointerComponent != null) {
                                            features = pointerComponent.getComponentPlugin().getFeaturesActionPosition(dependingOnParameter.getValue(), metametadata);
                                            for (String value : dependingOnCondition.getValues()) {
                                                if (features.contains(value)) {
                                                    localOperation = true;
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    // Applies only when the cursor's plugin-type property is the
                                    // very property this condition depends on and a plugin is
                                    // attached. The plugin's features are then tested as in the
                                    // COMPONENT case; otherwise the result is false.
                                    case PLUGINS:
                                        if (componentCursor.getPluginType() != null
                                                && componentCursor.getPluginType().getPropertyId().equals(dependingOnCondition.getPropertyId())
                                                && componentCursor.getComponentPlugin() != null) {
                                            features = componentCursor.getComponentPlugin().getFeatures(metametadata);
                                            localOperation = false;

                                            if (dependingOnCondition.getValues() != null) {
                                                for (String value : dependingOnCondition.getValues()) {
                                                    if (features.contains(value)) {
                                                        localOperation = true;
                                                        break;
                                                    }
                                                }
                                            } else if (conditionValue != null) {
                                                localOperation = features.contains(conditionValue);
                                            } else {
                                                localOperation = false;
                                            }
                                        } else {
                                            localOperation = false;
                                        }
                                        break;
                                    default:
                                        localOperation = false;
                                }
                            } else {
                                localOperation = false;
                            }
                            break;
                        default:
                            break;
                    }
                    // Folds the leaf result with the root operator: under OR, results false then
                    // true give false | true = true; under AND, one false makes the whole rule
                    // false.
                    if (isAndOperation) {
                        propertyVisible &= localOperation;
                    } else {
                        propertyVisible |= localOperation;
                    }
                }
            }
        } else {
            // A null rule or one with no root operator leaves the parameter visible.
            return propertyVisible;
        }

        return propertyVisible;
    }
}
