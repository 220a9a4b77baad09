/*
 * Builds a compiler context for every entry of a map of theme apps, once, in the constructor. Each
 * context is created by the given compiler from that entry's files and is kept under the same key;
 * getCentralThemes returns that live map.
 */
package oracle.apexlang.core;

import java.util.HashMap;
import java.util.Map;

import oracle.apexlang.APEXAppFile;
import oracle.apexlang.APEXLangCompiler;

public class APEXLangCentralThemeLoader {

    private Map<String, APEXLangCompilerContext> centralThemes = new HashMap<>();
    
    public APEXLangCentralThemeLoader(APEXLangCompiler compiler, Map<String, Map<String, APEXAppFile>> centralThemeApps) {
        for (String key : centralThemeApps.keySet()) {
            Map<String, APEXAppFile> fileMap = centralThemeApps.get(key);
            centralThemes.put(key, compiler.getCompilerContext(fileMap));
        }
    }

    public Map<String, APEXLangCompilerContext> getCentralThemes() {
        return this.centralThemes;
    }
}
