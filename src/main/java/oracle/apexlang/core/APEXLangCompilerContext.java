/*
 * Mutable state shared across one compilation. It holds a nested referencables map that callers
 * fill in place through its getter, the plugin children map, and the current theme, global page
 * and central theme app id, each settable at any time. Nothing here checks values or the order of
 * calls, and unset fields read as null.
 */
package oracle.apexlang.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class APEXLangCompilerContext {

    private Map<String, Map<String, Map<String, Set<ComponentParameter>>>> referencablesMap;
    
    private String currentTheme;
    private Integer globalPage;
    private String centralThemeAppId;

    /**
     * Starts empty rather than null, so reading it before setPluginChildrenMap is called gives an
     * empty map. The setter replaces the map object itself.
     */
    private Map<Component, List<Component>> pluginChildrenMap = new HashMap<>();
    
    public APEXLangCompilerContext() {
        referencablesMap = new HashMap<>();
    }

    public Map<String, Map<String, Map<String, Set<ComponentParameter>>>> getReferencablesMap() {
        return referencablesMap;
    }

    public void setPluginChildrenMap(Map<Component, List<Component>> pluginChildrenMap) {
        this.pluginChildrenMap = pluginChildrenMap;
    }

    public Map<Component, List<Component>> getPluginChildrenMap() {
        return this.pluginChildrenMap;
    }
    
    public void setCurrentTheme(String theme) {
        this.currentTheme = theme;
    }
    
    public String getCurrentTheme() {
        return this.currentTheme;
    }
    
    public void setGlobalPage(Integer globalPage) {
        this.globalPage = globalPage;
    }
    
    public Integer getGlobalPage() {
        return this.globalPage;
    }
    
    public void setCentralThemeAppId(String centralThemeAppId) {
        this.centralThemeAppId = centralThemeAppId;
    }
    
    public String getCentralThemeAppId() {
        return this.centralThemeAppId;
    }
    
    
}
