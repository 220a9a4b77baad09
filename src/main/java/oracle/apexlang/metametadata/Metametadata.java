/*
 * Plain bean tree that Jackson fills through the setters, one field per top-level key of the
 * metadata file, with nested static classes for the mapping section. Nothing here validates or
 * cross-links entries: a key missing from the file leaves its field null, and each PropertyRef
 * carries only an id string. Readers fetch the sections through the getters once deserialization
 * has finished.
 */
package oracle.apexlang.metametadata;

import java.util.Map;

/**
 * Root of the metadata file, read through Jackson: the component types (in file order, parents
 * before their children), properties, property types, groups and plug-in settings, the source
 * file extension and the import and end statements of the install script.
 */
public class Metametadata {
    /**
     * Extension of source files exactly as written in the metadata file; nothing here adds or
     * strips a leading dot.
     */
    private String fileExtension;
    private String importStatement;
    private String endStatement;
    private Mapping mapping;
    private Plugins plugins;
    private Map<String, Group> groups;
    private Map<String, PropertyType> propertyTypes;
    private Map<String, Property> properties;
    /**
     * Declared as a plain Map, so the parents-before-children order rests on Jackson building a
     * LinkedHashMap by default; passing an unordered map through the setter would lose that order.
     */
    private Map<String, ComponentType> componentTypes;

    public String getFileExtension() {
        return fileExtension;
    }

    public String getImportStatement() {
        return importStatement;
    }

    public String getEndStatement() {
        return endStatement;
    }

    public Mapping getMapping() {
        return mapping;
    }

    public Plugins getPlugins() {
        return plugins;
    }

    public Map<String, Group> getGroups() {
        return groups;
    }

    public Map<String, PropertyType> getPropertyTypes() {
        return propertyTypes;
    }

    public Map<String, Property> getProperties() {
        return properties;
    }

    public Map<String, ComponentType> getComponentTypes() {
        return componentTypes;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public void setImportStatement(String importStatement) {
        this.importStatement = importStatement;
    }

    public void setEndStatement(String endStatement) {
        this.endStatement = endStatement;
    }

    public void setMapping(Mapping mapping) {
        this.mapping = mapping;
    }

    public void setPlugins(Plugins plugins) {
        this.plugins = plugins;
    }

    public void setGroups(Map<String, Group> groups) {
        this.groups = groups;
    }

    public void setPropertyTypes(Map<String, PropertyType> propertyTypes) {
        this.propertyTypes = propertyTypes;
    }

    public void setProperties(Map<String, Property> properties) {
        this.properties = properties;
    }

    public void setComponentTypes(Map<String, ComponentType> componentTypes) {
        this.componentTypes = componentTypes;
    }

    /**
     * Properties with a special meaning to the compiler: the page id, and the theme, global page
     * and central theme app of the application.
     */
    public static class Mapping {
        /**
         * Either part stays null when the mapping section omits it, so readers must check it
         * before following it to its PropertyRef.
         */
        private Page page;
        private Application application;

        public Page getPage() {
            return page;
        }

        public Application getApplication() {
            return application;
        }

        public void setPage(Page page) {
            this.page = page;
        }

        public void setApplication(Application application) {
            this.application = application;
        }
    }

    /**
     * Adds one nesting level, so the file writes the page id reference under page rather than
     * directly under mapping.
     */
    public static class Page {
        private PropertyRef pageId;

        public PropertyRef getPageId() {
            return pageId;
        }

        public void setPageId(PropertyRef pageId) {
            this.pageId = pageId;
        }
    }

    /**
     * The three references are set independently; a mapping may name only some of them, leaving
     * the others null.
     */
    public static class Application {
        private PropertyRef theme;
        private PropertyRef globalPage;
        private PropertyRef centralThemeApp;

        public PropertyRef getTheme() {
            return theme;
        }

        public PropertyRef getGlobalPage() {
            return globalPage;
        }

        public PropertyRef getCentralThemeApp() {
            return centralThemeApp;
        }

        public void setTheme(PropertyRef theme) {
            this.theme = theme;
        }

        public void setGlobalPage(PropertyRef globalPage) {
            this.globalPage = globalPage;
        }

        public void setCentralThemeApp(PropertyRef centralThemeApp) {
            this.centralThemeApp = centralThemeApp;
        }
    }

    /**
     * Holds only the id text; nothing in this class checks that it matches a key of the properties
     * map, so code that looks it up must cope with an unknown id.
     */
    public static class PropertyRef {
        private String propertyId;

        public String getPropertyId() {
            return propertyId;
        }

        public void setPropertyId(String propertyId) {
            this.propertyId = propertyId;
        }
    }
}
