/*
 * Represents one completion candidate: a type, the text to insert, a display detail, an optional
 * Property and a list of child suggestions. Callers fill the children to nest values, groups or
 * properties under a parent. fromStrings turns a collection of strings into sorted, childless
 * suggestions that all share one type and detail.
 */
package oracle.apexlang.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.apexlang.metametadata.Property;

/**
 * A suggestion provided for context sensitive syntax errors
 *
 */
public class APEXLangSuggestion {
	
	public enum SuggestionType {
		VALUE,
		PROPERTY_IN_CURRENT_GROUP,
		PROPERTY_IN_NEW_GROUP,
		PROPERTY_IN_EXISTING_GROUP,
		GROUP,
		COMPONENT
	}
	
	private final SuggestionType type;
	private final String value;
	private final String detail;
	/**
	 * Always starts as a fresh empty list, and getChildren returns that same list, so nesting is
	 * done by adding to it in place.
	 */
	private final List<APEXLangSuggestion> children;
	private final Property property;
	
	public APEXLangSuggestion(SuggestionType type, String value, String detail) {
		this(type, value, detail, null);
	}
	
	public APEXLangSuggestion(SuggestionType type, String value, String detail, Property property) {
		this.type = type;
		this.value = value;
		this.detail = detail;
		this.children = new ArrayList<>();
		this.property = property;
	}
	
	public SuggestionType getType() {
		return type;
	}
	
	public String getValue() {
		return value;
	}
	
	public String getDetail() {
		return detail;
	}
	
	public Property getProperty() {
		return property;
	}
	
	public List<APEXLangSuggestion> getChildren() {
		return children;
	}
	
	public static List<APEXLangSuggestion> fromStrings(Collection<String> values, SuggestionType type) {
		return fromStrings(values, type, null);
	}
	
	public static List<APEXLangSuggestion> fromStrings(Collection<String> values, SuggestionType type, String detail) {
		// Values are sorted in natural string order; a null collection gives null rather than an
		// empty list, and toList yields an unmodifiable list.
		return values != null ? values.stream().sorted().map(v -> new APEXLangSuggestion(type, v, detail)).toList() : null;
	}
}
