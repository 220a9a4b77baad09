/*
 * Syntax error that can also carry the required property found missing. The constructor passes
 * every argument to APEXLangSyntaxError and leaves the property null until setMisssingProperty is
 * called.
 */
package oracle.apexlang.core;

import java.util.List;

import oracle.apexlang.metametadata.Property;

public class APEXLangMissingRequiredPropertyError extends APEXLangSyntaxError
{
    private Property missingProperty;

	public APEXLangMissingRequiredPropertyError(int line, int column, String msg, int startCharIndex,
			String offendingSymbol, int start, int end, String filename, ErrorType errorType, List<APEXLangSuggestion> suggestions)
	{
		super(line, column, msg, startCharIndex, offendingSymbol, start, end, filename, errorType, suggestions);
	}

	public Property getMissingProperty()
	{
		return missingProperty;
	}

	public void setMisssingProperty(Property missingProperty)
	{
		this.missingProperty = missingProperty;
	}
}
