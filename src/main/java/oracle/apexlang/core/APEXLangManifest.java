/*
 * Holds an app's manifest values along with templates for the import and end statements, and
 * renders them as PL/SQL. getImportPlSQL fills each placeholder of the import statement with its
 * value, and getEndPlSQL returns the end statement as is. Both end their text with a newline.
 */
package oracle.apexlang.core;

/**
 * Repesentation of the APEX Language metadata manifest
 */
public class APEXLangManifest
{
    /** APEX version */
	private String apexVersion;
    /** API version */
	private String apiVersion;
    /** Application identifier */
	private String appId;
    /** Default ID offset */
	private String defaultIdOffset;
    /** Default Owner */
	private String defaultOwner;
    /** Workspace Id */
	private String workspaceId;
    /** Import statement */
	private String importStatement;
    /** End statement */
	private String endStatement;
    /** File name */
    private String fileName;

	/**
	 * Every field starts as an empty string rather than null.
	 */
	public APEXLangManifest()
	{
		apexVersion       = "";
		apiVersion        = "";
		appId             = "";
		defaultIdOffset   = "";
		defaultOwner      = "";
		workspaceId       = "";
		importStatement   = "";
		endStatement      = "";
		fileName          = "";
	}

	public APEXLangManifest(String apexVersion,
							String apiVersion,
							String appId,
							String defaultIdOffset,
							String defaultOwner,
							String workspaceId,
							String importStatement,
							String endStatement,
                            String fileName)
	{
		this.apexVersion          = apexVersion;
		this.apiVersion           = apiVersion;
		this.appId                = appId;
		this.defaultIdOffset      = defaultIdOffset;
		this.defaultOwner         = defaultOwner;
		this.workspaceId          = workspaceId;
		this.importStatement      = importStatement;
		this.endStatement         = endStatement;
		this.fileName             = fileName;

	}

	/**
	 * The APEX version, API version and owner are wrapped in single quotes as string literals,
	 * while the app id, ID offset, workspace id and given central theme app id go in bare: an
	 * owner X becomes 'X', and an app id 100 stays 100.
	 */
	public String getImportPlSQL(String centralThemeAppId)
	{
		String plsql = importStatement;
		plsql = Transpiler.replaceAllSafely(plsql, Transpiler.PLSQL_PLACEHOLDER_APEX_VERSION, "'" + apexVersion + "'");
		plsql = Transpiler.replaceAllSafely(plsql, Transpiler.PLSQL_PLACEHOLDER_API_VERSION, "'" + apiVersion + "'");
		plsql = Transpiler.replaceAllSafely(plsql, Transpiler.PLSQL_PLACEHOLDER_APP_ID, appId);
		plsql = Transpiler.replaceAllSafely(plsql, Transpiler.PLSQL_PLACEHOLDER_DEFAULT_ID_OFFSET, defaultIdOffset);
		plsql = Transpiler.replaceAllSafely(plsql, Transpiler.PLSQL_PLACEHOLDER_DEFAULT_OWNER, "'" + defaultOwner + "'");
		plsql = Transpiler.replaceAllSafely(plsql, Transpiler.PLSQL_PLACEHOLDER_WORKSPACE_ID, workspaceId);
		plsql = Transpiler.replaceAllSafely(plsql, Transpiler.PLSQL_PLACEHOLDER_CENTRAL_THEME_APP_ID, centralThemeAppId);
		return plsql + "\n";
	}

	/**
	 * No placeholders are replaced in the end statement.
	 */
	public String getEndPlSQL()
	{
		return endStatement + "\n";
	}

	public String getFileName()
	{
		return fileName;
	}
}
