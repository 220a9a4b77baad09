/*
 * Base for typed property values: subclasses keep the raw text in data, render it into PL/SQL
 * templates through toPlSql, and check it through validate.
 */
package oracle.apexlang.core;

import oracle.apexlang.metametadata.Property;
import oracle.apexlang.metametadata.PropertyType;

public abstract class APEXLangDataType {

    protected String data;

    protected APEXLangDataType(String data) {
        this.data = data;
    }

    /**
     * Fixed entry point for checking: null data is rejected here, before the subclass check in
     * validateImpl runs.
     */
    public final void validate(Property property, PropertyType propertyType) throws APEXLangValidationException {
        if (this.data == null) {
            throw new APEXLangValidationException("Missing data value for datatype");
        }
        validateImpl(property, propertyType);
    }

    protected abstract void validateImpl(Property property, PropertyType propertyType) throws APEXLangValidationException;

    public abstract String toPlSql(String template, String bindVariable);
}
