/*
 * Builds code-completion suggestions for one cursor offset in one file. The constructor compiles
 * the non-APEXLang files plus the cursor file, using a copied compiler context. getSuggestions
 * then looks, in order, for a component parameter at the cursor, a syntax error at or just after
 * it, and finally the unset properties, unused groups and possible child components of the
 * enclosing component. Child components are found by inserting a stub into the cursor file,
 * recompiling, and reading the stub's missing-required-property errors; the file text is restored
 * afterwards.
 */
package oracle.apexlang.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

import oracle.apexlang.APEXAppFile;
import oracle.apexlang.APEXLangCompiler;
import oracle.apexlang.core.APEXLangSuggestion.SuggestionType;
import oracle.apexlang.core.APEXLangSyntaxError.ErrorType;
import oracle.apexlang.metametadata.ComponentType;
import oracle.apexlang.metametadata.ComponentType.ComponentProperty;
import oracle.apexlang.metametadata.LOV;
import oracle.apexlang.metametadata.LOV.LOVType;
import oracle.apexlang.metametadata.Metametadata;
import oracle.apexlang.metametadata.Property;
import oracle.apexlang.metametadata.PropertyType;

public class APEXLangSuggestionProvider {
	
	private APEXLangCompiler compiler;
	private final Map<String, APEXAppFile> fileMap;
	private final APEXLangCompilerContext appCtx;
	private final String filePath;
	private final int offset;
	private final APEXLangCompilationResult compilationResult;
	private final Metametadata metametadata;
	private final BiFunction<Component, ComponentType, Boolean> isValidCheck;
	private final APEXLangNativePluginsLoader pluginsLoader;
	
	/**
	 * Construct a suggestion provider for a specific source position in a specific file.
	 * @param compiler      the current compiler
	 * @param fileMap       a set of all APEX files in the application
	 * @param appCtx        APEXLangCompilerContext from the parent compilation
	 * @param fileName      the file containing the cursor
	 * @param offset        the offset in chars in fileName of the cursor
	 * @param isValidCheck  a check whether a component type is a valid child of a component
	 * @param pluginsLoader the native plugins loader 
	 */
	public APEXLangSuggestionProvider(
			APEXLangCompiler compiler, Map<String, APEXAppFile> fileMap, APEXLangCompilerContext appCtx, String fileName, 
			int offset, BiFunction<Component, ComponentType, Boolean> isValidCheck, APEXLangNativePluginsLoader pluginsLoader) 
	{
		this.compiler = compiler;
		this.filePath = fileName;
		this.offset = offset;
		this.metametadata = compiler.getMetametadata();
		this.isValidCheck = isValidCheck;
		this.pluginsLoader = pluginsLoader;
		// Drops every APEXLang file and then puts the cursor file back, so that file is the only
		// APEXLang source in the compilation.
		this.fileMap = fileMap.entrySet().stream().filter(entry -> !compiler.isAPEXLangFile(entry.getKey()))
			.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
		this.fileMap.put(fileName, fileMap.get(fileName));
		// The copy carries only the central theme app id, current theme, global page and
		// referencables, so the caller's context object is never handed to compile.
		this.appCtx = new APEXLangCompilerContext();
		this.appCtx.setCentralThemeAppId(appCtx.getCentralThemeAppId());
		this.appCtx.setCurrentTheme(appCtx.getCurrentTheme());
		this.appCtx.setGlobalPage(appCtx.getGlobalPage());
		this.appCtx.getReferencablesMap().putAll(appCtx.getReferencablesMap());
		// Compiled once here; getSuggestions reads only this result, while the child-component
		// stubs compile again later.
		this.compilationResult = compiler.compile(this.fileMap, this.appCtx);

	}
	
	public List<APEXLangSuggestion> getSuggestions() {
		List<APEXLangSuggestion> suggestions;
		
		// If the offset is within the range of a component parameter
		Component component = null;
		ComponentGroup group = null;
		
		// The loop never breaks, so when component ranges nest, component ends up as the last
		// containing match in iteration order.
		for (Component comp : compilationResult.getComponentsParameters()) {
			if (comp.getFilename() != null && comp.getFilename().equals(filePath) && 
					comp.getRange().getStart() <= offset && comp.getRange().getEnd() >= offset) {
				
				// If offset is in properties
				component = comp;

				// If we are in a component *parameter*, return just the suggestions for that
				for (Map.Entry<String, ComponentParameter> entry : comp.getParameters().entrySet()) {
					ComponentParameter componentParameter = entry.getValue();
					// The cursor lies after the parameter's key and no later than the parameter's
					// end, so with a key range ending at 14 and a range ending at 20, offsets 14
					// to 20 return that parameter's own suggestions at once.
					if (componentParameter.isInSource() && componentParameter.getKeyRange().getEnd() <= offset && 
							componentParameter.getRange().getEnd() >= offset) {
						return componentParameter.getSuggestions();
					}
				}
				
				// Check if an open group
				for (ComponentGroup grp : comp.getComponentGroups()) {
					if (grp.getRange().getStart() <= offset && grp.getRange().getEnd() >= offset) {
						group = grp;
						break;
					}
				}
			}
		}
		
		// Check syntax errors
		for (APEXLangSyntaxError syntaxError : compilationResult.getErrors()) {
			// Errors in this file take priority over property suggestions. An error whose range
			// holds the offset matches, and an INVALID_PROPERTY error also matches up to two chars
			// past its end, so an end of 30 matches offsets 30 to 32; a null suggestion list lets
			// the loop go on.
			if (syntaxError.getFilename().equals(filePath)) {
				List<APEXLangSuggestion> errorSuggestions = null;
				if (syntaxError.getRange().getStart() <= offset && syntaxError.getRange().getEnd() >= offset) {
					errorSuggestions = syntaxError.getSuggestions();
				}
				else if (syntaxError.getErrorType().equals(ErrorType.INVALID_PROPERTY) && syntaxError.getRange().getEnd() <= offset && syntaxError.getRange().getEnd() + 2 >= offset) {
					errorSuggestions = syntaxError.getSuggestions();
				}
				
				if (errorSuggestions != null) {
					return errorSuggestions;
				}
			}
		}
		
		// With no containing component and no matching error, the result is null rather than an
		// empty list.
		if (component != null) {
			suggestions = new ArrayList<>();
			for (Component relatedComponent : component.getAllRelatedComponents()) {
				Map<String, ComponentType.ComponentProperty> unsetProperties = new HashMap<>();
				Set<String> existingGroups = new HashSet<>();
				boolean defaultGroupIncluded = false;
				// Starts from every property of the type and removes those written in source,
				// leaving the unset ones.
				unsetProperties.putAll(relatedComponent.getComponentType().getProperties());

				// Properties that are not set, or in open groups
				String defaultGroupId = relatedComponent.getComponentType().getDefaultGroupId();
				String defaultGroupName = defaultGroupId == null ? null : metametadata.getGroups().get(defaultGroupId).getName();
				for (Map.Entry<String, ComponentParameter> entry : relatedComponent.getParameters().entrySet()) {
					ComponentParameter componentParameter = entry.getValue();
					String groupName = componentParameter.getProperty().getGroupName();

					// Properties in source are not suggested; implicit groups do not count as existing groups
					if (componentParameter.isInSource()) {
						unsetProperties.remove(entry.getKey());
						// Implicit groups and external-identifier parameters do not mark their
						// group as already written.
						if (groupName != null && !componentParameter.isImplicitGroup() && !componentParameter.isExternalIdentifier()) {
							existingGroups.add(groupName);
							if (groupName.equals(defaultGroupName)) {
								defaultGroupIncluded = true;
							}
						}
					}
				}
								
				// If we are in the top level of a component (not in a group) then add all unset properties
				if (group == null) {
					// When the default group is not yet written, its unset properties are offered
					// by bare name as current-group entries.
					if (!defaultGroupIncluded) {
						addProperties(suggestions, unsetProperties, cp -> Objects.equals(cp.getGroupName(), defaultGroupName), false, 
							SuggestionType.PROPERTY_IN_CURRENT_GROUP, relatedComponent);
					}
					// The remaining calls qualify names as Group.Property and split them by
					// whether their group is already written in source.
					addProperties(suggestions, unsetProperties, cp -> !existingGroups.contains(cp.getGroupName()), true, 
						SuggestionType.PROPERTY_IN_NEW_GROUP, relatedComponent);
					addProperties(suggestions, unsetProperties, cp -> existingGroups.contains(cp.getGroupName()), true, 
						SuggestionType.PROPERTY_IN_EXISTING_GROUP, relatedComponent);

					// Add group declarations
					List<String> unusedGroupNames = unsetProperties.values().stream()
						.map(p -> p.getGroupName())
						.filter(groupName -> groupName != null && !groupName.equals(defaultGroupName) && !existingGroups.contains(groupName))
						.distinct()
						.toList();
					
					String detail = "Group";
					suggestions.addAll(APEXLangSuggestion.fromStrings(unusedGroupNames, SuggestionType.GROUP, detail));
					
					// Add component declarations - only at top level
					addChildComponentSuggestions(suggestions, relatedComponent);
				}
				else {
					
					// If in a group then add properties in that group
					String groupName = group.getName();
					// Inside an open group, only that group's unset properties are offered, by
					// bare name.
					addProperties(suggestions, unsetProperties, cp -> groupName.equals(cp.getGroupName()), false, 
						SuggestionType.PROPERTY_IN_CURRENT_GROUP, relatedComponent);
				}
			}

			return suggestions;
		}

		return null;
	}
	
	private void addProperties(List<APEXLangSuggestion> suggestions, Map<String, ComponentProperty> unsetProperties, Function<ComponentProperty, Boolean> filter, boolean addGroupName, SuggestionType type, Component component) {
		for (Map.Entry<String, ComponentProperty> entry : unsetProperties.entrySet()) {
			String key = entry.getKey();
			ComponentProperty componentProperty = entry.getValue();
			if (Boolean.TRUE.equals(filter.apply(componentProperty))) {
				// The full Property is looked up in metametadata under the same key as the
				// component property.
				Property property = metametadata.getProperties().get(key);
				addProperty(suggestions, property, addGroupName, type, component);
			}
		}
	}
	
	private void addProperty(List<APEXLangSuggestion> suggestions, Property property, boolean addGroupName, SuggestionType type, Component component) {
		String value = addGroupName ? property.getGroupName() + "." + property.getName() : property.getName();
		LOV lov = property.getLov();
		PropertyType propertyType = metametadata.getPropertyTypes().get(property.getType());
		// The detail is the capitalized data type plus " Property", so a boolean type gives
		// "Boolean Property"; an LOV type value such as "X_Y" adds " (X Y LOV)".
		String detail = initCap(propertyType.getDataType())+ " Property";
		
		if (lov != null) {
			String lovType = Arrays.stream(lov.getType().getValue().split("_")).map(w -> initCap(w.toLowerCase())).collect(Collectors.joining(" "));
			detail += " (" + lovType + " LOV)";
		}
		APEXLangSuggestion suggestion = new APEXLangSuggestion(type, value, detail, property);
	
		if (lov != null) {
			// Children depend on the LOV type: a static LOV lists its values that are neither
			// deprecated nor internal, a plugins LOV lists loaded plugins of the component type's
			// plugin types, and a component LOV lists references from the compiler.
			if (lov.getType() == LOV.LOVType.STATIC) {
				suggestion.getChildren().addAll(APEXLangSuggestion.fromStrings(lov.getValues().stream().filter(v -> !v.isDeprecated() && !v.isInternal()).map(s -> s.getName()).toList(), SuggestionType.VALUE));
			}
			else if (lov.getType() == LOV.LOVType.PLUGINS) {
				Set<String> pluginNames = new HashSet<>();
				String[] pluginTypes = component.getComponentType().getPlugin().getTypes();
				if (pluginTypes != null) {
					for (String pt : pluginTypes) {
						Map<String, Component> pluginsFound = pluginsLoader.getPluginTypesMap().get(pt);
						if (pluginsFound != null) {
							pluginNames.addAll(pluginsFound.keySet());
						}
					}
				}
				if (!pluginNames.isEmpty()) {
					suggestion.getChildren().addAll(APEXLangSuggestion.fromStrings(pluginNames, SuggestionType.VALUE));
				}
			}
			else if (lov.getType() == LOVType.COMPONENT) {
				List<String> refs = compiler.getAvailableReferences(property, component, appCtx);
				suggestion.getChildren().addAll(APEXLangSuggestion.fromStrings(refs, SuggestionType.VALUE));
			}
		}
		else if ("boolean".equals(propertyType.getDataType())) {
			// A boolean property with no LOV is given false and true as values.
			suggestion.getChildren().addAll(APEXLangSuggestion.fromStrings(List.of("false", "true"), SuggestionType.VALUE));
		}

		suggestions.add(suggestion);
	}
	
	private String initCap(String value) {
		// Uppercases only the first character and leaves the rest as it is; null passes through.
		return value == null ? null : value.substring(0, 1).toUpperCase() + value.substring(1);
	}
	
	private void addChildComponentSuggestions(List<APEXLangSuggestion> suggestions, Component parentComponent) {
		
		// Stub component name
		String uniqueId = "\"CHILD$" + Math.random() + "\"";
		
		// Save the source without any changes
		APEXAppFile originalSource = fileMap.get(filePath);
		// Snapshot taken before any stub is inserted; each type below starts from it, and the
		// finally block restores it.
		String originalContent = String.valueOf(originalSource);

		try {
			for (Map.Entry<String, ComponentType> entry : metametadata.getComponentTypes().entrySet()) {
				ComponentType testComponentType = entry.getValue();
				String componentTypeId = entry.getKey();
				if (isValidCheck.apply(parentComponent, testComponentType)) {
					String componentName = testComponentType.getName().getSingular();
					String detail = initCap(componentName) + " Component";
					APEXLangSuggestion compSuggestion = new APEXLangSuggestion(SuggestionType.COMPONENT, componentName, detail);
					
					// Add an empty component at the offset
					StringBuilder stubSource = new StringBuilder();
					stubSource.append("\n    ").append(componentName).append(" ").append(uniqueId).append(" (\n    )\n");
					
					// Add the component to a copy of the file
					StringBuilder contentWithStub = new StringBuilder();
					contentWithStub.append(originalContent);
					// Inserted into a fresh copy of the snapshot, so each compile sees exactly one
					// stub, at the cursor offset.
					contentWithStub.insert(offset, stubSource.toString());
					originalSource.setContentString(contentWithStub.toString());
	
					// Compile again to find missing mandatory properties
					APEXLangCompilationResult stubResult = compiler.compile(fileMap, appCtx);
					APEXLangSyntaxError[] errors = stubResult.getErrors();
					if (errors != null && errors.length > 0) {
						// Stands in for the stub so that addProperty can resolve plugin types and
						// references against the right parent.
						Component component = new Component(componentTypeId, testComponentType, parentComponent.getExternalIdentifier(), parentComponent, null, null);
						
						// Only missing-required errors lying inside the inserted text, from offset
						// to offset + stubSource.length(), belong to the stub. The cast relies on that
						// error type always being an APEXLangMissingRequiredPropertyError.
						List<Property> missing = Arrays.stream(errors).filter(e -> 
							e.getRange().getStart() >= offset && 
							e.getRange().getEnd() <= offset + stubSource.length() && 
							e.getErrorType() == ErrorType.MISSING_REQUIRED_PROPERTY)
							.map(e -> ((APEXLangMissingRequiredPropertyError)e).getMissingProperty()) 
							.toList();
						if (missing.size() > 0) {
							// Missing properties of the default group go directly under the
							// component suggestion, and each other group gets its own GROUP child.
							Set<String> groupNames = missing.stream().map(p -> p.getGroupName()).collect(Collectors.toSet());
							String defaultGroupId = testComponentType.getDefaultGroupId();
							String defaultGroupName = defaultGroupId == null ? null : metametadata.getGroups().get(defaultGroupId).getName();

							for (String groupName : groupNames) {
								APEXLangSuggestion parent;
								if (groupName.equals(defaultGroupName)) {
									parent = compSuggestion;
								}
								else {
									parent = new APEXLangSuggestion(SuggestionType.GROUP, groupName, null);
									compSuggestion.getChildren().add(parent);
								}
								List<APEXLangSuggestion> childSuggestions = parent.getChildren();
								missing.stream()
									.filter(p -> groupName.equals(p.getGroupName()))
									.forEach(p -> addProperty(childSuggestions, p, false, SuggestionType.PROPERTY_IN_CURRENT_GROUP, component));
							}
						}
					}
					
					// The component is offered even when no missing required properties were
					// found.
					suggestions.add(compSuggestion);
				}
			}
		}
		finally {
			// Runs even if a compile throws, so the file's text and its fileMap entry are always
			// put back.
			if (originalSource != null) {
				originalSource.setContentString(originalContent);
			}
			fileMap.put(filePath, originalSource);
		}
	}
}
