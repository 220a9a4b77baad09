package oracle.apexlang.core;

/**
 * Data type holding a numeric value, usable with min and max checks
 */
public interface APEXLangNumericDataType
{
    /**
     * Returns null when the text did not parse, since both implementations swallow the parse
     * error.
     */
    public Number getNumber();
}
