/*
 * Compilation error that adds an ErrorType to the line, column, message, range, file and
 * suggestions held by the APEXLangAlert base. Callers filter on the type, for example to take
 * suggestions from INVALID_PROPERTY errors or read MISSING_REQUIRED_PROPERTY errors.
 */
package oracle.apexlang.core;

import java.util.List;

/**
 * An issue encountered during compilation
 *
 */
public class APEXLangSyntaxError extends APEXLangAlert {
	
	/**
	 * The type of syntax error
	 *
	 */
	public enum ErrorType {
		SYNTAX,
		INVALID_PROPERTY,
		PLUGIN_NOT_FOUND,
		LOV_NOT_FOUND,
		MISSING_REQUIRED_PROPERTY,
		REFERENCE_NOT_FOUND,
		PLSQL_ERROR,
		VALUE_NOT_UPPERCASE,
		VALUE_NOT_LOWERCASE
	}
	
	private ErrorType errorType;
	
	public APEXLangSyntaxError(int line, int column, String msg, int startCharIndex, 
			String offendingSymbol, int start, int end, String filename, ErrorType errorType, List<APEXLangSuggestion> suggestions) 
	{
		super(line, column, msg, startCharIndex, offendingSymbol, start, end, filename, suggestions);
				
		this.errorType = errorType;
	}
	
	public ErrorType getErrorType() {
		return errorType;
	}

}
