/*
 * Holds one property's metadata as a mutable bean that is filled through setters and read through
 * getters, with Jackson annotations marking most fields as optional input. Absent object-typed
 * values stay null, while the two primitive booleans read as false, so "not given" can be told
 * apart from a given value only for the object-typed fields. A nested Validation pairs a
 * regular-expression string with a map of error texts. No setter checks its input or relates
 * fields to each other, so relations such as minValue against maxValue are not checked here.
 */
package oracle.apexlang.metametadata;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class Property {
    private String name;
    /**
     * Label text kept one string per key; the getter and setter pass this map by reference, so
     * later changes made through any holder of it show here.
     */
    private Map<String, String> label;
    private String groupId;
    private String type;
    /**
     * The boxed Integer stays null when maxLen is not given, unlike a primitive int, which would
     * read as 0; the same holds for minValue and maxValue.
     */
    @JsonProperty(required = false)
    private Integer maxLen;
    @JsonProperty(required = false)
    private Integer minValue;
    @JsonProperty(required = false)
    private Integer maxValue;
    @JsonProperty(required = false)
    private String textCase;
    /**
     * Primitive boolean, so absent input reads as false and there is no separate "not stated"
     * state; isInternal behaves the same way.
     */
    @JsonProperty(required = false)
    private boolean isQueryOnly;
    @JsonProperty(required = false)
    private String multiValueDelimiter;
    @JsonProperty(required = false)
    private LOV lov;
    @JsonProperty(required = false)
    private String restrictedChars;
    @JsonProperty(required = false)
    private boolean isInternal;
    @JsonProperty(required = false)
    private String yesValue;
    @JsonProperty(required = false)
    private String noValue;
    @JsonProperty(required = false)
    private String[] deprecatedValues;
    @JsonProperty(required = false)
    private Validation validation;
    @JsonProperty(required = false)
    private String groupName;

    public String getName() {
        return name;
    }

    public Map<String, String> getLabel() {
        return label;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getType() {
        return type;
    }

    public Integer getMaxLen() {
        return maxLen;
    }

    public Integer getMinValue() {
        return minValue;
    }

    public Integer getMaxValue() {
        return maxValue;
    }

    public String getTextCase() {
        return textCase;
    }

    /**
     * The getter name drops the field's "is" prefix, so bean introspection, Jackson included,
     * derives the property name queryOnly from this getter and setQueryOnly.
     */
    public boolean isQueryOnly() {
        return isQueryOnly;
    }

    public String getMultiValueDelimiter() {
        return multiValueDelimiter;
    }

    public LOV getLov() {
        return lov;
    }

    public String getRestrictedChars() {
        return restrictedChars;
    }

    public boolean isInternal() {
        return isInternal;
    }

    public String getYesValue() {
        return yesValue;
    }

    public String getNoValue() {
        return noValue;
    }

    public String[] getDeprecatedValues() {
        return deprecatedValues;
    }

    public Validation getValidation() {
        return validation;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(Map<String, String> label) {
        this.label = label;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Repeats the optional marker on the setter, the route a deserializer uses to assign maxLen;
     * the other annotated setters follow the same pattern.
     */
    @JsonProperty(required = false)
    public void setMaxLen(Integer maxLen) {
        this.maxLen = maxLen;
    }

    @JsonProperty(required = false)
    public void setMinValue(Integer minValue) {
        this.minValue = minValue;
    }

    @JsonProperty(required = false)
    public void setMaxValue(Integer maxValue) {
        this.maxValue = maxValue;
    }

    @JsonProperty(required = false)
    public void setTextCase(String textCase) {
        this.textCase = textCase;
    }

    @JsonProperty(required = false)
    public void setQueryOnly(boolean queryOnly) {
        isQueryOnly = queryOnly;
    }

    @JsonProperty(required = false)
    public void setMultiValueDelimiter(String multiValueDelimiter) {
        this.multiValueDelimiter = multiValueDelimiter;
    }

    @JsonProperty(required = false)
    public void setLov(LOV lov) {
        this.lov = lov;
    }

    @JsonProperty(required = false)
    public void setRestrictedChars(String restrictedChars) {
        this.restrictedChars = restrictedChars;
    }

    @JsonProperty(required = false)
    public void setInternal(boolean internal) {
        isInternal = internal;
    }

    @JsonProperty(required = false)
    public void setYesValue(String yesValue) {
        this.yesValue = yesValue;
    }

    @JsonProperty(required = false)
    public void setNoValue(String noValue) {
        this.noValue = noValue;
    }

    @JsonProperty(required = false)
    public void setDeprecatedValues(String[] deprecatedValues) {
        this.deprecatedValues = deprecatedValues;
    }

    @JsonProperty(required = false)
    public void setValidation(Validation validation) {
        this.validation = validation;
    }

    @JsonProperty(required = false)
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Non-static inner class, so creating an instance needs an enclosing Property instance; the
     * Validation obtained through getValidation is the one stored in that Property.
     */
    public class Validation {
        private String regExp;
        private Map<String, String> error;

        public String getRegExp() {
            return regExp;
        }

        public Map<String, String> getError() {
            return error;
        }

        public void setRegExp(String regExp) {
            this.regExp = regExp;
        }

        public void setError(Map<String, String> error) {
            this.error = error;
        }
    }
}
