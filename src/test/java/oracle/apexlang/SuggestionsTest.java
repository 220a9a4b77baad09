/*
 * Tests editor suggestions at cursor offsets in a fixed page 3 source. at() places the offset
 * right after the first occurrence of some text and asks an APEXLangSuggestionProvider built from
 * the shared compiler, FILES and a context made from those same files. Suggestions are filtered by
 * type and sorted. The fixture has an unknown key, a group, a region with an empty line and a
 * button with unfinished values.
 */
package oracle.apexlang;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import oracle.apexlang.core.APEXLangSuggestion;
import oracle.apexlang.core.APEXLangSuggestion.SuggestionType;
import oracle.apexlang.core.APEXLangSuggestionProvider;

class SuggestionsTest {

    private static final String FILE = "pages/p00003-three.apx";
    private static final String PAGE = "// page three\npage 3 (\n    name : Three\n    colour : red\n    appearance (\n        title : T\n    )\n"
        + "    region r (\n        title : R\n        type : static-content\n        layout.sequence : 5\n\n    )\n"
        + "    button B (\n        label : B\n        layout.region : r\n        appearance.hot : t\n    )\n)\n";
    /**
     * One map is shared by every test, and the last group of assertions checks that asking for
     * suggestions leaves the file unchanged.
     */
    private static final Map<String, APEXAppFile> FILES = TestApps.app(FILE, PAGE);

    /** Suggestions at the offset just after the first occurrence of the text. */
    private static List<APEXLangSuggestion> at(String after) {
        // The text must occur in PAGE: with indexOf returning -1, the offset would land at
        // after.length() - 1.
        int offset = PAGE.indexOf(after) + after.length();
        return new APEXLangSuggestionProvider(TestApps.COMPILER, FILES, TestApps.COMPILER.getCompilerContext(FILES), FILE, offset,
            TestApps.COMPILER::isValidChild, TestApps.LOADER).getSuggestions();
    }

    private static List<String> values(List<APEXLangSuggestion> suggestions, SuggestionType type) {
        return suggestions.stream().filter(s -> s.getType() == type).map(APEXLangSuggestion::getValue).sorted().toList();
    }

    @Test
    void suggestsValuesOfAParameter() {
        assertEquals(List.of("false", "true"), values(at("appearance.hot : "), SuggestionType.VALUE));
        // Regions in scope for the button: r on this page and footer on the global page.
        assertEquals(List.of("footer", "r"), values(at("layout.region : "), SuggestionType.VALUE));
        // The offset sits in the middle of the value "static", yet every region type is offered,
        // so the list is not narrowed by the typed prefix.
        assertEquals(List.of("card", "chart", "classic-report", "highlight", "static-content"), values(at("type : static"), SuggestionType.VALUE));
    }

    @Test
    void suggestsPropertiesJustAfterAnUnknownKey() {
        // Directly after the unknown key, properties valid at page level are offered as
        // replacements.
        List<String> names = values(at("colour"), SuggestionType.PROPERTY_IN_CURRENT_GROUP);
        assertTrue(names.containsAll(List.of("alias", "appearance.mode", "help.text")), names::toString);
    }

    @Test
    void suggestsTheUnsetPropertiesOfAGroup() {
        // After the title line inside the appearance group, only the group's unset properties are
        // offered; title is left out because it is set.
        assertEquals(List.of("dialog-height", "dialog-width", "mode"), values(at("        title : T\n"), SuggestionType.PROPERTY_IN_CURRENT_GROUP));
    }

    @Test
    void suggestsPropertiesGroupsAndChildComponentsAtTheTopOfAComponent() {
        List<APEXLangSuggestion> page = at("colour : red\n");
        // At the top of the page only alias is offered as an ungrouped property.
        assertEquals(List.of("alias"), values(page, SuggestionType.PROPERTY_IN_CURRENT_GROUP));
        assertTrue(values(page, SuggestionType.PROPERTY_IN_EXISTING_GROUP).contains("appearance.mode"));
        assertTrue(values(page, SuggestionType.GROUP).containsAll(List.of("help", "javascript", "security")));

        List<APEXLangSuggestion> region = at("layout.sequence : 5\n");
        // Properties of groups the region does not use yet appear with their qualified names.
        assertEquals(List.of("appearance.css-classes", "appearance.template", "source.sql"), values(region, SuggestionType.PROPERTY_IN_NEW_GROUP));
        assertEquals(List.of("appearance", "source"), values(region, SuggestionType.GROUP));
        assertEquals(List.of("action", "item"), values(region, SuggestionType.COMPONENT));
        APEXLangSuggestion action = region.stream().filter(s -> s.getValue().equals("action")).findFirst().get();
        // The action suggestion carries its own properties as children.
        assertEquals(List.of("position", "template"), values(action.getChildren(), SuggestionType.PROPERTY_IN_CURRENT_GROUP));
        // the file is left as it was
        assertEquals(PAGE, FILES.get(FILE).toString());
    }

    @Test
    void suggestsNothingOutsideComponents() {
        // In the comment above the page, the provider returns null rather than an empty list.
        assertNull(at("// page"));
    }
}
