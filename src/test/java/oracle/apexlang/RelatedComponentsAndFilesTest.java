/*
 * Tests components that the compiler builds alongside another, and properties whose content comes
 * from other files. find picks a compiled component by type id and external identifier from the
 * full example app. The tests cover a region with its related chart, a static file written as
 * uppercase hex into a varchar2 table, and page JavaScript read from its own file.
 */
package oracle.apexlang;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HexFormat;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import oracle.apexlang.core.APEXLangCompilationResult;
import oracle.apexlang.core.Component;
import oracle.apexlang.core.ComponentParameter;

class RelatedComponentsAndFilesTest {

    /**
     * findFirst().get() throws when nothing matches, so a missing component fails the test.
     */
    private static Component find(APEXLangCompilationResult result, String typeId, String identifier) {
        return result.getComponentsParameters().stream()
            .filter(c -> c.getTypeId().equals(typeId) && c.getExternalIdentifier().equals(identifier)).findFirst().get();
    }

    @Test
    void createsTheRelatedComponentOfARegion() {
        APEXLangCompilationResult result = TestApps.compile(TestApps.read("example/app"));
        Component region = find(result, "region", "salaries");
        // The chart is registered under the key "chart" in the region's related-components map.
        Component chart = region.getRelatedComponentsFoundMap().get("chart");

        // The region itself comes first in the list of all related components, followed by the
        // chart.
        assertEquals(List.of(region, chart), region.getAllRelatedComponents());
        assertEquals("BAR", chart.getParameters().get("chart-type").getValue());
        String script = result.getPlsqlOutput();
        int regionCall = script.indexOf("p_name => 'salaries'");
        int chartCall = script.indexOf("apx_api.create_chart(p_region => 'salaries', ");
        // The chart call must come after the region it references in the script; both indexes must
        // also be found.
        assertTrue(0 < regionCall && regionCall < chartCall);
        assertTrue(script.contains("p_animate => 'Y'"));

        // The first %s fills the region type and the second adds extra property lines.
        String page = "page 3 (\n    name : Three\n    region r (\n        title : R\n        type : %s\n        source.sql : select 1 from dual\n%s    )\n)\n";
        assertEquals(List.of("Missing required property: chart.type"),
            TestApps.messages(TestApps.compile(TestApps.app("pages/p00003-three.apx", page.formatted("chart", "")))));
        // the relation applies only to plug-ins with the CHART feature
        assertEquals(List.of("Unknown property: chart.type"),
            TestApps.messages(TestApps.compile(TestApps.app("pages/p00003-three.apx", page.formatted("classic-report", "        chart.type : bar\n")))));
    }

    @Test
    void readsStaticFilesAsHex() {
        APEXLangCompilationResult result = TestApps.compile(TestApps.read("example/app"));
        Component file = find(result, "static-file", "app.css");
        // The expected text is the file's raw bytes as uppercase hex.
        String hex = HexFormat.of().withUpperCase().formatHex(TestApps.read("example/app").get("shared-components/files/app.css").getContent());

        assertEquals("shared-components/files/app.css", file.getExternalFilePath());
        // The whole of this small file fits in the first table entry.
        assertTrue(result.getPlsqlOutput().contains("wwv_flow_imp.g_varchar2_table(1) := '" + hex + "';\n"));
        assertTrue(result.getPlsqlOutput().contains("p_file_content => wwv_flow_imp.varchar2_to_blob(wwv_flow_imp.g_varchar2_table)"));

        Map<String, APEXAppFile> files = TestApps.app();
        // app() with no pairs returns a fresh copy of the example app; removing the css leaves a
        // static-file component whose path no longer exists.
        files.remove("shared-components/files/app.css");
        assertEquals(List.of("File not found: shared-components/files/app.css"), TestApps.messages(TestApps.compile(files)));
    }

    @Test
    void readsAPropertyFromItsOwnFile() {
        APEXLangCompilationResult result = TestApps.compile(TestApps.read("example/app"));
        ComponentParameter javascript = find(result, "page", "1").getParameters().get("page-javascript");

        // The JavaScript comes from pages/p1.js, and its value is the file's full text.
        assertTrue(javascript.isMultilineFile());
        assertEquals(TestApps.read("example/app").get("pages/p1.js").toString(), javascript.getValue());
        assertTrue(result.getPlsqlOutput().contains("p_javascript_code => 'function refreshEmployees() {\n"));
        // Page 2 has no JavaScript file, so the parameter is absent rather than empty.
        assertEquals(null, find(result, "page", "2").getParameters().get("page-javascript"));
    }
}
