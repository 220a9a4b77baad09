package oracle.apexlang.core;

/**
 * A factory class that intended to create the right object based on the given
 * data type and output type
 */
public class APEXLangDataTypeFactory {
    /**
     * Creates APEXLangDataType's children based on dataType and outputType
     * 
     * @param value
     * @param dataType
     * @param outputType
     * @return
     * @throws APEXLangException
     */
    public static APEXLangDataType createDataType(String value, String dataType, String outputType) throws APEXLangException {
        // dataType must not be null, because a switch on a null string throws NullPointerException
        // before the exception below is reached.
        switch(dataType)
        {
            case  "string"   : 
            // An empty dataType is treated the same as "string".
            case ""         :
                return new APEXLangStringDataType(value, outputType);
            case  "number"  : 
                return new APEXLangNumberDataType(value, outputType);
            case "integer": 
                return new APEXLangIntegerDataType(value, outputType);
            case "datetime":
                return new APEXLangDateDataType(value, outputType);
        }      
        throw new APEXLangException("Invalid dataType: " + dataType);
    }

    /**
     * Creates APEXLangDataType's children based on dataType and outputType, used
     * by boolean and array values
     * 
     * @param value
     * @param dataType
     * @param outputType
     * @return
     * @throws APEXLangException
     */
    public static APEXLangDataType createDataType(String value, String dataType, String outputTrueValue, 
                                                                                String outputFalseValue, 
                                                                                String outputType, 
                                                                                boolean isArray, 
                                                                                String multivalueDelimiter) throws APEXLangException
    {            
        // Arrays are split before the boolean check, so an array of booleans gets one boolean
        // element per line.
        if (isArray)
        {
            // Only "\n" separates elements. Split drops trailing empty strings, so "a\n\n" gives
            // one element, while an empty value gives one empty element.
            return createDataType(value.split("\n"), dataType, outputTrueValue, outputFalseValue, outputType, multivalueDelimiter);
        }

        // The true and false output values are used only for "boolean"; other types ignore them.
        if (!dataType.equals("boolean"))
            return createDataType(value, dataType, outputType);
        

        return new APEXLangBooleanDataType(value,  outputTrueValue, outputFalseValue, outputType);
    }
    /**
    * Creates an array data type holding one element per given value
    * 
    * @param values
    * @param dataType
    * @param outputType
    * @return
    * @throws APEXLangException
    */
    private static APEXLangArrayDataType createDataType(String[] values, String dataType, String outputTrueValue,
            String outputFalseValue,
            String outputType,
            String multivalueDelimiter) throws APEXLangException {

        APEXLangDataType[] data = new APEXLangDataType[values.length];
        int i = 0;
        for (String value : values) {
            // Trimming also strips the "\r" left over from "\r\n" line ends. Passing false for
            // isArray means arrays never nest.
            data[i++] = createDataType(value.trim(), dataType, outputTrueValue, outputFalseValue, outputType, false, "");
        }

        return new APEXLangArrayDataType(data, multivalueDelimiter);
    }
}
