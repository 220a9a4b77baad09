package oracle.apexlang.core;

import java.util.List;

/**
 * A warning encountered during compilation
 *
 */
public class APEXLangWarning extends APEXLangAlert {
	
	/**
	 * The type of warning
	 *
	 */
	public enum WarningType {
		
		/**
		 * This warning is produced when a file is ignored
		 */
		FILE_IGNORED,
		
		/**
		 * This warning is produced when the name of a file does not match the top level component
		 */
		FILENAME_MISMATCH
	}
	
	private WarningType warningType;
	
	/**
	 * Carries the same position fields as APEXLangSyntaxError. warningType tells an ignored file
	 * apart from a file name that does not match its top level component.
	 */
	public APEXLangWarning(int line, int column, String msg, int startCharIndex, 
			String offendingSymbol, int start, int end, String filename, WarningType warningType, List<APEXLangSuggestion> suggestions) 
	{
		super(line, column, msg, startCharIndex, offendingSymbol, start, end, filename, suggestions);
		this.warningType = warningType;
	}
	
	public WarningType getWarningType() {
		return warningType;
	}

}
