/*
 * Placeholder tokens and fallback values that APEXLangFileWriter writes into starter app files
 * when no name, alias or schema override is given.
 */
package oracle.apexlang.core;

public class APEXLangStarterApp
{
	public static String APP_NAME_PLACEHOLDER = "@APP_NAME@";
	public static String APP_ALIAS_PLACEHOLDER = "@APP_ALIAS@";
	public static String APP_TITLE_PLACEHOLDER = "@APP_TITLE@";
	public static String APP_SCHEMA_PLACEHOLDER = "@APP_SCHEMA@";
    public static String DEFAULT_APP_ALIAS = "BLUEPRINT-APP";
    public static String DEFAULT_APP_NAME = "Blueprint App";
	public static String DEFAULT_APP_SCHEMA = "ORACLE";
}
