/*
 * Bundles the outcome of a compilation: the generated PL/SQL text, syntax errors, warnings and the
 * collected components. All of these are set at construction and exposed through getters.
 */
package oracle.apexlang.core;

import java.util.Collection;

public class APEXLangCompilationResult {

    private String plsqlOutput;

    private APEXLangSyntaxError[] errors;

    private APEXLangWarning[] warnings;

    private Collection<Component> componentsParameters;

    public APEXLangCompilationResult(String plsqlOutput, APEXLangSyntaxError[] errors, APEXLangWarning[] warnings, Collection<Component> componentsParameters) {
        this.plsqlOutput = plsqlOutput;
        this.errors = errors;
        this.componentsParameters = componentsParameters;
        this.warnings = warnings;
    }

    /**
     * Output-only form: errors becomes an empty array, but warnings and componentsParameters stay
     * null, so callers must check them before use.
     */
    public APEXLangCompilationResult(String plsqlOutput) {
        this.plsqlOutput = plsqlOutput;
        this.errors = new APEXLangSyntaxError[0];
    }

    public APEXLangSyntaxError[] getErrors() {
        return errors;
    }

    public String getPlsqlOutput() {
        return plsqlOutput;
    }

    public Collection<Component> getComponentsParameters() {
        return this.componentsParameters;
    }

    public APEXLangWarning[] getWarnings() {
        return warnings;
    }
}
