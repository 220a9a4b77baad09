/*
 * Tests APEXLangFileWriter extracting a starter app from a zip stream into a folder. zip builds an
 * archive in memory, and extract calls the writer with the prefix "starter/", tempDir as the
 * target, the filter patterns and the app name, alias and schema overrides. The tests check prefix
 * removal, filtering, placeholder replacement, fallback to defaults for blank values, and
 * IOException for entries whose path leads outside the target.
 */
package oracle.apexlang.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class APEXLangFileWriterTest {

    /**
     * The four @...@ placeholders are what the writer replaces; expected() gives the text after
     * replacement, with the name also used as the title.
     */
    private static final String TEMPLATE =
            "name: @APP_NAME@\ntitle: @APP_TITLE@\nalias: @APP_ALIAS@\nschema: @APP_SCHEMA@\n";

    @TempDir
    Path tempDir;

    /**
     * Entries are written in the map's iteration order; a LinkedHashMap keeps the insertion order.
     */
    private static byte[] zip(Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                zos.putNextEntry(new ZipEntry(e.getKey()));
                zos.write(e.getValue());
                zos.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private void extract(byte[] zip, List<String> filters, String name, String alias, String schema)
            throws IOException {
        // The target is a string ending in a slash, so the writer appends relative entry paths to
        // it.
        APEXLangFileWriter.writeStarterAppFilesFromZipInputStream(new ByteArrayInputStream(zip),
                filters, "starter/", tempDir + "/", name, alias, schema);
    }

    private static String expected(String name, String alias, String schema) {
        return "name: " + name + "\ntitle: " + name + "\nalias: " + alias + "\nschema: " + schema + "\n";
    }

    @Test
    void filtersRelocatesAndCustomizesOnlyTheStarterFiles() throws IOException {
        byte[] template = TEMPLATE.getBytes(StandardCharsets.UTF_8);
        // This entry also matches the filter but is expected to be written byte for byte,
        // placeholders and the non-ASCII character included.
        byte[] other = ("é " + TEMPLATE).getBytes(StandardCharsets.UTF_8);
        Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put("starter/application.apx", template);
        entries.put("starter/pages/p00001-home.apx", template);
        entries.put("starter/pages/p00002-other.apx", other);
        entries.put("starter/readme.txt", "read me".getBytes(StandardCharsets.UTF_8));

        // "$1" in the name must appear literally, so replacing it must not treat it as a regex
        // group reference; the alias and schema are expected upper-cased.
        extract(zip(entries), List.of(".*\\.apx"), "Sales $1 App", "sales-app", "hr");

        String customized = expected("Sales $1 App", "SALES-APP", "HR");
        assertEquals(customized, Files.readString(tempDir.resolve("application.apx")));
        assertEquals(customized, Files.readString(tempDir.resolve("pages/p00001-home.apx")));
        assertArrayEquals(other, Files.readAllBytes(tempDir.resolve("pages/p00002-other.apx")));
        // readme.txt does not match ".*\.apx", so it is not written.
        assertFalse(Files.exists(tempDir.resolve("readme.txt")));
    }

    @Test
    void blankOverridesFallBackToDefaults() throws IOException {
        // A blank name, an empty alias and a null schema each fall back to the starter app
        // default; a null filter list still lets the entry through.
        extract(zip(Map.of("starter/application.apx", TEMPLATE.getBytes(StandardCharsets.UTF_8))),
                null, " ", "", null);

        assertEquals(expected(APEXLangStarterApp.DEFAULT_APP_NAME, APEXLangStarterApp.DEFAULT_APP_ALIAS,
                        APEXLangStarterApp.DEFAULT_APP_SCHEMA),
                Files.readString(tempDir.resolve("application.apx")));
    }

    @Test
    void entriesEscapingTheTargetDirectoryAreRejected() throws IOException {
        // Both names lead above the target once the prefix is removed, so each must throw
        // IOException; the name is the assertion message.
        for (String name : List.of("../evil.apx", "starter/../../evil.apx")) {
            byte[] zip = zip(Map.of(name, "x".getBytes(StandardCharsets.UTF_8)));
            assertThrows(IOException.class, () -> extract(zip, List.of(".*\\.apx"), "n", "a", "s"), name);
        }
    }

    @Test
    void strippingThePrefixWritesRootFilesAndKeepsEntriesInTheWorkingDirectory() throws IOException {
        // An empty target writes relative to the working directory; the finally block deletes the
        // file even when an assertion fails.
        Path root = Path.of("zip-root-test.txt");
        try {
            APEXLangFileWriter.writeStarterAppFilesFromZipInputStream(new ByteArrayInputStream(zip(Map.of(
                    "starter/zip-root-test.txt", "x".getBytes(StandardCharsets.UTF_8)))), null, "starter/", "", "n", "a", "s");
            assertEquals("x", Files.readString(root));
        } finally {
            Files.deleteIfExists(root);
        }
        // The test expects this entry, after prefix removal, to throw IOException as well.
        byte[] escaping = zip(Map.of("starter/.starter/./zip-escape-test.txt", "x".getBytes(StandardCharsets.UTF_8)));
        assertThrows(IOException.class, () -> APEXLangFileWriter.writeStarterAppFilesFromZipInputStream(
                new ByteArrayInputStream(escaping), null, "starter/", "", "n", "a", "s"));
    }
}
