/*
 * Holds an integer property value as text and, when it parses, as a BigInteger of any size.
 * validateImpl checks that the text parses, lies within the property's min and max, and fits its
 * digit length. toPlSql writes the parsed value into a template.
 */
package oracle.apexlang.core;

import java.math.BigInteger;

import oracle.apexlang.metametadata.Property;
import oracle.apexlang.metametadata.PropertyType;

/**
 * Integer Property sample data type
 */
public class APEXLangIntegerDataType extends APEXLangDataType implements APEXLangNumericDataType
{
    /** Number as Big Integer which can handle large integers */
    private BigInteger number;

    private String outputType;

    public APEXLangIntegerDataType(String data, String outputType)
    {
        super(data);
        this.outputType = outputType;
        // Text that cannot be parsed is accepted here and leaves number null, and validateImpl
        // reports it later.
        try
        {
            number = new BigInteger(data);
        }
        catch (NumberFormatException e)
        {
           
        }
    }

    @Override
    public String toPlSql(String template, String bindVariable)
    {
        // A null or "string" output type quotes the value as a literal: data "42" gives 42 for
        // output type "number" but '42' for a null output type.
        if (outputType != null && !outputType.equals("string"))
        {
            return Transpiler.replaceAllSafely(template, bindVariable, number + "");
        }
        else
        {
            return Transpiler.replaceAllSafely(template, bindVariable, "'" + number + "'");   
        }
    }

    @Override
    public String toString()
    {
        return number + "";
    }

    @Override
    protected void validateImpl(Property property, PropertyType propertyType) throws APEXLangValidationException
    {
        try
        {
            new BigInteger(data);
        }
        catch (NumberFormatException e)
        {
           throw new APEXLangValidationException("Invalid integer: " + data);
        }

        if (
            property.getMinValue() != null && (BigInteger.valueOf(property.getMinValue().intValue()).compareTo(number) > 0)
        )
            throw new APEXLangValidationException("Integer out of range: " + number + ". " + "Valid integer between (" + property.getMinValue() + " - " + property.getMaxValue() + ")");

        if (
            property.getMaxValue() != null && (BigInteger.valueOf(property.getMaxValue().intValue()).compareTo(number) < 0)
        )
            throw new APEXLangValidationException("Integer out of range: " + number + ". " + "Valid integer between (" + property.getMinValue() + " - " + property.getMaxValue() + ")");
        
        // The sign is not counted as a digit: with a max length of 3, "-123" passes because the
        // limit grows to 4, while "1234" fails.
        if (property.getMaxLen() != null)
        {
            int maxlen = property.getMaxLen();
            if (data.startsWith("-"))
                ++maxlen;

            if (data.length() > maxlen)
            {
                throw new APEXLangValidationException("Integer max digit length exceeded : " +
                                                        data.length() + ". Max digit length is " + 
                                                        property.getMaxLen());
            }
        }
    }
    /**
     * Null when the constructor could not parse the text.
     */
    @Override
    public Number getNumber()
    {
        return number;
    }
}
