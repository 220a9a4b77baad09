/*
 * Holds one string property value and turns it into PL/SQL. setData strips surrounding double
 * quotes or takes normalized multi-line text. validateImpl checks the value against a Property's
 * length, line, case, regex and restricted-character rules. toPlSql substitutes it into a
 * template, with a form that depends on outputType and on whether the value was multi-line text.
 * For ordinary quoted strings, the values given to the setters (central, referenced app id, not
 * flag, plugin external identifier) fill further placeholders in the same template, so they must
 * be set before toPlSql is called.
 */
package oracle.apexlang.core;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import oracle.apexlang.APEXLangCompiler;
import oracle.apexlang.metametadata.Property;
import oracle.apexlang.metametadata.PropertyType;

public class APEXLangStringDataType extends APEXLangDataType {

	private String outputType;
	private boolean isCentral;
	private String refAppId;
	private boolean notFlag;
	private boolean supportsNotFlag;
	private String pluginExternalIdentifier;
	private boolean valueIsMLT;

	private static final String UPPER_TEXT_CASE_RULE = "UPPER";
	private static final String LOWER_TEXT_CASE_RULE = "LOWER";
	
	/**
	 * Maps a restricted-characters rule name to a pattern that matches any disallowed character;
	 * validateImpl fails if find() succeeds anywhere in the value, and a rule name missing from
	 * this map imposes no check.
	 */
	private static final Map<String, Pattern> restrictedChars = new HashMap<>();
	
	static {
		restrictedChars.put("US_ONLY", Pattern.compile("[^a-zA-Z0-9 ]"));
		restrictedChars.put("US_ONLY_NO_SPACE", Pattern.compile("[^a-zA-Z0-9]"));
		restrictedChars.put("US_ONLY_UNDERSCORE_NO_SPACE", Pattern.compile("[^a-zA-Z0-9_]"));
		restrictedChars.put("WEB_SAFE", Pattern.compile("[<>\"]"));
		restrictedChars.put("SAFE_COMPONENT_NAME", Pattern.compile("[ :&,.+?^'\"\n\r]", Pattern.MULTILINE));
		// Besides the listed characters, this rule rejects a value that is a plain number as a
		// whole, such as "0", "42" or "-7", but not "07", because neither alternative allows a
		// leading zero before other digits; MULTILINE makes ^ and $ match at each line, so one
		// numeric line inside a longer value also fails.
		restrictedChars.put("SAFE_COMPONENT_NAME_NO_NUMBER", Pattern.compile("[ :&,.+?^'\"\n\r]|(^0$|^-?[1-9]\\d*(\\.\\d+)?$)", Pattern.MULTILINE));
	}

	public APEXLangStringDataType(String data, String outputType) {
		// The parent gets null and data is set through setData, so quote stripping and multi-line
		// detection apply; refAppId starts empty, so its placeholder becomes empty text unless
		// setRefAppId is called.
		super(null);

		setData(data);
		this.outputType = outputType;
		this.refAppId = "";
		this.notFlag = false;
		this.supportsNotFlag = false;
	}

	@Override
	public String toPlSql(String template, String bindVariable) {

		String result = data;
		// Numeric and blob values go in raw and unquoted, and return before any flag placeholder
		// is filled.
		if (outputType != null && (outputType.equals("integer") || outputType.equals("number") || outputType.equals("blob"))) {
			return Transpiler.replaceAllSafely(template, bindVariable, result);
		}
		else if ("boolean".equals(outputType)) {
			// Only an exact "Y" becomes true; any other value, including "y" or "N", becomes
			// false.
			result = data.equals("Y") ? "true" : "false";
			return Transpiler.replaceAllSafely(template, bindVariable, result);
		}
		else if (valueIsMLT) {
			// Each line becomes its own quoted literal, with single quotes doubled and an escaped
			// triple backtick unescaped, so "a'b\nc" becomes 'a''b',\n'c'; the literals are then
			// wrapped in wwv_flow_string.join_clob for clob output, or wwv_flow_string.join
			// otherwise.
			String join = Arrays.stream(data.split("\n")).map(l -> l.replaceAll("'", "''")
				.replaceAll("\\\\```", "```"))
				.map(l -> "'" + l + "'")
				.collect(Collectors.joining(",\n"));
			return Transpiler.replaceAllSafely(template, bindVariable, outputType != null && outputType.equals("clob")?
				"wwv_flow_string.join_clob(wwv_flow_t_varchar2(\n" + join + "))"
				: "wwv_flow_string.join(wwv_flow_t_varchar2(\n" + join + "))");
		}
		
		// Default path: the value is quoted with single quotes doubled, so it's becomes 'it''s',
		// and then the central and ref-app-id placeholders are filled.
		result = Transpiler.replaceAllSafely(template, bindVariable, "'" + result.replaceAll("'", "''") + "'");
		result = Transpiler.replaceAllSafely(result, Transpiler.PLSQL_PLACEHOLDER_IS_CENTRAL, isCentral ? "true" : "false");
		result = Transpiler.replaceAllSafely(result, Transpiler.PLSQL_PLACEHOLDER_REF_APP_ID, refAppId);
		// The not-flag placeholder is filled only when supportsNotFlag is set; otherwise it is
		// left in the result unchanged.
		if (supportsNotFlag) {
			result = Transpiler.replaceAllSafely(result, Transpiler.PLSQL_PLACEHOLDER_IS_NOT, notFlag ? "true" : "false");
		}
		if (pluginExternalIdentifier != null) {
			// Filled only when an external identifier was set; the identifier is wrapped in quotes
			// exactly as given.
			result = Transpiler.replaceAllSafely(result, Transpiler.PLSQL_PLACEHOLDER_PLUGIN_EXT_IDENTIFIER, "'" + pluginExternalIdentifier + "'");
		}
		return result;
	}

	@Override
	protected void validateImpl(Property property, PropertyType propertyType) throws APEXLangValidationException {
		// Validate max length
		if (property.getMaxLen() != null && data.getBytes().length > property.getMaxLen()) {
			throw new APEXLangValidationException("String value too large, maximum " + property.getMaxLen() + " bytes");
		}
		if (!propertyType.isMultiLine() && (data.contains("\n") || data.contains("\r"))) {
			throw new APEXLangValidationException("Multiline text not allowed");
		}
		// Case rules compare the value with its upper- or lower-cased form, so a value with no
		// letters passes both; these failures carry their own error types rather than the default
		// INVALID_PROPERTY.
		if (UPPER_TEXT_CASE_RULE.equals(property.getTextCase()) && !data.equals(data.toUpperCase())) {
			throw new APEXLangValidationException("String value must be upper case", APEXLangSyntaxError.ErrorType.VALUE_NOT_UPPERCASE);
		}
		if (LOWER_TEXT_CASE_RULE.equals(property.getTextCase()) && !data.equals(data.toLowerCase())) {
			throw new APEXLangValidationException("String value must be lower case", APEXLangSyntaxError.ErrorType.VALUE_NOT_LOWERCASE);
		}
		
		if (property.getValidation() != null) {
			Property.Validation validation = property.getValidation();
			String regex = validation.getRegExp();
			// String.matches must match the whole value; the English message from the validation's
			// error map is preferred, and the regex itself is reported when there is none.
			if (!data.matches(regex)) {
				Map<String, String> errorMap = validation.getError();
				String error = errorMap == null ? null :  errorMap.get("en");

				throw new APEXLangValidationException(error == null ? "Property does not match regular expression: " + regex : error);
			}
		}
		
		if (property.getRestrictedChars() != null) {
			// A rule name with no entry in restrictedChars is skipped without an error.
			Pattern pattern = restrictedChars.get(property.getRestrictedChars());
			if (pattern != null) {
				Matcher matcher = pattern.matcher(data);
				if (matcher.find()) {
					throw new APEXLangValidationException("String contains one or more restricted characters: " + pattern.pattern());
				}
			}
		}
	}
	
	public void setData(String text) {
		// Reset first, because the same instance can be given new text.
		valueIsMLT = false;
		// A quoted "abc" becomes abc; a lone double quote has length 1 and is kept as is.
		if (text.startsWith("\"") && text.endsWith("\"") && text.length() > 1) {
			data = text.substring(1, text.length() - 1);
		}
		else {
			// A non-null result from getNormalizedText marks the value as multi-line text, which
			// toPlSql turns into a join call; otherwise the text is stored unchanged.
			String mlt = APEXLangCompiler.getNormalizedText(text);
			if (mlt != null) {
				data = mlt;
				valueIsMLT = true;
			}
			else data = text;
		}
	}

	public void setSupportsNotFlag(boolean supportsNotFlag) {
		this.supportsNotFlag = supportsNotFlag;
	}

	public void setCentral(boolean isCentral) {
		this.isCentral = isCentral;
	}

	public void setRefAppId(String refAppId) {
		this.refAppId = refAppId;
	}

	public void setNotFlag(boolean notFlag) {
		this.notFlag = notFlag;
	}

	public String getRefAppId() {
		return refAppId;
	}

	public String getData() {
		return data;
	}
	
	public void setPluginExternalIdentifier(String pluginExternalIdentifier) {
		this.pluginExternalIdentifier = pluginExternalIdentifier;
	}
	
	@Override
	public String toString() {
		// Returns the stored value without any PL/SQL quoting.
		return data;
	}
	
}
