/*
 * Holds one plugin type: its type string, the id of a property, and its ComponentType.Plugin.API
 * value, all set once in the constructor and only read back through getters.
 */
package oracle.apexlang.core;

import oracle.apexlang.metametadata.ComponentType;

/**
 * PluginType.
 *
 */
public class PluginType {
  private String type;
  private String propertyId;
  private ComponentType.Plugin.API api;

  public PluginType(String type, String propertyId, ComponentType.Plugin.API api) {
    this.type = type;
    this.propertyId = propertyId;
    this.api = api;
  }

  public ComponentType.Plugin.API getApi() {
    return api;
  }

  public String getPropertyId() {
    return propertyId;
  }

  public String getType() {
    return type;
  }
}
