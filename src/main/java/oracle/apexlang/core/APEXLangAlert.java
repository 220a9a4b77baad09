/*
 * Carries one diagnostic reported against a source file: message, line, column, character index,
 * offending text, a start-to-end Range and a list of suggestions. Every value is set once in the
 * constructor and is only read back through the getters.
 */
package oracle.apexlang.core;

import java.util.List;

public abstract class APEXLangAlert {

    private int line;
    private int column;
    private String msg;
    private int startCharIndex;
    private String offendingSymbol;
    private Range range;
    private String filename;
    private List<APEXLangSuggestion> suggestions;

    /**
     * start and end are packed into a new Range here. The suggestions list reference is stored and
     * returned by getSuggestions as is, so later changes to the caller's list show through.
     */
    public APEXLangAlert(int line, int column, String msg, int startCharIndex, String offendingSymbol, int start, int end, String filename, List<APEXLangSuggestion> suggestions) {
        this.line = line;
        this.column = column;
        this.msg = msg;
        this.startCharIndex = startCharIndex;
        this.offendingSymbol = offendingSymbol;
        this.range = new Range(start, end);
        this.filename = filename;
        this.suggestions = suggestions;
    }

    public int getColumn() {
        return column;
    }

    public String getFilename() {
        return filename;
    }

    public int getLine() {
        return line;
    }

    public String getMsg() {
        return msg;
    }

    public String getOffendingSymbol() {
        return offendingSymbol;
    }

    public Range getRange() {
        return range;
    }

    public int getStartCharIndex() {
        return startCharIndex;
    }

    public List<APEXLangSuggestion> getSuggestions() {
        return suggestions;
    }
}
