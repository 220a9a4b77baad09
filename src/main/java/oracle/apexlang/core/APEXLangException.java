package oracle.apexlang.core;

/**
 * Exception raised while processing APEX Language data
 */
public class APEXLangException extends Exception
{
    /**
     * This is a checked exception, so callers must catch or declare it.
     */
    public APEXLangException(String message)
    {
        super(message);
    }
}
