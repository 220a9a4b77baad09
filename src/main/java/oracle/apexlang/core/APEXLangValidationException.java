/*
 * Checked exception thrown by value validation. It carries an ErrorType, which is INVALID_PROPERTY
 * when only a message is given, so that callers can read it with getErrorType.
 */
package oracle.apexlang.core;

import oracle.apexlang.core.APEXLangSyntaxError.ErrorType;

public class APEXLangValidationException extends Exception {

	private final ErrorType errorType;

	public APEXLangValidationException(String message) {
		this(message, ErrorType.INVALID_PROPERTY);
	}
	
	public APEXLangValidationException(String message, ErrorType errorType) {
		super(message);
		this.errorType = errorType;
	}
	
	public ErrorType getErrorType() {
		return errorType;
	}

}
