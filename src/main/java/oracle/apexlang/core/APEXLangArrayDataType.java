/*
 * Holds a multi-valued property value as an array of element data types and renders it as one
 * quoted literal for generated PL/SQL. Both validation and rendering delegate to the elements, and
 * each element's toString gives its text.
 */
package oracle.apexlang.core;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import oracle.apexlang.metametadata.Property;
import oracle.apexlang.metametadata.PropertyType;

public class APEXLangArrayDataType extends APEXLangDataType {

    private APEXLangDataType[] arrayData;
    private String multivalueDelimiter;

    /**
     * The base class gets an empty string rather than null, so the null check in validate passes;
     * the real values live in arrayData.
     */
    public APEXLangArrayDataType(APEXLangDataType[] data, String multivalueDelimiter) {
        super("");
        this.arrayData = data;
        this.multivalueDelimiter = multivalueDelimiter;
    }

    @Override
    public String toPlSql(String template, String bindVariable) {
        List<String> preparedData = Arrays.stream(this.arrayData).map(element -> element.toString()).collect(Collectors.toList());
        // With a newline delimiter, each element becomes its own quoted literal with single quotes
        // doubled, separated by ",\n" inside the join-call text. Any other delimiter joins first
        // and quotes once, so ["a","b'c"] with ":" gives 'a:b''c'.
        if ("\n".equals(multivalueDelimiter)) {
            return Transpiler.replaceAllSafely(template, bindVariable, "wwv_flow_string.join(wwv_flow_t_varchar2(" +
                preparedData.stream().map(line -> "'"+line.replaceAll("'", "''")+"'").collect(Collectors.joining(",\n")) + "))");
        }
        return Transpiler.replaceAllSafely(template, bindVariable, "'" +
            String.join(multivalueDelimiter, preparedData).replaceAll("'", "''") + "'");
    }

    @Override
    protected void validateImpl(Property property, PropertyType propertyType) throws APEXLangValidationException {
        for (APEXLangDataType dt : arrayData) {
            dt.validate(property, propertyType);
        }
    }

    public APEXLangDataType[] getData() {
        return arrayData;
    }
}
