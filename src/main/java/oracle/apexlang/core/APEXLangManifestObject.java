/*
 * Plain holder of six manifest values, with a getter and setter for each field named after the
 * snake_case fields. Nothing is checked, and a field that is never set stays null. Unlike
 * APEXLangManifest, it carries no statements or file name and renders no PL/SQL.
 */
package oracle.apexlang.core;

/**
 * Manifest object structure
 */
public class APEXLangManifestObject 
{
    private String apex_version;
    private String api_version;
    private String app_id;
    private String default_id_offset;
    private String default_owner;
    private String workspace_id;
    /**
     * Getters return the stored value as is, with no default applied.
     */
    public String getApex_version() {
        return apex_version;
    }
    public String getApi_version() {
        return api_version;
    }
    public String getApp_id() {
        return app_id;
    }
    public String getDefault_id_offset() {
        return default_id_offset;
    }
    public String getDefault_owner() {
        return default_owner;
    }
    public String getWorkspace_id() {
        return workspace_id;
    }

    public void setApex_version(String apex_version) {
        this.apex_version = apex_version;
    }

    public void setApi_version(String api_version) {
        this.api_version = api_version;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setDefault_id_offset(String default_id_offset) {
        this.default_id_offset = default_id_offset;
    }

    public void setDefault_owner(String default_owner) {
        this.default_owner = default_owner;
    }

    public void setWorkspace_id(String workspace_id) {
        this.workspace_id = workspace_id;
    }
}
