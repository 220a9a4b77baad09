/*
 * Tests how the compiler reports errors and warnings on a page source added to the example app.
 * compilePage stores each source under PAGE with TestApps.app and compiles it with a fresh
 * context. The tests then pick errors by ErrorType and check their message, 1-based line, 0-based
 * column, character range and suggestions. Several tests also search the PL/SQL output for calls
 * from the valid parts of the same source, so one bad property must not stop the rest from
 * compiling.
 */
package oracle.apexlang;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import oracle.apexlang.core.APEXLangCompilationResult;
import oracle.apexlang.core.APEXLangMissingRequiredPropertyError;
import oracle.apexlang.core.APEXLangSuggestion;
import oracle.apexlang.core.APEXLangSyntaxError;
import oracle.apexlang.core.APEXLangSyntaxError.ErrorType;
import oracle.apexlang.core.APEXLangWarning;
import oracle.apexlang.core.APEXLangWarning.WarningType;
import oracle.apexlang.core.Component;

class CompilationErrorsTest {

    /**
     * The file name holds page number 3 in five digits, matching the "page 3" header of every
     * source here; page() finds the compiled page by this exact name.
     */
    private static final String PAGE = "pages/p00003-test.apx";

    private static APEXLangCompilationResult compilePage(String source) {
        return TestApps.compile(TestApps.app(PAGE, source));
    }

    /**
     * Requires exactly one error of the type and returns it; on failure the assertion prints every
     * message of the result, so unexpected extra errors show up.
     */
    private static APEXLangSyntaxError only(APEXLangCompilationResult result, ErrorType type) {
        List<APEXLangSyntaxError> errors = TestApps.errors(result, type);
        assertEquals(1, errors.size(), () -> TestApps.messages(result).toString());
        return errors.get(0);
    }

    private static Component page(APEXLangCompilationResult result) {
        // Optional.get throws NoSuchElementException when no compiled component came from PAGE,
        // which fails the calling test.
        return result.getComponentsParameters().stream().filter(c -> PAGE.equals(c.getFilename())).findFirst().get();
    }

    private static List<String> values(List<APEXLangSuggestion> suggestions) {
        return suggestions.stream().map(APEXLangSuggestion::getValue).toList();
    }

    @Test
    void reportsSyntaxErrorsOfLexerAndParser() {
        APEXLangCompilationResult unclosed = compilePage("page 3 (\n    name : Three\n");
        APEXLangSyntaxError error = only(unclosed, ErrorType.SYNTAX);
        assertEquals(PAGE, error.getFilename());
        assertEquals(3, error.getLine());

        APEXLangSyntaxError stray = only(compilePage("page 3 (\n    name : Three\n    % \n)\n"), ErrorType.SYNTAX);
        assertEquals(3, stray.getLine());
        // Columns count from 0: "    % " has four spaces before the percent sign, so it sits at
        // column 4.
        assertEquals(4, stray.getColumn());
    }

    @Test
    void reportsComponentsOfUnknownTypesOrOutOfPlace() {
        String source = "page 3 (\n    name : Three\n    widget w (\n    )\n    lov l (\n        query : select 1 from dual\n    )\n"
            + "    region r (\n        title : R\n        item P3_A (\n        )\n    )\n)\n";
        APEXLangCompilationResult result = compilePage(source);

        List<APEXLangSyntaxError> errors = TestApps.errors(result, ErrorType.SYNTAX);
        assertEquals(List.of("Unknown component type: widget", "A lov cannot be placed here"), errors.stream().map(APEXLangSyntaxError::getMsg).toList());
        assertEquals(3, errors.get(0).getLine());
        // Range offsets count from the start of the whole file, so the start is where the type
        // keyword "widget" begins.
        assertEquals(source.indexOf("widget w"), errors.get(0).getRange().getStart());
        // The suggestions for a misplaced lov are the component types allowed at that spot; they
        // are sorted because their order is not part of the contract.
        assertEquals(List.of("button", "region"), values(errors.get(1).getSuggestions()).stream().sorted().toList());
        // the rest of the page still compiles
        assertTrue(result.getPlsqlOutput().contains("p_name => 'P3_A'"));
    }

    @Test
    void reportsUnknownPropertiesWithTheNamesValidThere() {
        // "colour" is unknown at page level, and "size" is unknown inside the appearance group, so
        // the test expects two errors.
        String source = "page 3 (\n    name : Three\n    colour : red\n    appearance (\n        size : 3\n    )\n)\n";
        APEXLangCompilationResult result = compilePage(source);

        List<APEXLangSyntaxError> errors = TestApps.errors(result, ErrorType.INVALID_PROPERTY);
        assertEquals(2, errors.size());
        APEXLangSyntaxError colour = errors.get(0);
        assertEquals(3, colour.getLine());
        assertEquals(source.indexOf("colour"), colour.getRange().getStart());
        // The range end is inclusive: "colour" has six characters, so it ends at start + 5, the
        // index of its final r.
        assertEquals(source.indexOf("colour") + 5, colour.getRange().getEnd());
        // At the top level the suggestions use qualified names that include the group, such as
        // appearance.title.
        assertTrue(values(colour.getSuggestions()).containsAll(List.of("alias", "appearance.title", "help.text")));
        // Inside a group the suggestions are bare names; this list is compared without sorting, so
        // its alphabetical order is also asserted.
        assertEquals(List.of("dialog-height", "dialog-width", "mode", "title"), values(errors.get(1).getSuggestions()));
        assertTrue(result.getPlsqlOutput().contains("p_name => 'Three'"));
    }

    @Test
    void reportsValuesThatTheirDataTypeRejects() {
        // Each row holds an item snippet placed inside region r, the ErrorType expected for it,
        // and the exact message.
        Object[][] cases = {
            {"item P3_A (\n            validation.required : yes\n        )", ErrorType.INVALID_PROPERTY, "Invalid boolean type: yes"},
            {"item P3_A (\n            layout.sequence : ten\n        )", ErrorType.INVALID_PROPERTY, "Invalid integer: ten"},
            {"item P3_A (\n            layout.sequence : 1000\n        )", ErrorType.INVALID_PROPERTY, "Integer out of range: 1000. Valid integer between (1 - 999)"},
            {"item P3_A (\n            appearance.width : 100.5\n        )", ErrorType.INVALID_PROPERTY, "Number out of range: 100.5. Valid number between (0 - 100)"},
            {"item P3_A (\n            appearance.width : 12.345\n        )", ErrorType.INVALID_PROPERTY, "Number max digit length exceeded. Max digit length is 4"},
            {"item P3_A (\n            label : " + "x".repeat(256) + "\n        )", ErrorType.INVALID_PROPERTY, "String value too large, maximum 255 bytes"},
            {"item P3_A (\n            source.default-date : 2024-01-15\n        )", ErrorType.INVALID_PROPERTY, "Invalid date: 2024-01-15 Example of valid format is 2011-12-03T10:15:30"},
            {"item P3_A (\n            source.default-date : 2024-01-15T09:00:00.5+01:00\n        )", ErrorType.INVALID_PROPERTY, "Invalid date: 2024-01-15T09:00:00.5+01:00 Example of valid format is 2011-12-03T10:15:30"},
            {"item p3_a (\n        )", ErrorType.VALUE_NOT_UPPERCASE, "String value must be upper case"},
            {"item P3_A-B (\n        )", ErrorType.INVALID_PROPERTY, "String contains one or more restricted characters: [^a-zA-Z0-9_]"},
            {"item P3_A (\n            label : ```\n                two\n                lines\n                ```\n        )", ErrorType.INVALID_PROPERTY, "Multiline text not allowed"},
        };
        for (Object[] c : cases) {
            String source = "page 3 (\n    name : Three\n    region r (\n        title : R\n        " + c[0] + "\n    )\n)\n";
            APEXLangSyntaxError error = only(compilePage(source), (ErrorType) c[1]);
            assertEquals(c[2], error.getMsg());
            // Recomputes the line from the range start by counting the pieces of the text before
            // it; split with limit -1 keeps a trailing empty piece, so "a\n" gives 2 pieces, the
            // line of the start, where a plain split would give 1.
            assertEquals(source.substring(0, error.getRange().getStart()).split("\n", -1).length, error.getLine(), error.getMsg());
        }
        // Six digits in "000003" exceed the five-digit limit of the page number; the value 3
        // itself is within range.
        APEXLangSyntaxError length = only(TestApps.compile(TestApps.app("pages/p00003-test.apx", "page 000003 (\n    name : Three\n)\n")), ErrorType.INVALID_PROPERTY);
        assertEquals("Integer max digit length exceeded : 6. Max digit length is 5", length.getMsg());
        APEXLangSyntaxError lower = only(compilePage("page 3 (\n    name : Three\n    alias : Three\n)\n"), ErrorType.VALUE_NOT_LOWERCASE);
        // The lower-case error points at the value: four spaces, "alias" and " : " put "Three" at
        // column 12.
        assertEquals(12, lower.getColumn());
        // The example application.apx is reused with its version turned into "one"; this only
        // works if the file contains "version : 1.2" exactly, otherwise replace changes nothing
        // and only() finds no error.
        APEXLangSyntaxError regex = only(TestApps.compile(TestApps.app("application.apx",
            TestApps.read("example/app").get("application.apx").toString().replace("version : 1.2", "version : one"))), ErrorType.INVALID_PROPERTY);
        assertEquals("The version must look like 1.0", regex.getMsg());
    }

    @Test
    void checksStaticListsOfValues() {
        String source = "page 3 (\n    name : Three\n    appearance.mode : fullscreen\n)\n";
        APEXLangCompilationResult result = compilePage(source);

        APEXLangSyntaxError error = only(result, ErrorType.LOV_NOT_FOUND);
        assertEquals(source.indexOf("fullscreen"), error.getRange().getStart());
        // Suggestions list only the values that are still current; "popup" is accepted but not
        // offered.
        assertEquals(List.of("modal", "normal"), values(error.getSuggestions()));
        var parameter = page(result).getParameters().get("page-mode");
        // The property appearance.mode is stored under the parameter id "page-mode", which carries
        // the same suggestions as the error.
        assertEquals(List.of("modal", "normal"), values(parameter.getSuggestions()));

        String popup = compilePage("page 3 (\n    name : Three\n    appearance.mode : popup\n)\n").getPlsqlOutput();
        // The value "modal" goes into the script upper-cased; dialog-width is set because modal
        // mode makes it required.
        assertTrue(compilePage("page 3 (\n    name : Three\n    appearance.mode : modal\n    appearance.dialog-width : 300\n)\n")
            .getPlsqlOutput().contains("p_page_mode => 'MODAL'"));
        // a deprecated value is accepted and left out of the script
        assertTrue(popup.contains("p_name => 'Three'") && !popup.contains("POPUP"));
    }

    @Test
    void reportsMissingRequiredPropertiesOnlyWhileVisible() {
        // Mode modal makes dialog-width required, and the page has no name, so two errors are
        // expected.
        String source = "page 3 (\n    appearance.mode : modal\n)\n";
        APEXLangCompilationResult result = compilePage(source);

        List<APEXLangSyntaxError> missing = TestApps.errors(result, ErrorType.MISSING_REQUIRED_PROPERTY);
        // The names are sorted because the order of the two errors is not asserted.
        assertEquals(List.of("dialog-width", "name"), missing.stream()
            .map(e -> ((APEXLangMissingRequiredPropertyError) e).getMissingProperty().getName()).sorted().toList());
        // This error is anchored at offsets 0 to 5 inclusive, the span of the "page 3" header.
        assertEquals(0, missing.get(0).getRange().getStart());
        assertEquals(5, missing.get(0).getRange().getEnd());
        // the default of a property applies while it is visible
        assertEquals("480", page(result).getParameters().get("page-dialog-height").getValue());

        APEXLangCompilationResult normal = compilePage("page 3 (\n    name : Three\n)\n");
        assertEquals(0, normal.getErrors().length);
        // In the default mode the dialog properties are hidden, so there are no errors and the
        // dialog-height default is never added.
        assertEquals(null, page(normal).getParameters().get("page-dialog-height"));
    }

    @Test
    void warnsAboutIgnoredAndMismatchedFiles() {
        // A root file that is not a known kind, an lov in a file named as a page, and a plug-in
        // named shiny in folder "other": only the first is ignored, and the last two are flagged
        // as mismatched.
        APEXLangCompilationResult result = TestApps.compile(TestApps.app(
            "notes.apx", "page 9 (\n)\n",
            "pages/p00009-lov.apx", "lov nine (\n    query : select 1 from dual\n)\n",
            "plugins/region/other/plugin.apx", "plugin shiny (\n    type : region\n    internal-name : SHINY\n)\n"));

        // A TreeMap groups the file names by warning type so each type can be looked up directly.
        Map<WarningType, List<String>> warnings = new java.util.TreeMap<>();
        for (APEXLangWarning warning : result.getWarnings()) {
            warnings.computeIfAbsent(warning.getWarningType(), k -> new java.util.ArrayList<>()).add(warning.getFilename());
        }
        assertEquals(List.of("notes.apx"), warnings.get(WarningType.FILE_IGNORED));
        assertEquals(List.of("pages/p00009-lov.apx", "plugins/region/other/plugin.apx"), warnings.get(WarningType.FILENAME_MISMATCH).stream().sorted().toList());
        // Warnings do not add errors.
        assertEquals(0, result.getErrors().length);
    }

    @Test
    void compilesOnePageFileAlone() {
        // The authorization line is removed so the page needs no authorization component from the
        // rest of the app.
        String page = TestApps.read("example/app").get("pages/p00002-employee.apx").toString().replace("    security.authorization : admins\n", "");

        // The map holds only this one page, without application.apx or any shared components.
        APEXLangCompilationResult result = TestApps.compile(Map.of("pages/p00002-employee.apx", new APEXAppFile(page)));

        assertEquals(0, result.getErrors().length, () -> result.getErrors()[0].getMsg());
        assertTrue(result.getPlsqlOutput().contains("p_name => 'P2_HIREDATE'"));
    }
}
