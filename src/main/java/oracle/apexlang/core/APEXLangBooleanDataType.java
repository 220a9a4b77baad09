/*
 * Represents a boolean property value that is stored as text but rendered as a bare true/false, a
 * quoted yes/no string or an unquoted yes/no value, depending on outputType.
 */
package oracle.apexlang.core;

import oracle.apexlang.metametadata.Property;
import oracle.apexlang.metametadata.PropertyType;

public class APEXLangBooleanDataType extends APEXLangDataType {

    private boolean internalBoolean;
    private String yesValue;
    private String noValue;
    private String outputType;

    public APEXLangBooleanDataType(String data, String yesValue, String noValue, String outputType) {
        super(data);
        // Only the exact text "true" parses as true; anything else, including "TRUE", parses as
        // false. validateImpl separately rejects every text except "true" and "false".
        internalBoolean = "true".equals(data);
        this.yesValue = yesValue;
        this.noValue = noValue;
        this.outputType = outputType;
    }

    @Override
    public String toPlSql(String template, String bindVariable) {
        // outputType null or "string" gives a quoted yes/no value, so yesValue Y gives 'Y'.
        // "number" gives Y unquoted. Any other outputType keeps the bare true or false.
        String result = internalBoolean ? "true" : "false";
        if(outputType == null || outputType.equals("string")) {
            result = internalBoolean ? "'"+this.yesValue+"'" : "'"+this.noValue+"'";
        }
        if(outputType != null && outputType.equals("number")) {
            result = internalBoolean ? this.yesValue : this.noValue;
        }
        return Transpiler.replaceAllSafely(template, bindVariable, result);
    }

    @Override
    protected void validateImpl(Property property, PropertyType propertyType) throws APEXLangValidationException {
        if (!"true".equals(this.data) && !"false".equals(this.data)) {
            throw new APEXLangValidationException("Invalid boolean type: " + this.data);
        }
    }

    /**
     * Returns the yes/no text, which is what array rendering and depending-on comparisons see for
     * this value.
     */
    @Override
    public String toString() {
        return this.internalBoolean ? this.yesValue : this.noValue;
    }

    /**
     * Returns the parsed boolean value, independent of the yes/no representation.
     */
    public boolean booleanValue() {
        return this.internalBoolean;
    }
}
