package oracle.apexlang.core;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;

import oracle.apexlang.metametadata.Property;
import oracle.apexlang.metametadata.PropertyType;

/**
 * Date Property sample data type
 */
public class APEXLangDateDataType extends APEXLangDataType
{
    /** The form that the to_date mask of toPlSql reads */
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm[:ss]").withResolverStyle(ResolverStyle.STRICT);

    /** Output type of the Date Property */
    private String outputType;

    public APEXLangDateDataType(String data, String outputType)
    {
        super(data);
        this.outputType = outputType;
    }

    @Override
    public String toPlSql(String template, String bindVariable)
    {
        // The value goes inside the quotes of a to_date call whose mask expects the ISO form with
        // a literal T, the same form validation accepts.
        return Transpiler.replaceAllSafely(template, bindVariable, Transpiler.replaceAllSafely(Transpiler.PLSQL_PLACEHOLDER_TODATE_FORMAT, Transpiler.PLSQL_PLACEHOLDER_TODATE_DATE_VALUE, data));
    }

    @Override
    protected void validateImpl(Property property, PropertyType propertyType) throws APEXLangValidationException {

        try
        {
            // The time part is required, so a date-only value such as 2011-12-03 fails. Fractions
            // of a second and zone offsets fail too, as the to_date mask cannot read them.
            LocalDate.parse(data, FORMAT);
        }
        catch (DateTimeParseException e)
        {
            throw new APEXLangValidationException("Invalid date: " + data + " Example of valid format is 2011-12-03T10:15:30");
        }
    }

    @Override
    public String toString() 
    {
        return data;
    }
}
