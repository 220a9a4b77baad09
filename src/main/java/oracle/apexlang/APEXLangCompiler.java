/*
 * Turns the APEXLang source files of one application into a PL/SQL install script, and collects
 * the errors, warnings and built components along the way. The constructor loads the shared
 * metadata once; each compile call gets a fresh Compilation. A Compilation reads the manifest,
 * orders and parses the files with the ANTLR lexer and parser, and builds components from the
 * parse trees. It then registers named components in the context, reads the application settings,
 * and finishes the components, plug-in users last. Finally it checks references and hands the
 * components to Transpiler. The context's referencables map is shared state that survives across
 * compiles, so the plug-in loader and central themes should be set before compile is called.
 */
package oracle.apexlang;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.tree.ParseTree;
import org.antlr.v4.runtime.tree.TerminalNode;

import com.fasterxml.jackson.databind.ObjectMapper;

import oracle.apexlang.core.APEXLangCompilationResult;
import oracle.apexlang.core.APEXLangCompilerContext;
import oracle.apexlang.core.APEXLangCompilerUtils;
import oracle.apexlang.core.APEXLangDataType;
import oracle.apexlang.core.APEXLangDataTypeFactory;
import oracle.apexlang.core.APEXLangErrorListener;
import oracle.apexlang.core.APEXLangException;
import oracle.apexlang.core.APEXLangManifest;
import oracle.apexlang.core.APEXLangManifestObject;
import oracle.apexlang.core.APEXLangMissingRequiredPropertyError;
import oracle.apexlang.core.APEXLangNativePluginsLoader;
import oracle.apexlang.core.APEXLangNumericDataType;
import oracle.apexlang.core.APEXLangStringDataType;
import oracle.apexlang.core.APEXLangSuggestion;
import oracle.apexlang.core.APEXLangSuggestion.SuggestionType;
import oracle.apexlang.core.APEXLangSyntaxError;
import oracle.apexlang.core.APEXLangSyntaxError.ErrorType;
import oracle.apexlang.core.APEXLangValidationException;
import oracle.apexlang.core.APEXLangWarning;
import oracle.apexlang.core.APEXLangWarning.WarningType;
import oracle.apexlang.core.Component;
import oracle.apexlang.core.ComponentGroup;
import oracle.apexlang.core.ComponentParameter;
import oracle.apexlang.core.ComponentPlugin;
import oracle.apexlang.core.ComponentRelation;
import oracle.apexlang.core.FilePathComponentType;
import oracle.apexlang.core.ParsingUtil;
import oracle.apexlang.core.PluginType;
import oracle.apexlang.core.Range;
import oracle.apexlang.core.RawComponent;
import oracle.apexlang.core.RawParameter;
import oracle.apexlang.core.SortedFilePaths;
import oracle.apexlang.core.Transpiler;
import oracle.apexlang.metametadata.ComponentType;
import oracle.apexlang.metametadata.ComponentType.ComponentProperty;
import oracle.apexlang.metametadata.LOV;
import oracle.apexlang.metametadata.LOV.LOVType;
import oracle.apexlang.metametadata.LOVValue;
import oracle.apexlang.metametadata.Metametadata;
import oracle.apexlang.metametadata.Property;
import oracle.apexlang.metametadata.PropertyType;

/**
 * Compiles the APEXLang source files of an application into one PL/SQL install script, with the
 * errors and warnings found on the way and the components that were built.
 *
 * The metadata file (component types, properties, groups and plug-in settings) is a resource of
 * this class. Native plug-ins and the contexts of central theme apps are handed in by the caller.
 */
public class APEXLangCompiler {

    /**
     * A relative resource name, so Class.getResourceAsStream resolves it against this class's
     * package, not the classpath root.
     */
    private static final String METAMETADATA_RESOURCE = "metametadata.json";
    /**
     * Prefix for both the index and every plug-in file read by readResource; the index lists paths
     * relative to this folder.
     */
    private static final String NATIVE_PLUGINS_FOLDER = "native-plugins/";
    private static final String NATIVE_PLUGINS_INDEX = "plugins.txt";
    /**
     * Looked up as a key of the file map, so the manifest must sit at the top of the application
     * folder.
     */
    private static final String MANIFEST_FILE = "manifest.json";
    /**
     * Placeholder in file path templates and external file paths, replaced by or compared with a
     * component's external identifier.
     */
    private static final String EXTERNAL_IDENTIFIER = "#external_identifier#";

    /**
     * Loaded once per compiler and filled in by the constructor, then shared by every compile run
     * with this instance.
     */
    private final Metametadata metametadata;
    /**
     * May stay null; run and resolvePlugin then behave as if there were no native or central theme
     * plug-ins.
     */
    private APEXLangNativePluginsLoader pluginsLoader;
    /**
     * Starts empty so lookups by central theme app id give null until setCentralThemes replaces
     * the map.
     */
    private Map<String, APEXLangCompilerContext> centralThemes = new HashMap<>();

    /**
     * Reads the metadata file. Group names left out of properties and component properties are
     * filled from the groups.
     */
    public APEXLangCompiler() {
        // The stream is closed by try-with-resources whether or not Jackson can map the JSON.
        try (InputStream input = APEXLangCompiler.class.getResourceAsStream(METAMETADATA_RESOURCE)) {
            metametadata = new ObjectMapper().readValue(input, Metametadata.class);
        } catch (IOException e) {
            // Turns the checked exception into an unchecked one, so the constructor declares no
            // exceptions.
            throw new IllegalStateException("Cannot read " + METAMETADATA_RESOURCE, e);
        }
        // Each property without a group name must carry a group id that is a key of the groups
        // map, since the lookup is dereferenced directly.
        for (Property property : metametadata.getProperties().values()) {
            if (property.getGroupName() == null) {
                property.setGroupName(metametadata.getGroups().get(property.getGroupId()).getName());
            }
        }
        // Runs after the property loop because it copies property group names that loop may have
        // just filled.
        for (ComponentType componentType : metametadata.getComponentTypes().values()) {
            componentType.getProperties().forEach((propertyId, componentProperty) -> {
                // Every property id used by a component type must be a key of the global
                // properties map, or the next lines fail on null.
                Property property = metametadata.getProperties().get(propertyId);
                // Values already set on the component property win; only missing ones are taken
                // from the global property.
                if (componentProperty.getGroupName() == null) {
                    componentProperty.setGroupName(property.getGroupName());
                }
                if (componentProperty.getPropertyName() == null) {
                    componentProperty.setPropertyName(property.getName());
                }
            });
        }
    }

    public Metametadata getMetametadata() {
        return metametadata;
    }

    /**
     * Hands over the native and central theme plug-ins compiled in advance.
     */
    public void setNativePluginsLoader(APEXLangNativePluginsLoader pluginsLoader) {
        // Read during run for plug-in children and in resolvePlugin, so it only affects compiles
        // that start after this call.
        this.pluginsLoader = pluginsLoader;
    }

    /**
     * Hands over the contexts of the central theme apps, keyed by app id, as
     * APEXLangCentralThemeLoader builds them.
     */
    public void setCentralThemes(Map<String, APEXLangCompilerContext> centralThemes) {
        // Looked up by the context's central theme app id in getAvailableReferences and
        // resolveReferences.
        this.centralThemes = centralThemes;
    }

    /**
     * Reads the native plug-in sources shipped with this library, keyed by their path.
     */
    public static Map<String, APEXAppFile> getNativePluginsSource() throws IOException {
        Map<String, APEXAppFile> source = new HashMap<>();
        // The index is split on line feeds only; trim below removes a trailing carriage return
        // from CRLF lines, and blank lines are skipped.
        for (String path : new String(readResource(NATIVE_PLUGINS_INDEX), StandardCharsets.UTF_8).split("\n")) {
            if (!path.isBlank()) {
                // The map key is the path without the folder prefix; a listed path that is missing
                // makes readResource throw, which aborts the whole read.
                source.put(path.trim(), new APEXAppFile(readResource(path.trim())));
            }
        }
        return source;
    }

    private static byte[] readResource(String path) throws IOException {
        try (InputStream input = APEXLangCompiler.class.getResourceAsStream(NATIVE_PLUGINS_FOLDER + path)) {
            // getResourceAsStream signals a missing resource with null; this turns it into an
            // IOException naming the full resource path.
            if (input == null) {
                throw new IOException("Missing resource " + NATIVE_PLUGINS_FOLDER + path);
            }
            return input.readAllBytes();
        }
    }

    public boolean isAPEXLangFile(String fileName) {
        return isAPEXLangFile(fileName, metametadata);
    }

    public static boolean isAPEXLangFile(String fileName, Metametadata metametadata) {
        // The dot is added here, so with an extension E a name ending in ".E" matches, while one
        // ending in E without the dot does not.
        return fileName.endsWith("." + getFileNameExtension(metametadata));
    }

    public static String getFileNameExtension(Metametadata metametadata) {
        return metametadata.getFileExtension();
    }

    /**
     * Returns the lines of a ``` block without the delimiters and without their common
     * indentation, or null when the text is not such a block.
     */
    public static String getNormalizedText(String text) {
        // The limit of -1 keeps trailing empty strings, but strip has already removed surrounding
        // blank lines, so the fences are the first and last elements.
        String[] lines = text.strip().split("\r?\n", -1);
        // A single fence line is rejected because at least an opening and a closing fence are
        // needed; text around the fences also makes it fail.
        if (lines.length < 2 || !lines[0].strip().equals("```") || !lines[lines.length - 1].strip().equals("```")) {
            return null;
        }
        // The lines strictly between the fences; two bare fences give an empty body and so an
        // empty string.
        List<String> body = Arrays.asList(lines).subList(1, lines.length - 1);
        // Indentation is the smallest leading-whitespace count over non-blank lines, or 0 when all
        // are blank; lines "    a" and "      b" give 4, so the result is "a" and "  b".
        int indent = body.stream().filter(line -> !line.isBlank())
            .mapToInt(line -> line.length() - line.stripLeading().length()).min().orElse(0);
        // Blank lines become empty strings, which also keeps substring from running past a short
        // whitespace-only line.
        return body.stream().map(line -> line.isBlank() ? "" : line.substring(indent)).collect(Collectors.joining("\n"));
    }

    /**
     * Tells whether a component of the given type may be written inside the parent component
     * (null: at the top of a file). One-to-one related types are written in their parent's block,
     * not as children.
     */
    public Boolean isValidChild(Component parent, ComponentType componentType) {
        // The parent a component type declares in the metadata; null means it may only appear at
        // the top of a file.
        ComponentType.Parent typeParent = componentType.getParent();
        if (parent == null) {
            return typeParent == null;
        }
        // All three must hold: the type is not created implicitly by relate, its declared parent
        // type equals the parent's type, and the parent meets the depending-on rule.
        return typeParent != null && !typeParent.isOneToOneRelation()
            && typeParent.getComponentTypeId().equals(parent.getTypeId())
            && APEXLangCompilerUtils.isParameterVisibleAccordingDependOnRule(parent, typeParent.getDependingOn(), metametadata);
    }

    /**
     * Compiles the files into a new context and returns that context.
     */
    public APEXLangCompilerContext getCompilerContext(Map<String, APEXAppFile> fileMap) {
        // A fresh context is filled with referencables, theme, global page and plug-in children by
        // compile; the compilation result itself is dropped.
        APEXLangCompilerContext ctx = new APEXLangCompilerContext();
        compile(fileMap, ctx);
        return ctx;
    }

    public APEXLangCompilationResult compile(Map<String, APEXAppFile> fileMap, APEXLangCompilerContext ctx) {
        // Errors, warnings and components belong to the new Compilation, so they never mix between
        // calls; only ctx carries state from one call to the next.
        return new Compilation(fileMap, ctx).run();
    }

    /**
     * Returns the names that a property with a COMPONENT list of values may take on the
     * component: the components of its type in its scope, and those of the central theme app.
     */
    public List<String> getAvailableReferences(Property property, Component component, APEXLangCompilerContext ctx) {
        // Matches by object identity with the metadata's Property, so a property not held by the
        // metadata for this type yields null, and no scope or filter applies.
        ComponentProperty componentProperty = component.getComponentType().getProperties().entrySet().stream()
            .filter(entry -> metametadata.getProperties().get(entry.getKey()) == property)
            .map(Map.Entry::getValue).findFirst().orElse(null);
        ComponentType.LOVComponentProperty lov = componentProperty == null ? null : componentProperty.getLov();
        String scope = lov == null ? null : lov.getScope();
        // The filter is only applied together with a scope; without a scope every registered name
        // of the type counts.
        Set<String> names = new TreeSet<>(references(ctx, property.getLov().getComponentTypeId(), component,
            scope, scope == null ? null : lov.getFilter()));
        // The central theme app's components are searched without scope or filter, whatever the
        // component's page.
        APEXLangCompilerContext central = centralThemes.get(ctx.getCentralThemeAppId());
        if (central != null) {
            names.addAll(references(central, property.getLov().getComponentTypeId(), null, null, null));
        }
        // The TreeSet removes duplicates between the two sources and returns the names in sorted
        // order.
        return new ArrayList<>(names);
    }

    /**
     * The names of the components of a type registered in a context. A scope limits them to the
     * page of the component and the global page; the filter must hold for each of them.
     */
    private Set<String> references(APEXLangCompilerContext ctx, String componentTypeId, Component component,
            String scope, ComponentType.DependingOn filter) {
        Set<String> found = new HashSet<>();
        // With a scope, only two page keys are searched; for a component on page 10 with global
        // page 0 that is {"10", "0"}, so top-level components registered under "" are left out.
        Set<String> scopes = scope == null ? null : new HashSet<>(Arrays.asList(pageOf(component), String.valueOf(ctx.getGlobalPage())));
        // The referencables map nests type id, then page key, then name, then the identifier
        // parameters registered under that name.
        ctx.getReferencablesMap().getOrDefault(componentTypeId, Map.of()).forEach((key, names) -> {
            if (scopes == null || scopes.contains(key)) {
                names.forEach((name, parameters) -> {
                    // A name counts as soon as any one of the components registered under it
                    // satisfies the filter.
                    if (parameters.stream().map(ComponentParameter::getComponent)
                            .anyMatch(c -> filter == null || APEXLangCompilerUtils.isParameterVisibleAccordingDependOnRule(c, filter, metametadata))) {
                        found.add(name);
                    }
                });
            }
        });
        return found;
    }

    /**
     * The page id of the page that holds the component (or is it), or "" outside pages.
     */
    private String pageOf(Component component) {
        String pageIdPropertyId = metametadata.getMapping().getPage().getPageId().getPropertyId();
        // Starts at the component itself, so a page component returns its own page id, then walks
        // up through the parents.
        for (Component c = component; c != null; c = c.getParent()) {
            ComponentParameter pageId = c.getParameters().get(pageIdPropertyId);
            if (pageId != null) {
                return pageId.getValue();
            }
        }
        // Empty string matches the key register uses for components outside any page.
        return "";
    }

    private String groupName(String groupId) {
        // A null group id gives a null name rather than a failed lookup.
        return groupId == null ? null : metametadata.getGroups().get(groupId).getName();
    }

    /**
     * The state of one compile.
     */
    private class Compilation {
        /**
         * The caller's map, only read here: source texts, the manifest, and files named by
         * external file paths.
         */
        private final Map<String, APEXAppFile> fileMap;
        private final APEXLangCompilerContext ctx;
        private final List<APEXLangSyntaxError> errors = new ArrayList<>();
        private final List<APEXLangWarning> warnings = new ArrayList<>();
        /**
         * Build order, with related components inserted right after their owner by relate; this
         * order reaches the Transpiler.
         */
        private final List<Component> components = new ArrayList<>();
        /** Parameters that the component's type does not hold: related or plug-in ones. */
        private final Map<Component, List<RawParameter>> pending = new HashMap<>();
        /**
         * Range of each component's header used to place errors and warnings; related components
         * share their owner's range.
         */
        private final Map<Component, Range> headers = new HashMap<>();
        /**
         * Parent to children, for this compile's components, the context's registered ones and the
         * plug-in loader's; handed to ComponentPlugin and stored in the context.
         */
        private final Map<Component, List<Component>> children = new HashMap<>();

        Compilation(Map<String, APEXAppFile> fileMap, APEXLangCompilerContext ctx) {
            this.fileMap = fileMap;
            this.ctx = ctx;
        }

        /**
         * The steps run in a fixed order because each reads what the previous ones produced: files
         * before registration, registration before settings, settings and children before finish,
         * and finish before references.
         */
        APEXLangCompilationResult run() {
            APEXLangManifest manifest = readManifest();
            // Only files with the metadata's extension are compiled, sorted so the order does not
            // depend on the map's iteration order.
            List<String> files = fileMap.keySet().stream().filter(APEXLangCompiler.this::isAPEXLangFile).sorted().toList();
            SortedFilePaths.SortedFilePathsResult sorted = SortedFilePaths.createSortedFilePathsFromList(files, metametadata,
                FilePathComponentType.loadFilenameComponentTypeMap(metametadata), "", null);
            // A source file that SortedFilePaths could not match to a component type gets a
            // warning and is not compiled.
            for (String file : files) {
                if (!sorted.getFilesIdentified().contains(file)) {
                    warnings.add(new APEXLangWarning(1, 0, "File ignored: its path matches no component type", 0, file,
                        0, 0, file, WarningType.FILE_IGNORED, null));
                }
            }
            // Must come before compiling, so that components re-registered from these files do not
            // sit next to their stale entries from an earlier compile with the same context.
            forgetFiles(files);
            // The sorted nodes form a tree; each file is compiled before the files under it.
            compileFiles(sorted.getSortedFilePaths());
            // Registration runs after all files are built, so a reference may point to a component
            // from any file, earlier or later in order.
            register();
            // Runs before finish because resolvePlugin reads the central theme app id and the
            // reference checks read the global page.
            readApplicationSettings();

            // The insertion-ordered set merges this compile's components with every component
            // still registered in the context, without duplicates.
            Set<Component> known = new LinkedHashSet<>(components);
            ctx.getReferencablesMap().values().forEach(scopes -> scopes.values().forEach(names -> names.values()
                .forEach(parameters -> parameters.forEach(parameter -> known.add(parameter.getComponent())))));
            known.stream().filter(c -> c.getParent() != null)
                .forEach(c -> children.computeIfAbsent(c.getParent(), key -> new ArrayList<>()).add(c));
            if (pluginsLoader != null) {
                // putIfAbsent keeps the children found in the application when a parent also
                // appears in the plug-in loader's map.
                pluginsLoader.getPluginsChildren().forEach(children::putIfAbsent);
            }
            // Related components created later by finish are not in this map, because it is filled
            // before finish runs.
            ctx.setPluginChildrenMap(children);

            // Plug-ins and their parts first: the components that use a plug-in read them.
            List<Component> ordered = new ArrayList<>(components);
            // Boolean.compare puts false first, so components outside any plug-in-using type come
            // first; List.sort is stable, so build order holds within each half.
            ordered.sort((a, b) -> Boolean.compare(usesPlugin(a), usesPlugin(b)));
            // Iterates a copy, so related components that relate inserts into components are
            // finished there rather than here.
            ordered.forEach(this::finish);
            // Runs over the full list, related components included, once every plug-in has been
            // resolved and its action templates and positions are known.
            components.forEach(this::resolveReferences);

            return new APEXLangCompilationResult(Transpiler.transpile(components, "", manifest, ctx),
                errors.toArray(new APEXLangSyntaxError[0]), warnings.toArray(new APEXLangWarning[0]), components);
        }

        private APEXLangManifest readManifest() {
            APEXAppFile file = fileMap.get(MANIFEST_FILE);
            // A missing manifest is not an error; a default manifest is used.
            if (file == null) {
                return new APEXLangManifest();
            }
            try {
                APEXLangManifestObject m = new ObjectMapper().readValue(file.getContent(), APEXLangManifestObject.class);
                return new APEXLangManifest(m.getApex_version(), m.getApi_version(), m.getApp_id(), m.getDefault_id_offset(),
                    m.getDefault_owner(), m.getWorkspace_id(), metametadata.getImportStatement(), metametadata.getEndStatement(), MANIFEST_FILE);
            } catch (IOException e) {
                // Unreadable JSON is reported against the manifest file, and compilation continues
                // with a default manifest.
                errors.add(new APEXLangSyntaxError(1, 0, "Invalid manifest: " + e.getMessage(), 0, "", 0, 0, MANIFEST_FILE, ErrorType.SYNTAX, null));
                return new APEXLangManifest();
            }
        }

        /**
         * Gives the context its own copy of the referencables, without the components of the
         * files compiled now: they are registered again.
         */
        private void forgetFiles(List<String> files) {
            // Each type's nested maps are rebuilt as new maps, so maps shared with an earlier
            // result are not changed; a scope or name whose entries all belong to these files
            // disappears.
            ctx.getReferencablesMap().replaceAll((typeId, scopes) -> {
                Map<String, Map<String, Set<ComponentParameter>>> copy = new HashMap<>();
                scopes.forEach((scope, names) -> names.forEach((name, parameters) -> parameters.stream()
                    .filter(parameter -> !files.contains(parameter.getComponent().getFilename()))
                    .forEach(parameter -> copy.computeIfAbsent(scope, key -> new HashMap<>())
                        .computeIfAbsent(name, key -> new HashSet<>()).add(parameter))));
                return copy;
            });
        }

        /**
         * Preorder walk: a file is compiled before its child files, so nested files see their
         * parent's file already built.
         */
        private void compileFiles(List<SortedFilePaths> nodes) {
            for (SortedFilePaths node : nodes) {
                compileFile(node);
                compileFiles(node.getChildrenFiles());
            }
        }

        private void compileFile(SortedFilePaths node) {
            String file = node.getFilePath();
            // A single listener serves both lexer and parser, so both kinds of syntax error carry
            // the file name.
            APEXLangErrorListener listener = new APEXLangErrorListener(file);
            APEXLangLexer lexer = new APEXLangLexer(CharStreams.fromString(fileMap.get(file).toString()));
            // Removes ANTLR's default console listener so errors only reach the result.
            lexer.removeErrorListeners();
            lexer.addErrorListener(listener);
            APEXLangParser parser = new APEXLangParser(new CommonTokenStream(lexer));
            parser.removeErrorListeners();
            parser.addErrorListener(listener);
            APEXLangParser.FileContext tree = parser.file();
            // Syntax errors are kept, and compilation goes on with whatever tree the parser
            // recovered.
            errors.addAll(listener.getErrors());

            List<RawComponent> raws = new ArrayList<>();
            // Flattens the tree in preorder, so each raw component appears after its parent, which
            // the loop below relies on.
            tree.component().forEach(c -> walk(c, file, null, raws));
            Map<RawComponent, Component> built = new HashMap<>();
            for (RawComponent raw : raws) {
                // A component whose parent failed to build is skipped; as it is never put in
                // built, all its descendants are skipped too.
                if (raw.getParent() != null && built.get(raw.getParent()) == null) {
                    continue;
                }
                Component component = build(raw, built.get(raw.getParent()));
                built.put(raw, component);
                // Only top-level components are checked against the file name and folder.
                if (component != null && raw.getParent() == null) {
                    checkFileName(node, component);
                }
            }
        }

        private void walk(APEXLangParser.ComponentContext context, String file, RawComponent parent, List<RawComponent> raws) {
            TerminalNode header = context.HEADER();
            // A header token conjured by ANTLR's error recovery has a negative token index and is
            // not a real component.
            if (header == null || header.getSymbol().getTokenIndex() < 0) {
                return;
            }
            String text = header.getText();
            // The component type name is the first whitespace-separated word of the header.
            String typeName = text.split("\\s+")[0];
            // The range ends at whichever is later, the end of the block or of the header, so it
            // covers at least the header.
            RawComponent raw = new RawComponent(typeName, file, header.getSymbol().getLine(), header.getSymbol().getCharPositionInLine(),
                header.getSymbol().getStartIndex(), Math.max(context.getStop().getStopIndex(), header.getSymbol().getStopIndex()));
            raw.setParent(parent);
            // Only the text after the type name is searched for the external identifier.
            raw.setExternalIdentifierValue(ParsingUtil.externalIDValue(text.substring(typeName.length())));
            raw.setExternalIdentifierRange(ParsingUtil.externalIDRange(header));
            raw.setExternalIdentifierKeyRange(ParsingUtil.externalIDKeyRange(header));
            raw.setExternalIdentifierValueRange(ParsingUtil.externalIDValueRange(header));
            raws.add(raw);
            // Children are visited in source order; a nested component is walked right away, so it
            // lands in raws after its parent and before later siblings.
            for (ParseTree child : context.children) {
                if (child instanceof APEXLangParser.ParameterContext parameter) {
                    raw.getRawParameters().add(rawParameter(parameter, null));
                } else if (child instanceof APEXLangParser.GroupContext group && group.NAME() != null) {
                    TerminalNode name = group.NAME();
                    raw.getComponentGroups().add(new ComponentGroup(name.getText(),
                        new Range(name.getSymbol().getStartIndex(), group.getStop().getStopIndex()),
                        new Range(name.getSymbol().getStartIndex(), name.getSymbol().getStopIndex())));
                    // Parameters inside a named group carry the group name, which key() later uses
                    // instead of the default group.
                    group.parameter().forEach(parameter -> raw.getRawParameters().add(rawParameter(parameter, name.getText())));
                } else if (child instanceof APEXLangParser.ComponentContext component) {
                    walk(component, file, raw, raws);
                }
            }
        }

        private RawParameter rawParameter(APEXLangParser.ParameterContext context, String groupName) {
            // The first child of a parameter must be the terminal token holding its key and value
            // text.
            TerminalNode node = (TerminalNode) context.getChild(0);
            return ParsingUtil.contentParser(node, groupName, context.ARRAY_PARAMETER() != null);
        }

        private Component build(RawComponent raw, Component parent) {
            Range header = raw.getExternalIdentifierRange();
            // Linear search by singular name; the first matching type id wins.
            String typeId = metametadata.getComponentTypes().entrySet().stream()
                .filter(entry -> entry.getValue().getName().getSingular().equals(raw.getComponentTypeName()))
                .map(Map.Entry::getKey).findFirst().orElse(null);
            ComponentType componentType = typeId == null ? null : metametadata.getComponentTypes().get(typeId);
            // An unknown type and a type in the wrong place get the same error, with the types
            // valid at this spot as suggestions.
            if (componentType == null || !isValidChild(parent, componentType)) {
                List<String> valid = metametadata.getComponentTypes().values().stream()
                    .filter(type -> isValidChild(parent, type)).map(type -> type.getName().getSingular()).toList();
                error(componentType == null ? "Unknown component type: " + raw.getComponentTypeName()
                        : "A " + raw.getComponentTypeName() + " cannot be placed here",
                    raw.getFilename(), raw.getLine(), raw.getColumn(), header, ErrorType.SYNTAX,
                    APEXLangSuggestion.fromStrings(valid, SuggestionType.COMPONENT));
                // Null signals to compileFile that this component and everything inside it must be
                // skipped.
                return null;
            }
            String parentIdentifier = parent == null ? null : parent.getExternalIdentifier();
            Component component = new Component(typeId, componentType, parentIdentifier, raw.getRangeStart(), raw.getRangeEnd(),
                raw.getLine(), raw.getColumn(), raw.getFilename(), parent == null ? "" : parentIdentifier,
                raw.getComponentGroups(), relations(typeId));
            component.setParent(parent);
            // Recorded before any parameter is built, because errors and defaults later read this
            // range.
            headers.put(component, header);
            String identifierId = componentType.getExternalIdentifierPropertyId();
            // The identifier from the header becomes a normal parameter, marked external
            // identifier and part of the source, so it is validated like any other value.
            if (identifierId != null) {
                Range value = raw.getExternalIdentifierValueRange();
                parameter(component, identifierId, metametadata.getProperties().get(identifierId),
                    componentType.getProperties().get(identifierId), raw.getExternalIdentifierValue(), false, true, true,
                    header.getStart(), raw.getExternalIdentifierKeyRange().getEnd(), value.getStart(), header.getEnd(),
                    raw.getLine(), raw.getColumn(), false, true);
            }
            List<RawParameter> rest = new ArrayList<>();
            for (RawParameter rawParameter : raw.getRawParameters()) {
                // Parameters that match no property of the type are kept for finish, which tries
                // plug-in attributes and related types.
                String propertyId = propertyIdOf(componentType, key(componentType, rawParameter));
                if (propertyId == null) {
                    rest.add(rawParameter);
                } else {
                    addParameter(component, propertyId, metametadata.getProperties().get(propertyId),
                        componentType.getProperties().get(propertyId), rawParameter, false);
                }
            }
            // Every built component gets a pending list, even an empty one.
            pending.put(component, rest);
            components.add(component);
            return component;
        }

        private Map<String, ComponentRelation> relations(String typeId) {
            // Collects every type declared as a one-to-one child of this type, in the metadata's
            // order.
            Map<String, ComponentRelation> relations = new LinkedHashMap<>();
            metametadata.getComponentTypes().forEach((id, type) -> {
                if (type.getParent() != null && type.getParent().isOneToOneRelation()
                        && type.getParent().getComponentTypeId().equals(typeId)) {
                    relations.put(id, new ComponentRelation(type, type.getParent().getDependingOn()));
                }
            });
            return relations;
        }

        /**
         * The key of a parameter as group.name: a group block or prefix names the group, else it
         * is the type's default group.
         */
        private String key(ComponentType componentType, RawParameter rawParameter) {
            // A group block wins: a parameter inside a group named G with key k gives "G.k".
            if (rawParameter.getGroupName() != null) {
                return rawParameter.getGroupName() + "." + rawParameter.getKey();
            }
            // A dotted key such as "G.k" is taken as naming its group itself.
            if (rawParameter.getKey().contains(".")) {
                return rawParameter.getKey();
            }
            // A bare key k falls into the type's default group D, giving "D.k".
            return groupName(componentType.getDefaultGroupId()) + "." + rawParameter.getKey();
        }

        private String propertyIdOf(ComponentType componentType, String key) {
            // Compares against the names the constructor filled into each component property, so
            // unmatched keys return null.
            return componentType.getProperties().entrySet().stream()
                .filter(entry -> key.equals(entry.getValue().getGroupName() + "." + entry.getValue().getPropertyName()))
                .map(Map.Entry::getKey).findFirst().orElse(null);
        }

        private void addParameter(Component component, String propertyId, Property property, ComponentProperty componentProperty,
                RawParameter rawParameter, boolean pluginParameter) {
            // Offsets are computed from the raw token text, with start as the offset of its first
            // character.
            String text = rawParameter.getToken().getText();
            int colon = text.indexOf(':');
            int start = rawParameter.getStart();
            String afterColon = text.substring(colon + 1);
            // For text "name:  foo" starting at 100: the colon is at 4, two spaces follow, so the
            // value starts at 100+4+1+2 = 107; the min keeps an empty value within the parameter.
            int valueStart = Math.min(start + colon + 1 + afterColon.length() - afterColon.stripLeading().length(), rawParameter.getEnd());
            // The group is implicit when the parameter was not inside a group block.
            parameter(component, propertyId, property, componentProperty, rawParameter.getValue(), rawParameter.isArray(), true,
                rawParameter.getGroupName() == null, start, keyEnd(rawParameter), valueStart, rawParameter.getEnd(),
                rawParameter.getLine(), rawParameter.getColumn(), pluginParameter, false);
        }

        /**
         * The offset of the last character of a parameter's key.
         */
        private int keyEnd(RawParameter rawParameter) {
            String text = rawParameter.getToken().getText();
            // The text must contain a colon; for "name :x" at 100 the key trims to "name", so the
            // last key character is at 100+4-1 = 103.
            return rawParameter.getStart() + text.substring(0, text.indexOf(':')).stripTrailing().length() - 1;
        }

        /**
         * Builds a parameter from its text: a STATIC list of values maps names to return values,
         * a leading ! sets the not flag where the API takes one, and a value of the source is
         * validated by its data type. The parameter joins the component even when its value fails.
         */
        private ComponentParameter parameter(Component component, String propertyId, Property property,
                ComponentProperty componentProperty, String value, boolean isArray, boolean inSource, boolean implicitGroup,
                int start, int keyEnd, int valueStart, int end, int line, int column, boolean pluginParameter, boolean externalIdentifier) {
            PropertyType propertyType = metametadata.getPropertyTypes().get(property.getType());
            LOV lov = property.getLov();
            String expression = componentProperty.getApiParameter() == null ? null : componentProperty.getApiParameter().getExpression();
            // The not flag is only supported when the property's API expression contains the
            // is-not placeholder.
            boolean supportsNotFlag = expression != null && expression.contains(Transpiler.PLSQL_PLACEHOLDER_IS_NOT);
            // Where the not flag is not supported, a leading '!' stays part of the value.
            boolean notFlag = supportsNotFlag && value.startsWith("!");
            // Column of the value on its line; with column 4, start 100 and value start 107 it is
            // 11.
            int valueColumn = column + valueStart - start;
            List<APEXLangSuggestion> suggestions = null;
            if (notFlag) {
                value = value.substring(1);
            }
            if (lov != null && lov.getType() == LOVType.STATIC) {
                // Deprecated and internal values are left out of the suggestions but still
                // accepted by the matching below.
                suggestions = APEXLangSuggestion.fromStrings(lov.getValues().stream()
                    .filter(v -> !v.isDeprecated() && !v.isInternal()).map(LOVValue::getName).toList(), SuggestionType.VALUE);
                List<String> returnValues = new ArrayList<>();
                // An array value holds one element per line; each element is trimmed before
                // matching.
                String[] elements = isArray ? value.split("\n") : new String[] {value};
                for (String element : elements) {
                    // Source values match only by display name; defaults and other values not from
                    // the source may also match by return value.
                    lov.getValues().stream().filter(v -> v.getName().equals(element.trim()) || !inSource && v.getR().equals(element.trim()))
                        .findFirst().ifPresent(v -> returnValues.add(v.getR()));
                }
                // Each element must match for the value to become the return values joined by line
                // feeds; otherwise the text stays as written.
                if (returnValues.size() == elements.length) {
                    value = String.join("\n", returnValues);
                } else if (inSource) {
                    error("Value not in the list of values: " + value, component.getFilename(), line, valueColumn,
                        new Range(valueStart, end), ErrorType.LOV_NOT_FOUND, suggestions);
                }
            } else if ("boolean".equals(propertyType.getDataType())) {
                suggestions = APEXLangSuggestion.fromStrings(List.of("false", "true"), SuggestionType.VALUE);
            }
            String outputType = componentProperty.getApiParameter() == null ? null : componentProperty.getApiParameter().getDataType();
            // A delimiter set on the property overrides the default of its property type.
            String delimiter = property.getMultiValueDelimiter() != null ? property.getMultiValueDelimiter() : propertyType.getDefaultMultiValueDelimiter();
            try {
                APEXLangDataType data = APEXLangDataTypeFactory.createDataType(value, propertyType.getDataType(),
                    property.getYesValue() != null ? property.getYesValue() : propertyType.getDefaultYesValue(),
                    property.getNoValue() != null ? property.getNoValue() : propertyType.getDefaultNoValue(),
                    outputType, isArray, delimiter);
                if (data instanceof APEXLangStringDataType string) {
                    string.setSupportsNotFlag(supportsNotFlag);
                    string.setNotFlag(notFlag);
                }
                // The parameter is added before validation, so a value that fails validation still
                // sits on the component.
                ComponentParameter parameter = new ComponentParameter(component, data, start, keyEnd, valueStart, end, line, column,
                    inSource, implicitGroup, property, pluginParameter, externalIdentifier, componentProperty, suggestions);
                component.addParameter(propertyId, parameter);
                // Only source values are validated; defaults and file placeholders are trusted to
                // fit.
                if (inSource) {
                    data.validate(property, propertyType);
                }
                return parameter;
            } catch (APEXLangValidationException e) {
                error(e.getMessage(), component.getFilename(), line, valueColumn, new Range(valueStart, end), e.getErrorType(), suggestions);
            } catch (APEXLangException e) {
                error(e.getMessage(), component.getFilename(), line, valueColumn, new Range(valueStart, end), ErrorType.INVALID_PROPERTY, suggestions);
            }
            // After a failure this returns whatever is stored under the id: the just-added
            // parameter if validation failed, else an earlier one or null.
            return component.getParameters().get(propertyId);
        }

        private void checkFileName(SortedFilePaths node, Component component) {
            // Name of the component type that the file's path was matched to.
            String expected = metametadata.getComponentTypes().get(node.getComponentTypeId()).getName().getSingular();
            String message = null;
            // The file's path calls for one type but its top component is of another.
            if (!node.getComponentTypeId().equals(component.getTypeId())) {
                message = "The file of a " + expected + " holds a " + component.getName();
            } else {
                // Path segments are compared position by position up to the shorter length; only
                // template segments holding the placeholder are checked.
                String[] template = component.getComponentType().getFilePath().split("/");
                String[] path = node.getFilePath().split("/");
                for (int i = 0; i < Math.min(template.length, path.length); i++) {
                    // With template "a/#external_identifier#/b", path "a/p1/b" and identifier
                    // "p2", the second segment mismatches; if several mismatch, the last message
                    // wins.
                    if (template[i].equals(EXTERNAL_IDENTIFIER) && !path[i].equals(component.getExternalIdentifier())) {
                        message = "The folder " + path[i] + " does not match the identifier " + component.getExternalIdentifier();
                    }
                }
            }
            if (message != null) {
                Range header = headers.get(component);
                // The mismatch is a warning placed on the component's header, not an error.
                warnings.add(new APEXLangWarning(component.getLine(), component.getColumn(), message, header.getStart(),
                    component.getName(), header.getStart(), header.getEnd(), component.getFilename(), WarningType.FILENAME_MISMATCH, null));
            }
        }

        /**
         * Registers each component that has an external identifier, under its type, its page (""
         * outside pages) and its name.
         */
        private void register() {
            for (Component component : components) {
                // Only components that hold their identifier parameter are registered; others
                // cannot be referenced.
                ComponentParameter identifier = component.getParameters().get(component.getExternalIdentifierPropertyId());
                if (identifier != null) {
                    // A top-level component goes under "", others under the page of their parent;
                    // components sharing a name all stay in the same set.
                    ctx.getReferencablesMap().computeIfAbsent(component.getTypeId(), key -> new HashMap<>())
                        .computeIfAbsent(component.getParent() == null ? "" : pageOf(component.getParent()), key -> new HashMap<>())
                        .computeIfAbsent(identifier.getValue(), key -> new HashSet<>()).add(identifier);
                }
            }
        }

        private void readApplicationSettings() {
            Metametadata.Application application = metametadata.getMapping().getApplication();
            // Every component is scanned and later values overwrite earlier ones, so the last
            // component holding a setting wins.
            for (Component component : components) {
                ComponentParameter theme = component.getParameters().get(application.getTheme().getPropertyId());
                ComponentParameter globalPage = component.getParameters().get(application.getGlobalPage().getPropertyId());
                ComponentParameter centralThemeApp = component.getParameters().get(application.getCentralThemeApp().getPropertyId());
                if (theme != null) {
                    ctx.setCurrentTheme(theme.getValue());
                }
                // The global page parameter must carry numeric data; a null number leaves the
                // previous global page in place.
                if (globalPage != null && ((APEXLangNumericDataType) globalPage.getData()).getNumber() != null) {
                    ctx.setGlobalPage(((APEXLangNumericDataType) globalPage.getData()).getNumber().intValue());
                }
                if (centralThemeApp != null) {
                    ctx.setCentralThemeAppId(centralThemeApp.getValue());
                }
            }
        }

        private boolean usesPlugin(Component component) {
            // A component uses a plug-in when its own type or any ancestor's type defines one; a
            // null parent ends the recursion.
            return component != null && (component.getComponentType().getPlugin() != null || usesPlugin(component.getParent()));
        }

        /**
         * Finds the component's plug-in, creates its related components, places the parameters
         * left over, then applies default values and reports missing required properties.
         */
        private void finish(Component component) {
            ComponentType componentType = component.getComponentType();
            // Related components have no pending entry and get an empty list here.
            List<RawParameter> rest = pending.getOrDefault(component, new ArrayList<>());
            // Copies the type's maps so plug-in attributes can be added for this component without
            // changing the shared metadata.
            Map<String, ComponentProperty> componentProperties = new LinkedHashMap<>(componentType.getProperties());
            Map<String, Property> properties = new HashMap<>();
            // Collects "group.name" keys of every known property, later used as suggestions for
            // unknown properties.
            List<String> keys = new ArrayList<>();
            componentProperties.forEach((propertyId, cp) -> {
                properties.put(propertyId, metametadata.getProperties().get(propertyId));
                keys.add(cp.getGroupName() + "." + cp.getPropertyName());
            });

            if (componentType.getPlugin() != null) {
                String pluginPropertyId = componentType.getPlugin().getPropertyId();
                // The plug-in type's default is applied first, so resolvePlugin can find a plug-in
                // even when none was written.
                applyDefault(component, pluginPropertyId, properties.get(pluginPropertyId), componentProperties.get(pluginPropertyId));
                for (ComponentPlugin.CustomAttribute attribute : resolvePlugin(component)) {
                    // The '#' in the id keeps plug-in attributes apart from metadata ids;
                    // applyDefault reads it to flag plug-in parameters.
                    String propertyId = attribute.getGroupName() + "#" + attribute.getPropertyName();
                    attribute.getProperty().setGroupName(attribute.getGroupName());
                    componentProperties.put(propertyId, attribute.getComponentProperty());
                    properties.put(propertyId, attribute.getProperty());
                    keys.add(attribute.getGroupName() + "." + attribute.getPropertyName());
                    // Matched parameters are removed through the iterator, so they are not
                    // reported as unknown below.
                    for (Iterator<RawParameter> it = rest.iterator(); it.hasNext();) {
                        RawParameter rawParameter = it.next();
                        if (key(componentType, rawParameter).equals(attribute.getGroupName() + "." + attribute.getPropertyName())) {
                            addParameter(component, propertyId, attribute.getProperty(), attribute.getComponentProperty(), rawParameter, true);
                            it.remove();
                        }
                    }
                }
            }
            for (Map.Entry<String, ComponentRelation> relation : component.getPossibleComponentRelations().entrySet()) {
                // A related component is only created when the component meets the relation's
                // depending-on rule.
                if (APEXLangCompilerUtils.isParameterVisibleAccordingDependOnRule(component, relation.getValue().getDependingOn(), metametadata)) {
                    relate(component, relation.getKey(), relation.getValue().getComponentType(), rest, keys);
                }
            }
            String defaultGroup = groupName(componentType.getDefaultGroupId());
            for (RawParameter rawParameter : rest) {
                String group = rawParameter.getGroupName();
                // With a group, only that group's keys are offered, without the prefix; without
                // one, keys of the default group D lose "D." while others keep it, so "D.a" gives
                // "a" and "H.b" stays "H.b".
                List<String> valid = keys.stream()
                    .filter(key -> group == null || key.startsWith(group + "."))
                    .map(key -> group != null || key.startsWith(defaultGroup + ".") ? key.substring(key.indexOf('.') + 1) : key)
                    .toList();
                error("Unknown property: " + rawParameter.getKey(), component.getFilename(), rawParameter.getLine(), rawParameter.getColumn(),
                    new Range(rawParameter.getStart(), keyEnd(rawParameter)),
                    ErrorType.INVALID_PROPERTY, APEXLangSuggestion.fromStrings(valid, SuggestionType.PROPERTY_IN_CURRENT_GROUP));
            }
            // Runs before defaults, so a value read from a file is present and no default replaces
            // it.
            readFiles(component, componentProperties, properties);

            Range header = headers.get(component);
            // Defaults are applied before the required check, so a required property with a
            // default is never reported as missing.
            componentProperties.forEach((propertyId, cp) -> applyDefault(component, propertyId, properties.get(propertyId), cp));
            componentProperties.forEach((propertyId, cp) -> {
                // Reported only when required, absent after defaults, and visible under its
                // depending-on rule.
                if (cp.getIsRequired() && !component.getParameters().containsKey(propertyId)
                        && APEXLangCompilerUtils.isParameterVisibleAccordingDependOnRule(component, cp.getDependingOn(), metametadata)) {
                    Property property = properties.get(propertyId);
                    APEXLangMissingRequiredPropertyError error = new APEXLangMissingRequiredPropertyError(component.getLine(),
                        component.getColumn(), "Missing required property: " + property.getGroupName() + "." + property.getName(),
                        header.getStart(), component.getName(), header.getStart(), header.getEnd(), component.getFilename(),
                        ErrorType.MISSING_REQUIRED_PROPERTY, null);
                    // The missing property travels with the error, besides its message.
                    error.setMisssingProperty(property);
                    errors.add(error);
                }
            });
        }

        /**
         * Gives an absent property its default value while the property is visible.
         */
        private void applyDefault(Component component, String propertyId, Property property, ComponentProperty cp) {
            Range header = headers.get(component);
            // A default is only added when the property is absent and visible; defaults count as
            // not from the source, so they are not validated.
            if (cp.getDefaultValue() != null && !component.getParameters().containsKey(propertyId)
                    && APEXLangCompilerUtils.isParameterVisibleAccordingDependOnRule(component, cp.getDependingOn(), metametadata)) {
                // All offsets point at the header start, so any error about a default lands on the
                // header.
                parameter(component, propertyId, property, cp, cp.getDefaultValue(), false, false, true, header.getStart(),
                    header.getStart(), header.getStart(), header.getEnd(), component.getLine(), component.getColumn(),
                    propertyId.contains("#"), false);
            }
        }

        /**
         * Creates the implicit component of a one-to-one related type, with the parameters of its
         * type among those left over.
         */
        private void relate(Component component, String typeId, ComponentType relatedType, List<RawParameter> rest, List<String> keys) {
            // The related component takes its owner's identifier, groups and relations.
            Component related = new Component(typeId, relatedType, component.getExternalIdentifier(), component,
                component.getComponentGroups(), relations(typeId));
            related.setParent(component);
            component.getRelatedComponentsFoundMap().put(typeId, related);
            // Inserted right after its owner, so its own related components follow it and the
            // Transpiler sees them in that order.
            components.add(components.indexOf(component) + 1, related);
            // Shares the owner's header range, since it has no text of its own.
            headers.put(related, headers.get(component));
            // Adds the related type's keys so unknown property suggestions on the owner include
            // them.
            relatedType.getProperties().values().forEach(cp -> keys.add(cp.getGroupName() + "." + cp.getPropertyName()));
            for (Iterator<RawParameter> it = rest.iterator(); it.hasNext();) {
                RawParameter rawParameter = it.next();
                // The key is built with the owner's type default group, because the parameters
                // were written in the owner's block.
                String propertyId = propertyIdOf(relatedType, key(component.getComponentType(), rawParameter));
                if (propertyId != null) {
                    addParameter(related, propertyId, metametadata.getProperties().get(propertyId),
                        relatedType.getProperties().get(propertyId), rawParameter, false);
                    it.remove();
                }
            }
            // Finished right away with an empty pending list; parameters still left over stay on
            // the owner and are reported there.
            finish(related);
        }

        /**
         * Reads the files that hold a static file's content or a property's value.
         */
        private void readFiles(Component component, Map<String, ComponentProperty> componentProperties, Map<String, Property> properties) {
            Range header = headers.get(component);
            ComponentType.ExternalFile externalFile = component.getComponentType().getExternalFile();
            if (externalFile != null) {
                // The placeholder in the path template is replaced by the component's external
                // identifier.
                String path = externalFile.getPath().replace(EXTERNAL_IDENTIFIER, component.getExternalIdentifier());
                APEXAppFile file = fileMap.get(path);
                if (file == null) {
                    // A missing external file is an error placed on the component's header.
                    error("File not found: " + path, component.getFilename(), component.getLine(), component.getColumn(), header,
                        ErrorType.REFERENCE_NOT_FOUND, null);
                } else {
                    component.setExternalFilePath(path);
                    // The content is kept as upper-case hex next to the file path.
                    component.setExternalFileHexContent(HexFormat.of().withUpperCase().formatHex(file.getContent()));
                    String propertyId = externalFile.getFileContentPropertyId();
                    // The parameter holds only a placeholder value, not part of the source, while
                    // the real content stays in the hex field.
                    parameter(component, propertyId, properties.get(propertyId), componentProperties.get(propertyId),
                        Transpiler.PLSQL_PLACEHOLDER_EXT_FILE_PARAM_VALUE, false, false, true, header.getStart(), header.getStart(),
                        header.getStart(), header.getEnd(), component.getLine(), component.getColumn(), false, false);
                }
            }
            componentProperties.forEach((propertyId, cp) -> {
                APEXAppFile file = cp.getExternalFilePath() == null ? null
                    : fileMap.get(cp.getExternalFilePath().replace(EXTERNAL_IDENTIFIER, component.getExternalIdentifier()));
                if (file != null) {
                    // Unlike defaults, file content counts as source, so it is validated and its
                    // references are checked later.
                    ComponentParameter parameter = parameter(component, propertyId, properties.get(propertyId), cp, file.toString(),
                        false, true, true, header.getStart(), header.getStart(), header.getStart(), header.getEnd(),
                        component.getLine(), component.getColumn(), false, false);
                    parameter.setMultilineFile(true);
                }
            });
        }

        /**
         * Looks the plug-in named by the component up among the native plug-ins, the app's own and
         * the central theme app's, for the plug-in types of the component type.
         */
        private List<ComponentPlugin.CustomAttribute> resolvePlugin(Component component) {
            ComponentType.Plugin definition = component.getComponentType().getPlugin();
            ComponentParameter typeParameter = component.getParameters().get(definition.getPropertyId());
            Set<String> names = new TreeSet<>();
            Component found = null;
            String foundType = null;
            boolean isNative = false;
            boolean isCentral = false;
            // Names from every plug-in type are gathered for the suggestions, but the plug-in is
            // taken from the first type under which the name is found.
            for (String pluginType : definition.getTypes()) {
                Map<String, Component> nativePlugins = pluginsLoader == null ? Map.of()
                    : pluginsLoader.getPluginTypesMap().getOrDefault(pluginType, Map.of());
                Map<String, Component> centralPlugins = pluginsLoader == null || ctx.getCentralThemeAppId() == null ? Map.of()
                    : pluginsLoader.getCentralThemePluginTypesMapPerAppId().getOrDefault(ctx.getCentralThemeAppId(), Map.of())
                        .getOrDefault(pluginType, Map.of());
                Map<String, Component> appPlugins = new HashMap<>();
                // The app's own plug-ins are the registered plug-in components whose type property
                // equals this plug-in type, keyed by their name property.
                ctx.getReferencablesMap().getOrDefault(metametadata.getPlugins().getComponentTypeId(), Map.of()).values()
                    .forEach(plugins -> plugins.values().forEach(parameters -> parameters.stream().map(ComponentParameter::getComponent)
                        .filter(plugin -> plugin.getParameters().get(metametadata.getPlugins().getTypePropertyId()) != null
                            && pluginType.equals(plugin.getParameters().get(metametadata.getPlugins().getTypePropertyId()).getValue()))
                        .forEach(plugin -> appPlugins.put(plugin.getParameters().get(metametadata.getPlugins().getApexLangNamePropertyId()).getValue(), plugin))));
                names.addAll(nativePlugins.keySet());
                names.addAll(appPlugins.keySet());
                names.addAll(centralPlugins.keySet());
                if (found == null && typeParameter != null) {
                    String name = typeParameter.getValue();
                    // Lookup order is native first, then the app's own, then the central theme
                    // app's.
                    found = nativePlugins.containsKey(name) ? nativePlugins.get(name)
                        : appPlugins.containsKey(name) ? appPlugins.get(name) : centralPlugins.get(name);
                    foundType = pluginType;
                    isNative = nativePlugins.containsKey(name);
                    // Central only when found and neither native nor the app's own.
                    isCentral = found != null && !isNative && !appPlugins.containsKey(name);
                }
            }
            // Without a type parameter there is nothing to resolve and no error here; the required
            // check in finish may still report it.
            if (typeParameter == null) {
                return List.of();
            }
            typeParameter.setSuggestions(APEXLangSuggestion.fromStrings(names, SuggestionType.VALUE));
            if (found == null) {
                // Column of the value, moved right by the distance from the parameter's start to
                // its value's start.
                error("Plug-in not found: " + typeParameter.getValue(), component.getFilename(), typeParameter.getLine(),
                    typeParameter.getColumn() + typeParameter.getValueRange().getStart() - typeParameter.getRange().getStart(),
                    typeParameter.getValueRange(), ErrorType.PLUGIN_NOT_FOUND, typeParameter.getSuggestions());
                return List.of();
            }
            ComponentPlugin plugin;
            // ComponentPlugin reads the plug-in's parts through the children map, so that map must
            // be filled before finish runs.
            try {
                plugin = new ComponentPlugin(found, definition.getApi().getExpression(), children, metametadata,
                    isNative, foundType, definition.getAttributeScopes(), isCentral);
            } catch (RuntimeException e) {
                // A custom attribute without a valid number or type, reported in the plug-in's own file
                error("Plug-in not valid: " + typeParameter.getValue(), component.getFilename(), typeParameter.getLine(),
                    typeParameter.getColumn(), typeParameter.getValueRange(), ErrorType.PLUGIN_NOT_FOUND, typeParameter.getSuggestions());
                return List.of();
            }
            component.setComponentPlugin(plugin);
            component.setPluginType(new PluginType(foundType, definition.getPropertyId(), definition.getApi()));
            APEXLangStringDataType data = (APEXLangStringDataType) typeParameter.getData();
            // The type parameter's data now holds the plug-in's name and the found plug-in's
            // external identifier.
            data.setData(plugin.getName());
            data.setPluginExternalIdentifier(found.getExternalIdentifier());
            return plugin.getCustomAttributes();
        }

        /**
         * Checks the component's references to other components, in its scope or in the central
         * theme app, and its action templates and positions against its plug-in's.
         */
        private void resolveReferences(Component component) {
            for (ComponentParameter parameter : component.getParameters().values()) {
                LOV lov = parameter.getProperty().getLov();
                // Only values from the source that have a list of values are checked; defaults and
                // placeholders are skipped.
                if (!parameter.isInSource() || lov == null) {
                    continue;
                }
                Range value = parameter.getValueRange();
                int column = parameter.getColumn() + value.getStart() - parameter.getRange().getStart();
                if (lov.getType() == LOVType.COMPONENT) {
                    parameter.setSuggestions(APEXLangSuggestion.fromStrings(
                        getAvailableReferences(parameter.getProperty(), component, ctx), SuggestionType.VALUE));
                    String scope = parameter.getScope();
                    // Names visible in the component's scope are accepted first, with the
                    // parameter's own scope and filter.
                    if (references(ctx, lov.getComponentTypeId(), component, scope, parameter.getFilter()).contains(parameter.getValue())) {
                        continue;
                    }
                    APEXLangCompilerContext central = centralThemes.get(ctx.getCentralThemeAppId());
                    // A name found only in the central theme app is accepted and marked central,
                    // with that app's id recorded on the data.
                    if (central != null && references(central, lov.getComponentTypeId(), null, null, null).contains(parameter.getValue())) {
                        ((APEXLangStringDataType) parameter.getData()).setCentral(true);
                        ((APEXLangStringDataType) parameter.getData()).setRefAppId(ctx.getCentralThemeAppId());
                        continue;
                    }
                    error("Reference not found: " + parameter.getValue(), component.getFilename(), parameter.getLine(), column, value,
                        ErrorType.REFERENCE_NOT_FOUND, parameter.getSuggestions());
                } else if (lov.getType() == LOVType.PLUGIN_ACTION_TEMPLATES || lov.getType() == LOVType.PLUGIN_ACTION_POSITIONS) {
                    // The nearest component, itself or an ancestor, that has a resolved plug-in
                    // supplies the allowed values.
                    Component holder = component;
                    while (holder != null && holder.getComponentPlugin() == null) {
                        holder = holder.getParent();
                    }
                    // Without such a plug-in the set is empty, so every value fails.
                    Set<String> allowed = holder == null ? Set.of() : lov.getType() == LOVType.PLUGIN_ACTION_TEMPLATES
                        ? holder.getComponentPlugin().getActionTemplates() : holder.getComponentPlugin().getActionPositions();
                    parameter.setSuggestions(APEXLangSuggestion.fromStrings(allowed, SuggestionType.VALUE));
                    if (!allowed.contains(parameter.getValue())) {
                        error("Value not in the list of values: " + parameter.getValue(), component.getFilename(), parameter.getLine(),
                            column, value, ErrorType.LOV_NOT_FOUND, parameter.getSuggestions());
                    }
                }
            }
        }

        private void error(String message, String file, int line, int column, Range range, ErrorType type,
                List<APEXLangSuggestion> suggestions) {
            // The message also fills the second text argument, and the range start fills both
            // offset arguments.
            errors.add(new APEXLangSyntaxError(line, column, message, range.getStart(), message, range.getStart(), range.getEnd(),
                file, type, suggestions));
        }
    }
}
