package oracle.apexlang.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import oracle.apexlang.APEXAppFile;
import oracle.apexlang.APEXLangCompiler;
import oracle.apexlang.metametadata.Plugins;

/**
 * This class compiles native plugins and central theme plugins in advance.
 * 
 * When plugins with type remote or locals are used, they need to be replaced
 * with plugins of type native or from the central theme apps. The plugins are
 * compiled once here, before the context files are compiled.
 * 
 * To get the native plugins use {@link #getPluginTypesMap()}
 */
public class APEXLangNativePluginsLoader
{
    /** Native plugins source code */
    private Map<String, APEXAppFile> source;
    /** The resulted plugins objects */
    private Map<String, Map<String, Component>> pluginTypesMap;
    /**
     * Maps every compiled component, from native and central theme apps alike, to its direct
     * children.
     */
    private Map<Component, List<Component>> pluginsChildren;
    /** Central theme plugin components per app id, plugin type and plugin name */
	private Map<String, Map<String, Map<String, Component>>>  centralThemePluginTypesMapPerAppId;
    
    /** Logger instance */
    private static final Logger LOGGER = Logger.getLogger( APEXLangNativePluginsLoader.class.getName());

    /**
     * Central theme plugins are compiled before native plugins, and both fill the shared
     * pluginsChildren map.
     */
    public APEXLangNativePluginsLoader(APEXLangCompiler compiler, Map<String, APEXAppFile> nativePluginsSourceCode, Map<String, Map<String, APEXAppFile>> centralThemeApps)
    {
        this.source = nativePluginsSourceCode;        
        pluginTypesMap = new HashMap<String, Map<String, Component>>();
        pluginsChildren = new HashMap<Component, List<Component>>();
		centralThemePluginTypesMapPerAppId = new HashMap<String, Map<String, Map<String, Component>>>();
		compileCentralThemePlugins(compiler, centralThemeApps);
        compileNativePlugins(compiler);
    }

	private void compileCentralThemePlugins(APEXLangCompiler compiler, Map<String, Map<String, APEXAppFile>> centralThemeApps)
	{
		Plugins plugins = compiler.getMetametadata().getPlugins();
		
		for(String key : centralThemeApps.keySet())
		{
			Map<String, APEXAppFile> fileMap = centralThemeApps.get(key);
			// Each central theme app is compiled in a fresh context, separate from the other apps.
			APEXLangCompilationResult result = compiler.compile(fileMap, new APEXLangCompilerContext());

			for(Component component : result.getComponentsParameters())
			{
				// Every component gets an entry, plugin or not, so later children can attach to
				// it.
				pluginsChildren.put(component, new ArrayList<Component>());
            
				// A child is linked only if its parent appeared earlier in the result. A parent
				// listed after its child never receives it.
				if (pluginsChildren.get(component.getParent()) != null)
				{
					pluginsChildren.get(component.getParent()).add(component);
				}
				if (component.getTypeId().equals(plugins.getComponentTypeId()))
				{
					ComponentParameter typeParameter = component.getParameters().get(plugins.getTypePropertyId());
					// A plugin without a type property is skipped here but keeps its
					// pluginsChildren entry.
					if (typeParameter == null)
						continue;
					// The per-app map is created only once the app holds a plugin, so an app
					// without plugins has no entry.
					if (centralThemePluginTypesMapPerAppId.get(key) == null)
					{
						centralThemePluginTypesMapPerAppId.put(key, new HashMap<String, Map<String, Component>>());
					}
                	String pluginType = typeParameter.getValue();	
					if (centralThemePluginTypesMapPerAppId.get(key).get(pluginType) == null)
					{
						centralThemePluginTypesMapPerAppId.get(key).put(pluginType, new HashMap<String, Component>());
					}
					String pluginName = component.getParameters().get(plugins.getApexLangNamePropertyId()).getValue();
					// A second plugin with the same type and name in one app replaces the first.
					centralThemePluginTypesMapPerAppId.get(key).get(pluginType).put(pluginName, component);
				}
			}
		}
	}

    /**
     * Will compile the native plugins loaded as components parameters
     * @param compiler
     */
    private void compileNativePlugins(APEXLangCompiler compiler)
    {
		Plugins plugins = compiler.getMetametadata().getPlugins();
        APEXLangCompilationResult result = compiler.compile(source, new APEXLangCompilerContext());

        for(Component component : result.getComponentsParameters())
        {
			pluginsChildren.put(component, new ArrayList<Component>());
            
			if (pluginsChildren.get(component.getParent()) != null)
			{
				pluginsChildren.get(component.getParent()).add(component);
			}

            if (component.getTypeId().equals(plugins.getComponentTypeId()))
            {
                ComponentParameter typeParameter = component.getParameters().get(plugins.getTypePropertyId());
				if (typeParameter == null)
					continue;
                String pluginType = typeParameter.getValue();
                if (pluginTypesMap.get(pluginType) == null)
                {
                    pluginTypesMap.put(pluginType, new HashMap<String, Component>());
                }
                String pluginName = component.getParameters().get(plugins.getApexLangNamePropertyId()).getValue();
                // As with central theme plugins, a later plugin with the same type and name
                // replaces the earlier one.
                pluginTypesMap.get(pluginType).put(pluginName, component);
            }
        }
    }
    
	/**
	 * Returns the live map, keyed by app id, then plugin type, then plugin name.
	 */
	public Map<String, Map<String, Map<String, Component>>> getCentralThemePluginTypesMapPerAppId() 
	{
		return centralThemePluginTypesMapPerAppId;
	}

    public Map<String, APEXAppFile> getSource() {
        return source;
    }

    
    /**
     * Returns a map of plugin types (the key) to the plugins of that type,
     * keyed by plugin name
     * @return
     */
    public Map<String, Map<String, Component>> getPluginTypesMap()
    {
        return pluginTypesMap;
    }

    /**
     * Returns a map of plugin and its children
     * @return
     */
    public Map<Component, List<Component>> getPluginsChildren()
    {
        return pluginsChildren;
    }
}
