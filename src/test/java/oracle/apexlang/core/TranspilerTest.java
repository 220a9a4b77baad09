/*
 * Tests two static entry points of the transpiler: turning PL/SQL error output into a syntax
 * error, and splitting generated scripts by a maximum anonymous block size. The block-size limit
 * is shared static state, so every test resets it afterwards to keep tests independent.
 */
package oracle.apexlang.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.apexlang.metametadata.ComponentType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TranspilerTest {

    /**
     * Runs after each test so that a failing assertion in the splitting test cannot leave a limit
     * of 1 in place for later tests.
     */
    @AfterEach
    void resetMaxAnonBlockSize() {
        Transpiler.setMaxAnonBlockSize(null);
    }

    @Test
    void parsesMarkedImportErrorInPreferenceToOraLines() {
        // The JSON payload sits between two <<IMPORT-ERROR>> markers. Its "error" field becomes
        // the message and "token" becomes the offending symbol, while the trailing ORA-06512 line
        // is ignored.
        String output = "Error report -\nORA-20999: <<IMPORT-ERROR>>{\"filename\":\"pages/p1.apx\",\"line\":3,"
                + "\"column\":4,\"token\":\"region\",\"error\":\"ORA-01400: cannot insert NULL\",\"stack\":[]}"
                + "<<IMPORT-ERROR>>\nORA-06512: at line 40\n";

        APEXLangSyntaxError error = Transpiler.parsePLSQLError(output);

        assertNotNull(error);
        assertEquals("pages/p1.apx", error.getFilename());
        assertEquals(3, error.getLine());
        assertEquals(4, error.getColumn());
        assertEquals("ORA-01400: cannot insert NULL", error.getMsg());
        assertEquals("region", error.getOffendingSymbol());
        assertEquals(APEXLangSyntaxError.ErrorType.PLSQL_ERROR, error.getErrorType());
    }

    @Test
    void fallsBackToFirstOraLineWithoutMarker() {
        APEXLangSyntaxError error = Transpiler.parsePLSQLError(
                "Error starting at line : 5\nORA-00942: table or view does not exist\nORA-06512: at line 2\n");

        assertNotNull(error);
        assertEquals("ORA-00942: table or view does not exist", error.getMsg());
        assertEquals(1, error.getLine());
        assertEquals(APEXLangSyntaxError.ErrorType.PLSQL_ERROR, error.getErrorType());
    }

    @Test
    void returnsNullWhenNoErrorIsRecognized() {
        assertNull(Transpiler.parsePLSQLError("PL/SQL procedure successfully completed.\n"));
        // Null input yields null, the same as output that has no ORA line.
        assertNull(Transpiler.parsePLSQLError(null));
    }

    @Test
    void maxAnonBlockSizeSplitsComponentsIntoSeparateBlocks() {
        ComponentType.Name name = new ComponentType.Name();
        name.setSingular("Thing");
        ComponentType.Api api = new ComponentType.Api();
        api.setExpression("api.create(%parameters%);");
        ComponentType type = new ComponentType();
        type.setName(name);
        type.setInsertOrder(1);
        type.setApi(api);
        type.setExternalIdentifierPropertyId(null);

        List<Component> components = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            components.add(new Component("thing", type, null, 0, 10, i, 0, "app.apx", "",
                    new ArrayList<>(), new HashMap<>()));
        }

        // A limit of 1 gives each of the three components its own declare block. With no limit all
        // three share one block, yet each component still adds one "null;" line to both scripts.
        Transpiler.setMaxAnonBlockSize(1);
        String split = Transpiler.transpile(components, "", new APEXLangManifest(), new APEXLangCompilerContext());
        Transpiler.setMaxAnonBlockSize(null);
        String single = Transpiler.transpile(components, "", new APEXLangManifest(), new APEXLangCompilerContext());

        assertEquals(3, countLines(split, "declare"));
        assertEquals(3, countLines(split, "null;"));
        assertEquals(1, countLines(single, "declare"));
        assertEquals(3, countLines(single, "null;"));
    }

    /**
     * Matches whole lines exactly, so indented or padded lines are not counted.
     */
    private static long countLines(String script, String line) {
        return script.lines().filter(line::equals).count();
    }
}
