package oracle.apexlang.core;

import java.util.HashMap;
import java.util.Map;

import oracle.apexlang.APEXLangCompiler;
import oracle.apexlang.metametadata.ComponentType;
import oracle.apexlang.metametadata.Metametadata;

/**
 * FilePathComponentType.
 *
 */
public class FilePathComponentType {
  /**
   * Node of a component type tree keyed by component type id: filePath is the type's path
   * template, and the nested map holds only the direct child types.
   */
  private String filePath;
  private String parentComponentTypeId;
  private Map<String, FilePathComponentType> filenameComponentTypeMap;

  /**
   * Constructor.
   * @param filePath file path
   * @param parentComponentTypeId parent component type id
   * @param filenameComponentTypeMap map component type id, to FilePathComponentType
   */
  public FilePathComponentType(String filePath, String parentComponentTypeId, Map<String, FilePathComponentType> filenameComponentTypeMap) {
    this.filePath = filePath;
    this.filenameComponentTypeMap = filenameComponentTypeMap;
    this.parentComponentTypeId = parentComponentTypeId;
  }

  /**
   * Get file path.
   * @return file path
   */
  public String getFilepath() {
    return filePath;
  }

  /**
   * Get a map of component type id, to FilePathComponentType.
   * @return component type id, to FilePathComponentType
   */
  public Map<String, FilePathComponentType> getFilenameComponentTypeMap() {
    return filenameComponentTypeMap;
  }

  /**
   * Get the parent component type id.
   * @return parent component type id
   */
  public String getParentComponentTypeId() {
    return parentComponentTypeId;
  }

  /**
   * Read the component types from metametadata.
   * @param metametadata metametadata
   * @return a map of component type id, to FilePathComponentType
   */
  public static Map<String, FilePathComponentType> loadFilenameComponentTypeMap(Metametadata metametadata) {
    // Returns a flat map with every component type that has a file path; each child is also linked
    // into its parent's nested map, so it is reachable both ways.
    Map<String, FilePathComponentType> filenameComponentTypeMap = new HashMap<>();
    for (Map.Entry<String, ComponentType> componentTypeEntry : metametadata.getComponentTypes().entrySet()) {
      ComponentType componentType = componentTypeEntry.getValue();
      String filePath = componentType.getFilePath();
      String componentTypeId = componentTypeEntry.getKey();
      String parentComponentTypeId = componentType.getParent() != null ? componentType.getParent().getComponentTypeId() : null;

      if (filePath == null) {
        // Component types without a file path are skipped
        continue;
      }

      // Replace #ext# with the source code extension defined in the meta-metadata.
      if (filePath.indexOf("#ext#") >= 0) {
        filePath = filePath.replace("#ext#", APEXLangCompiler.getFileNameExtension(metametadata));
      }
      FilePathComponentType filePathComponentType = new FilePathComponentType(filePath, parentComponentTypeId, new HashMap<>());
      filenameComponentTypeMap.put(componentTypeId, filePathComponentType);
      if (parentComponentTypeId != null) {
        // The parent's entry must already be in the flat map at this point, so a parent has to be
        // visited before its children.
        filenameComponentTypeMap.get(parentComponentTypeId).getFilenameComponentTypeMap().put(componentTypeId, filePathComponentType);
      }
    }

    return filenameComponentTypeMap;
  }
}
