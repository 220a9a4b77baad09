/*
 * Tests plug-in handling: native plug-ins, central theme templates and the example app's own
 * plug-ins, together with their custom attributes, feature conditions and not-found errors.
 * compileRegion wraps the given property lines in region r of page 3 and compiles the example app
 * with that page added. Most assertions look at error messages or at fragments of the generated
 * PL/SQL, where each plug-in's type prefix and its custom attributes appear.
 */
package oracle.apexlang;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import oracle.apexlang.core.APEXLangCompilationResult;
import oracle.apexlang.core.APEXLangCompilerContext;
import oracle.apexlang.core.APEXLangMissingRequiredPropertyError;
import oracle.apexlang.core.APEXLangSuggestion;
import oracle.apexlang.core.APEXLangSyntaxError;
import oracle.apexlang.core.APEXLangSyntaxError.ErrorType;

class PluginsTest {

    /**
     * The region lines must be indented and end with a newline, because they are placed between
     * "title : R" and the region's closing parenthesis.
     */
    private static APEXLangCompilationResult compileRegion(String region) {
        return TestApps.compile(TestApps.app("pages/p00003-three.apx", "page 3 (\n    name : Three\n    region r (\n        title : R\n"
            + region + "    )\n)\n"));
    }

    @Test
    void usesNativeAppAndCentralThemePlugins() throws Exception {
        // The native plug-in source and the central theme each compile on their own without any
        // message.
        assertEquals(List.of(), TestApps.messages(TestApps.COMPILER.compile(APEXLangCompiler.getNativePluginsSource(), new APEXLangCompilerContext())));
        assertEquals(List.of(), TestApps.messages(TestApps.COMPILER.compile(TestApps.CENTRAL_THEME, new APEXLangCompilerContext())));
        // The loader's REGION TYPE map holds only these three region types; card and highlight
        // come from the theme and the app.
        assertEquals(List.of("chart", "classic-report", "static-content"), TestApps.LOADER.getPluginTypesMap().get("REGION TYPE").keySet().stream().sorted().toList());
        String script = TestApps.compile(TestApps.read("example/app")).getPlsqlOutput();

        // Each plug-in kind gets its own type prefix: NATIVE_ for native, PLUGIN_ for the app's,
        // TMPL_ for a theme template; the static id stays the name used in the source.
        assertTrue(script.contains("p_type => 'NATIVE_CLASSIC_REPORT', p_plugin_static_id => 'classic-report'"));
        assertTrue(script.contains("p_type => 'PLUGIN_COM_EXAMPLE_HIGHLIGHT', p_plugin_static_id => 'highlight'"));
        assertTrue(script.contains("p_type => 'TMPL_CARD', p_plugin_static_id => 'card'"));
        // custom attributes inside the plug-in block; a list of values of the app's plug-in
        assertTrue(script.contains("p_name => 'employees', \np_attributes => apx_api.attributes(\np_attribute_01 => '25'));"));
        assertTrue(script.contains("p_attributes => apx_api.attributes(\np_attribute_01 => '#ff0000'));"));
    }

    @Test
    void findsTheAppsPluginsThroughACopiedContext() {
        // The full context is built from the whole example app; only three parts of it are copied
        // into an empty context below.
        APEXLangCompilerContext full = TestApps.COMPILER.getCompilerContext(TestApps.read("example/app"));
        APEXLangCompilerContext copy = new APEXLangCompilerContext();
        copy.setCentralThemeAppId(full.getCentralThemeAppId());
        copy.setGlobalPage(full.getGlobalPage());
        copy.getReferencablesMap().putAll(full.getReferencablesMap());
        Map<String, APEXAppFile> page = Map.of("pages/p00001-home.apx", TestApps.read("example/app").get("pages/p00001-home.apx"));

        // Page 1 compiles alone with the copy, and the highlight color still resolves, so the
        // copied parts are enough to find the app's plug-ins.
        APEXLangCompilationResult result = TestApps.COMPILER.compile(page, copy);

        assertEquals(List.of(), TestApps.messages(result));
        assertTrue(result.getPlsqlOutput().contains("p_attribute_01 => '#ff0000'"));
    }

    @Test
    void checksCustomAttributes() {
        // "blue" is not among the values the highlight plug-in allows for color, and the two
        // allowed values are offered.
        List<APEXLangSyntaxError> lov = TestApps.errors(compileRegion("        type : highlight\n        plugin-settings.color : blue\n"), ErrorType.LOV_NOT_FOUND);
        assertEquals(List.of("green", "red"), lov.get(0).getSuggestions().stream().map(APEXLangSuggestion::getValue).toList());

        // The %s slot takes extra item lines, each indented and ending with a newline.
        String item = "        item P3_A (\n            type : select-list\n            list.lov : departments\n%s        )\n";
        // Setting display-null to true makes null-text required.
        APEXLangCompilationResult required = compileRegion(item.formatted("            settings.display-null : true\n"));
        List<APEXLangSyntaxError> missing = TestApps.errors(required, ErrorType.MISSING_REQUIRED_PROPERTY);
        assertEquals(1, missing.size());
        assertEquals("null-text", ((APEXLangMissingRequiredPropertyError) missing.get(0)).getMissingProperty().getName());
        APEXLangCompilationResult defaulted = compileRegion(item.formatted(""));
        assertEquals(List.of(), TestApps.messages(defaulted));
        // Without settings, display-null takes its default and is written as attribute 01 with the
        // value 'N'.
        assertTrue(defaulted.getPlsqlOutput().contains("p_attributes => apx_api.attributes(\np_attribute_01 => 'N'));"));
        // A setting that classic-report does not define is reported as unknown.
        assertEquals(List.of("Unknown property: settings.rows"), TestApps.messages(compileRegion("        type : classic-report\n"
            + "        source.sql : select 1 from dual\n        settings.rows : 5\n")));
    }

    @Test
    void appliesFeatureConditions() {
        // the SQL source is required for plug-ins with the SOURCE_SQL feature only
        assertEquals(List.of(), TestApps.messages(compileRegion("        type : static-content\n")));
        assertEquals(List.of("Missing required property: source.sql"), TestApps.messages(compileRegion("        type : classic-report\n")));
        // an action's label is required where its template has the LABEL feature
        String action = "        type : card\n        action a (\n            template : button\n            position : %s\n        )\n";
        // With position primary the label is reported as missing.
        assertEquals(List.of("Missing required property: identification.label"), TestApps.messages(compileRegion(action.formatted("primary"))));
        // "side" is rejected, and primary is the only position offered for this card and template.
        List<APEXLangSyntaxError> position = TestApps.errors(compileRegion(action.formatted("side")), ErrorType.LOV_NOT_FOUND);
        assertEquals(List.of("primary"), position.get(0).getSuggestions().stream().map(APEXLangSuggestion::getValue).toList());
    }

    @Test
    void reportsMissingPluginsWithTheAvailableNames() {
        // An unknown region type gives one error that lists every region type available: native
        // ones, the theme's and the app's, in alphabetical order.
        List<APEXLangSyntaxError> errors = TestApps.errors(compileRegion("        type : carousel\n"), ErrorType.PLUGIN_NOT_FOUND);

        assertEquals(1, errors.size());
        assertEquals("Plug-in not found: carousel", errors.get(0).getMsg());
        assertEquals(List.of("card", "chart", "classic-report", "highlight", "static-content"),
            errors.get(0).getSuggestions().stream().map(APEXLangSuggestion::getValue).toList());

        // a plug-in whose custom attribute lacks its number is reported where it is used too
        String plugin = TestApps.read("example/app").get("plugins/region/highlight/plugin.apx").toString().replace("        attribute : 1\n", "");
        APEXLangCompilationResult broken = TestApps.compile(TestApps.app("plugins/region/highlight/plugin.apx", plugin));
        // The errors come in order: the missing property in the plug-in file, the plug-in marked
        // not valid, then its setting unknown where a page uses it.
        assertEquals(List.of("Missing required property: identification.attribute", "Plug-in not valid: highlight",
            "Unknown property: plugin-settings.color"), TestApps.messages(broken));
        // The page that uses the broken plug-in still produces its other regions, such as notice.
        assertTrue(broken.getPlsqlOutput().contains("p_name => 'notice'"));
    }
}
