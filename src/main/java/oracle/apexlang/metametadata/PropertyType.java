/*
 * Describes a property type as a mutable bean: a data type string plus optional settings such as a
 * language, default yes and no values, a default multi-value delimiter, and trim and uppercase
 * options. It is filled through setters, with Jackson annotations marking every field except
 * dataType as optional, and read through getters that return the stored values unchanged.
 */
package oracle.apexlang.metametadata;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PropertyType {
    private String dataType;
    /**
     * Primitive boolean: when the value is absent it stays false.
     */
    @JsonProperty(required = false)
    private boolean isMultiLine;
    @JsonProperty(required = false)
    private String language;
    @JsonProperty(required = false)
    private String defaultYesValue;
    @JsonProperty(required = false)
    private String defaultNoValue;
    @JsonProperty(required = false)
    private String defaultMultiValueDelimiter;
    /**
     * Boxed Boolean, so null means trimming was not specified, as distinct from an explicit false;
     * unboxing a null value throws a NullPointerException.
     */
    @JsonProperty(required = false)
    private Boolean trimValue;
    /**
     * Kept as a String, not a boolean, so whatever text is supplied passes through unparsed.
     */
    @JsonProperty(required = false)
    private String uppercaseWithoutQuotes;

    public String getDataType() {
        return dataType;
    }

    public boolean isMultiLine() {
        return isMultiLine;
    }

    public String getLanguage() {
        return language;
    }

    public String getDefaultYesValue() {
        return defaultYesValue;
    }

    public String getDefaultNoValue() {
        return defaultNoValue;
    }

    public String getDefaultMultiValueDelimiter() {
        return defaultMultiValueDelimiter;
    }

    public Boolean getTrimValue() {
        return trimValue;
    }

    public String getUppercaseWithoutQuotes() {
        return uppercaseWithoutQuotes;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    @JsonProperty(required = false)
    public void setMultiLine(boolean multiLine) {
        isMultiLine = multiLine;
    }

    @JsonProperty(required = false)
    public void setLanguage(String language) {
        this.language = language;
    }

    @JsonProperty(required = false)
    public void setDefaultYesValue(String defaultYesValue) {
        this.defaultYesValue = defaultYesValue;
    }

    @JsonProperty(required = false)
    public void setDefaultNoValue(String defaultNoValue) {
        this.defaultNoValue = defaultNoValue;
    }

    @JsonProperty(required = false)
    public void setDefaultMultiValueDelimiter(String defaultMultiValueDelimiter) {
        this.defaultMultiValueDelimiter = defaultMultiValueDelimiter;
    }

    @JsonProperty(required = false)
    public void setTrimValue(Boolean trimValue) {
        this.trimValue = trimValue;
    }

    @JsonProperty(required = false)
    public void setUppercaseWithoutQuotes(String uppercaseWithoutQuotes) {
        this.uppercaseWithoutQuotes = uppercaseWithoutQuotes;
    }
}
