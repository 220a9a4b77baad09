/*
 * Tests reference resolution in the full example app and in page 3 added to it. It checks the
 * generated script for references resolved across files, on the global page and in the central
 * theme app. It also checks that a reference out of scope is reported with the names that are in
 * scope, and what getCompilerContext collects about the app.
 */
package oracle.apexlang;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import oracle.apexlang.core.APEXLangCompilationResult;
import oracle.apexlang.core.APEXLangCompilerContext;
import oracle.apexlang.core.APEXLangSuggestion;
import oracle.apexlang.core.APEXLangSyntaxError;
import oracle.apexlang.core.APEXLangSyntaxError.ErrorType;

class ReferencesTest {

    @Test
    void resolvesReferencesAcrossFilesTheGlobalPageAndTheCentralThemeApp() {
        String script = TestApps.compile(TestApps.read("example/app")).getPlsqlOutput();

        // an LOV of another file, a region of the same page and one of the global page
        assertTrue(script.contains("p_lov => 'departments'"));
        // employees is a region on the same page as the reference, and footer is a region on the
        // global page.
        assertTrue(script.contains("p_region => 'employees'"));
        assertTrue(script.contains("p_region => 'footer'"));
        // a template that only the central theme app defines
        assertTrue(script.contains("p_template => 'standard', p_template_is_central => true, p_template_app_id => '900'"));
        // the not flag where the API takes it
        assertTrue(script.contains("p_authorization => 'admins', p_authorization_is_not => true"));
        // The same authorization appears twice, once negated and once not, so the test expects
        // both flag values.
        assertTrue(script.contains("p_authorization => 'admins', p_authorization_is_not => false"));
    }

    @Test
    void reportsMissingReferencesWithTheAvailableNames() {
        // The button names employees, a region of page 1, from page 3.
        String page = "page 3 (\n    name : Three\n    region here (\n        title : Here\n    )\n"
            + "    button GO (\n        label : Go\n        layout.region : employees\n    )\n)\n";
        APEXLangCompilationResult result = TestApps.compile(TestApps.app("pages/p00003-three.apx", page));

        List<APEXLangSyntaxError> errors = TestApps.errors(result, ErrorType.REFERENCE_NOT_FOUND);
        assertEquals(1, errors.size());
        assertEquals("Reference not found: employees", errors.get(0).getMsg());
        // The range starts at the reference value, not at the property name.
        assertEquals(page.indexOf("employees"), errors.get(0).getRange().getStart());
        // a region of page 1 is out of scope on page 3; the global page's is not
        assertEquals(List.of("footer", "here"), errors.get(0).getSuggestions().stream().map(APEXLangSuggestion::getValue).toList());
    }

    @Test
    void buildsTheCompilerContext() {
        APEXLangCompilerContext ctx = TestApps.COMPILER.getCompilerContext(TestApps.read("example/app"));

        assertEquals("42", ctx.getCurrentTheme());
        // The global page is page 0.
        assertEquals(0, ctx.getGlobalPage());
        assertEquals("900", ctx.getCentralThemeAppId());
        // Region references are filed per page number as a string: the global page 0 and pages 1
        // and 2.
        assertEquals(java.util.Set.of("0", "1", "2"), ctx.getReferencablesMap().get("region").keySet());
        assertEquals(java.util.Set.of("employees", "salaries", "team", "notice"), ctx.getReferencablesMap().get("region").get("1").keySet());
        // Lists of values belong to no page and are filed under a key that is not a page number.
        assertTrue(ctx.getReferencablesMap().get("lov").get("").containsKey("departments"));
    }
}
