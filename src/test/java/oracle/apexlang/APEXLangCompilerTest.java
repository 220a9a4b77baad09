/*
 * Drives the compiler end to end through the TestApps helpers, which take files read from disk or
 * an in-memory map of paths to APEXAppFile and return a compilation result. The tests then search
 * the generated PL/SQL script text and check the error list, while one case calls the static text
 * normalizer directly.
 */
package oracle.apexlang;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import oracle.apexlang.core.APEXLangCompilationResult;

class APEXLangCompilerTest {

    @Test
    void compilesAnApplicationIntoItsInstallScript() {
        APEXLangCompilationResult result = TestApps.compile(TestApps.read("example/app"));
        String script = result.getPlsqlOutput();

        // The message supplier runs only when the assertion fails, so indexing the first error
        // happens only when at least one error exists.
        assertEquals(0, result.getErrors().length, () -> result.getErrors()[0].getMsg());
        assertTrue(script.contains("apx_api.import_begin(\n  p_version => '2024.11.30',\n  p_release => '24.2',\n"
            + "  p_workspace_id => 1000,\n  p_application_id => 100,\n  p_id_offset => 0,\n  p_owner => 'DEMO',\n"
            + "  p_central_theme_app_id => 900);"));
        assertTrue(script.contains("begin\napx_api.import_end;\n"));
        // one API call per component, the manifest's first
        assertEquals(result.getComponentsParameters().size() + 1, script.split("l_source := '").length - 1);
        int application = script.indexOf("apx_api.create_application(");
        int page = script.indexOf("l_source := 'pages/p00001-home.apx:2:0:page'");
        int region = script.indexOf("l_source := 'pages/p00001-home.apx:10:4:region'");
        int item = script.indexOf("l_source := 'pages/p00001-home.apx:21:8:item'");
        // indexOf returns -1 for a missing marker, so this chain also fails when any marker is
        // absent; the order checks that each parent's call comes before its children's.
        assertTrue(0 < application && application < page && page < region && region < item);
        // :parent_identifier and :grandparent_identifier of a nested item, :current_theme_id
        assertTrue(script.contains("apx_api.create_item(p_page_id => '1', p_region => 'employees', "));
        assertTrue(script.contains("apx_api.create_page(p_theme_id => '42', "));
        assertFalse(script.contains(":current_theme_id"));
        // each value as its data type renders it
        assertTrue(script.contains("p_display_sequence => 20"));
        assertTrue(script.contains("p_width_percent => 50.5"));
        assertTrue(script.contains("p_is_hot => 'Y'"));
        assertTrue(script.contains("p_default_date => to_date('2024-01-15T09:00:00', 'YYYY-MM-DD\"T\"HH24:MI:SS')"));
        assertTrue(script.contains("p_tags => 'personal:searchable'"));
        assertTrue(script.contains("p_source => wwv_flow_string.join_clob(wwv_flow_t_varchar2(\n'select empno, ename, job',\n"
            + "'  from emp',\n' where deptno = :P1_DEPTNO'))"));
        assertTrue(script.contains("p_page_mode => 'MODAL'"));
    }

    @Test
    void normalizesMultiLineText() {
        // The fence lines are dropped and the common four-space indent is removed, so the nested
        // line keeps its extra two spaces and the escaped fence stays as text.
        assertEquals("a\n  b\n\\```", APEXLangCompiler.getNormalizedText("```\n    a\n      b\n    \\```\n    ```"));
        assertEquals("", APEXLangCompiler.getNormalizedText("```\n```"));
        // A lone fence with no closing fence gives null, like plain text, while an empty fenced
        // block gives an empty string.
        assertNull(APEXLangCompiler.getNormalizedText("```"));
        assertNull(APEXLangCompiler.getNormalizedText("plain text"));
    }

    @Test
    void compilesWithoutManifest() {
        Map<String, APEXAppFile> files = Map.of("pages/p00001-home.apx", new APEXAppFile("page 1 (\n    name : Home\n)\n"));

        APEXLangCompilationResult result = TestApps.compile(files);

        assertEquals(0, result.getErrors().length);
        // Without a manifest the script has no import_begin header, yet the page component is
        // still emitted.
        assertFalse(result.getPlsqlOutput().contains("import_begin"));
        assertTrue(result.getPlsqlOutput().contains("p_name => 'Home'"));
    }

    @Test
    void doublesQuotesOfFileNamesInTheScript() {
        Map<String, APEXAppFile> files = Map.of("pages/p00001-o'brien.apx", new APEXAppFile("page 1 (\n    name : Home\n)\n"));

        // The file name ends up in a single-quoted PL/SQL literal, so its apostrophe must appear
        // doubled.
        assertTrue(TestApps.compile(files).getPlsqlOutput().contains("l_source := 'pages/p00001-o''brien.apx:1:0:page';"));
    }
}
