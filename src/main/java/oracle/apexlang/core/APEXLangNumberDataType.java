/*
 * Holds a number property value as text and, when it parses, as a Double that takes both integers
 * and fractions. validateImpl checks parsing, min and max bounds and digit length. toPlSql writes
 * the parsed Double into a template, and toString returns the original text.
 */
package oracle.apexlang.core;

import oracle.apexlang.metametadata.Property;
import oracle.apexlang.metametadata.PropertyType;

/**
 * Number Property sample data type
 */
public class APEXLangNumberDataType extends APEXLangDataType implements APEXLangNumericDataType
{
    /** Number that can handle both integers and floats */
    private Double number;

    private String outputType;

    public APEXLangNumberDataType(String data, String outputType)
    {
        super(data);
        // Text that cannot be parsed leaves number null, and validateImpl reports it.
        try
        {
            number = Double.parseDouble(data);
        }
        catch (NumberFormatException e)
        {

        }

        this.outputType = outputType;
    }

    @Override
    public String toPlSql(String template, String bindVariable)
    {
        if (template == null)
            return "";
        // As with integers, only a non-null output type other than "string" leaves the value
        // unquoted. The text written comes from the Double, not from the original data.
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
    protected void validateImpl(Property property, PropertyType propertyType) throws APEXLangValidationException 
    {
        try
        {
            Double.parseDouble(data);
        }
        catch (NumberFormatException nfe)
        {
            throw new APEXLangValidationException("Invalid number: " + data);
        }

        if (property.getMinValue() != null &&  (Double.valueOf(property.getMinValue().intValue()).compareTo(number) > 0)
        )
            throw new APEXLangValidationException("Number out of range: " + number + ". "  + "Valid number between (" + property.getMinValue() + " - " + property.getMaxValue() + ")");

        if (property.getMaxValue()!= null &&
             (Double.valueOf(property.getMaxValue().intValue()).compareTo(number) < 0)
        )
            throw new APEXLangValidationException("Number out of range: " + number + ". "  + "Valid number between (" + property.getMinValue() + " - " + property.getMaxValue() + ")");

        // Neither a leading minus nor a decimal point counts toward the max length: with a max of
        // 3, "-12.5" has length 5 and the limit grows to 5, so it passes, while "1234" fails.
        if (property.getMaxLen() != null)
        {
            int maxlen = property.getMaxLen();
            if (data.startsWith("-"))
                ++maxlen;
            if (this.data.contains("."))
            {
                ++maxlen;
            }

            if (this.data.length() > maxlen)
                throw new APEXLangValidationException("Number max digit length exceeded. Max digit length is " + property.getMaxLen());
        }
    }

    @Override
    public String toString() 
    {
        return data;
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
