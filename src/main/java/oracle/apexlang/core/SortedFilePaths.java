package oracle.apexlang.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.apexlang.APEXLangCompiler;
import oracle.apexlang.metametadata.Metametadata;

/**
 * Sorted Set of file paths.
 * It includes the parent1/parent2/parent3 hierarchy.
 * In the process of sort, it also calculate the base relativeDirectory.
 *
 * Main method is the createSortedFilePathsFromList.
 */
public class SortedFilePaths {
  public static final String EXT_IDENTIFIER_PLUGIN_TYPE = "#plugin_type#/#external_identifier#";
  final static String EXT_IDENTIFIER = "#external_identifier#";

  private String filePath;
  private String componentTypeId;
  private List<SortedFilePaths> childrenFiles;
  private String relativeDirectory;
  private Map<String, FilePathComponentType> filePathComponentType;

  /**
   * Empty root node; Map.of() is immutable, so nothing can be put into its component type map.
   */
  public SortedFilePaths() {
    this.filePath = "";
    this.componentTypeId = "";
    this.childrenFiles = new ArrayList<SortedFilePaths>();
    this.relativeDirectory = "";
    this.filePathComponentType = Map.of();
  }

  /**
   * Constructor
   * @param filePath the full path for the file
   * @param componentTypeId component type id
   * @param relativeDirectory relative path of the directory. ie:apex, apex/plugins
   * @param filePathComponentType map where the key is componentTypeId, and the value is a FilePathComponentType
   */
  public SortedFilePaths(String filePath, String componentTypeId, String relativeDirectory, Map<String, FilePathComponentType> filePathComponentType) {
    this.filePath = filePath;
    this.componentTypeId = componentTypeId;
    this.relativeDirectory = relativeDirectory;
    this.filePathComponentType = filePathComponentType;
    this.childrenFiles = new ArrayList<SortedFilePaths>();
  }

  public List<SortedFilePaths> getChildrenFiles() {
    return childrenFiles;
  }

  /**
   * Get Full file path
   * @return complete file path
   */
  public String getFilePath() {
    return filePath;
  }

  public String getComponentTypeId() {
    return componentTypeId;
  }

  public String getRelativeDirectory() {
    return relativeDirectory;
  }

  public Map<String, FilePathComponentType> getFilePathComponentType() {
    return filePathComponentType;
  }

  /**
   * Result of calculating the sortedFilePaths.
   * It includes a List of SortedFilePaths and a List of the files detected.
   */
  public static class SortedFilePathsResult {
    private List<SortedFilePaths> sortedFilePaths;
    private List<String> filesIdentified;

    /**
     * Constructor.
     * @param sortedFilePaths sortedFilePaths
     * @param filesIdentified filesIdentified
     */
    public SortedFilePathsResult(List<SortedFilePaths> sortedFilePaths, List<String> filesIdentified) {
      this.sortedFilePaths = sortedFilePaths;
      this.filesIdentified = filesIdentified;
    }

    public List<String> getFilesIdentified() {
      return filesIdentified;
    }

    public List<SortedFilePaths> getSortedFilePaths() {
      return sortedFilePaths;
    }
  }

  /**
   * Create a list of SortedFilePaths.
   * Sorted file includes the parent1/parent2/parent3 hierarchy.
   * In the process of sort, it also calculate the base relativeDirectory.
   *
   * @param fileList list of file names. Relative to the App Root directory
   * @param metametadata metametadata
   * @param filenameComponentTypeMap map with the component type id as key and the FilePathComponentType
   * @param relativeDirectory relative path of the directory. ie:apex, apex/plugins
   * @param componentTypeParentId parent of the component type of the component
   * @return SortedFilePathsResult with a list of SortedFilePaths and the file paths detected
   */
  public static SortedFilePathsResult createSortedFilePathsFromList(List<String> fileList, Metametadata metametadata,
      Map<String, FilePathComponentType> filenameComponentTypeMap, String relativeDirectory, String componentTypeParentId) {
    // relativeDirectory must be non-null; pass "" for the app root. A file that matches several
    // component types, or appears twice in fileList, yields one node per match.
    List<SortedFilePaths> sortedFilePaths = new ArrayList<SortedFilePaths>();
    Set<String> filesDetected = new HashSet<String>();

    // iterate over the component type map and process only the component types that matches the level (parent)
    for (String currentComponentTypeId : filenameComponentTypeMap.keySet()) {
      FilePathComponentType currentFilePathComponentType = filenameComponentTypeMap.get(currentComponentTypeId);
      // A top-level call (null parent id) accepts only types with no parent; otherwise only direct
      // children of componentTypeParentId are processed.
      if ((componentTypeParentId == null && currentFilePathComponentType.getParentComponentTypeId() != null) ||
          (componentTypeParentId != null && !componentTypeParentId.equals(currentFilePathComponentType.getParentComponentTypeId())))  {
        continue;
      }

      // For the current component type id, iterate over the file list
      for (String filePath : fileList) {
        // Process the exact APEXLang file paths
        if (APEXLangCompiler.isAPEXLangFile(currentFilePathComponentType.getFilepath(), metametadata)) {
          String relativeFilePath = filePath;

          // When the relativeDirectory is not empty,
          // remove it from filePath
          if (relativeDirectory.length() > 0 && filePath.startsWith(relativeDirectory)) {
            // Files outside relativeDirectory are compared by their whole path.
            relativeFilePath = filePath.substring(relativeDirectory.length());
          }
          if (relativeFilePath.equals(currentFilePathComponentType.getFilepath())) {
            int lastDirectoryIndex = currentFilePathComponentType.getFilepath().lastIndexOf("/");
            // Keeps the directory part with its trailing slash: "dir/file" gives "dir/"; a
            // template without a slash, or starting with one, gives "".
            String currentRelativeDirectory = lastDirectoryIndex > 0 ? currentFilePathComponentType.getFilepath().substring(0, lastDirectoryIndex + 1) : "";
            filesDetected.add(filePath);
            // Passes the same-level map; the recursion still takes only this type's children
            // because it filters by parent id.
            SortedFilePaths newSortedFilePaths = new SortedFilePaths(filePath, currentComponentTypeId, relativeDirectory + currentRelativeDirectory, filenameComponentTypeMap);
            sortedFilePaths.add(newSortedFilePaths);
            continue;
          }
        }

        // Process the directories
        if (currentFilePathComponentType.getFilepath().endsWith("/")) {
          // Match the file up to the current relativeDirectory + component type

          if (filePath.startsWith(relativeDirectory + currentFilePathComponentType.getFilepath())) {
            String pathAfterPrefix = filePath.substring((relativeDirectory + currentFilePathComponentType.getFilepath()).length());
            // Only files directly inside the directory count: with template "pages/", "pages/p"
            // can match but "pages/sub/p" does not.
            if (pathAfterPrefix.indexOf("/") < 0 &&
                APEXLangCompiler.isAPEXLangFile(pathAfterPrefix, metametadata)) {
              filesDetected.add(filePath);
              SortedFilePaths newSortedFilePaths = new SortedFilePaths(filePath, currentComponentTypeId, relativeDirectory + currentFilePathComponentType.getFilepath(), filenameComponentTypeMap);
              sortedFilePaths.add(newSortedFilePaths);
            }
          }

          // Directory templates end here whether or not the file matched, so they never reach the
          // identifier branches.
          continue;
        }

        // Process the Plugins - Plugin Type / Plugin name
        int extIdentifierWithPluginTypeIndex = currentFilePathComponentType.getFilepath().indexOf(EXT_IDENTIFIER_PLUGIN_TYPE);
        // Greater than 0 means the placeholder cannot start the template; it must follow a prefix.
        if (extIdentifierWithPluginTypeIndex > 0) {
          String pathPrefixComponentType = currentFilePathComponentType.getFilepath().substring(0, extIdentifierWithPluginTypeIndex);
          String pathSuffixComponentType = currentFilePathComponentType.getFilepath().substring(extIdentifierWithPluginTypeIndex + EXT_IDENTIFIER_PLUGIN_TYPE.length());

          // Match the file up to the current relativeDirectory + component type
          // and then verify that the EXT_IDENTIFIER matches the last part of the file
          // The next suffix should have 2 parts (type/component)
          if (filePath.startsWith(relativeDirectory + pathPrefixComponentType)) {
            String pathAfterPrefix = filePath.substring((relativeDirectory + pathPrefixComponentType).length());
            String[] chunksFile = pathAfterPrefix.split("/");
            String[] chunksFilePathComponent = pathSuffixComponentType.split("/");

            // The remainder must be exactly pluginType/name/file. The suffix starts with "/", so
            // it splits into "" and the file name. Template
            // "plugins/#plugin_type#/#external_identifier#/main" and file
            // "plugins/region/foo/main" give child directory "plugins/region/foo/".
            if (chunksFile.length == 3 && chunksFilePathComponent.length == 2 && filePath.endsWith(chunksFilePathComponent[1])) {
              filesDetected.add(filePath);
              SortedFilePaths newSortedFilePaths = new SortedFilePaths(filePath, currentComponentTypeId, relativeDirectory + pathPrefixComponentType + chunksFile[0] + "/" + chunksFile[1] + "/", currentFilePathComponentType.getFilenameComponentTypeMap());
              sortedFilePaths.add(newSortedFilePaths);
            }
          }
          continue;
        }

        // Process Regular external identifier
        int externalIdentifierIndex = currentFilePathComponentType.getFilepath().indexOf(EXT_IDENTIFIER);
        if (externalIdentifierIndex > 0) {
          String pathPrefixComponentType = currentFilePathComponentType.getFilepath().substring(0, externalIdentifierIndex);
          String pathSuffixComponentType = currentFilePathComponentType.getFilepath().substring(externalIdentifierIndex + EXT_IDENTIFIER.length());

          // Match the file up to the current relativeDirectory + component type
          // and then verify that the EXT_IDENTIFIER matches the last part of the file
          if (filePath.startsWith(relativeDirectory + pathPrefixComponentType)) {
            String pathAfterPrefix = filePath.substring((relativeDirectory + pathPrefixComponentType).length());
            String[] chunksFile = pathAfterPrefix.split("/");
            String[] chunksFilePathComponent = pathSuffixComponentType.split("/");
            // The remainder must be exactly name/file: template "pages/#external_identifier#/page"
            // and file "pages/home/page" give child directory "pages/home/".
            if (chunksFile.length == 2 && chunksFilePathComponent.length == 2 && filePath.endsWith(chunksFilePathComponent[1])) {

              // Match
              filesDetected.add(filePath);
              SortedFilePaths newSortedFilePaths = new SortedFilePaths(filePath, currentComponentTypeId, relativeDirectory + pathPrefixComponentType + chunksFile[0] + "/", currentFilePathComponentType.getFilenameComponentTypeMap());
              sortedFilePaths.add(newSortedFilePaths);
            }
          }

        }
      }
    }

    // Iterate over the sorted file paths to process the remaining files recursively
    for (SortedFilePaths sortedFilePath : sortedFilePaths) {
      // Each child search gets only files no node has claimed yet, including files claimed by
      // earlier siblings' subtrees.
      List<String> currentFileList = new ArrayList<String>();
      for (String filePath : fileList) {
        if (!filesDetected.contains(filePath)) {
          currentFileList.add(filePath);
        }
      }
      if (currentFileList.size() == 0) {
        // Once every file is claimed, the remaining nodes get no children.
        break;
      }

      // Recursive call
      SortedFilePathsResult childrenFilePaths = createSortedFilePathsFromList(currentFileList, metametadata, sortedFilePath.getFilePathComponentType(), sortedFilePath.relativeDirectory, sortedFilePath.componentTypeId);
      // Only child lists are reordered; the order at this level follows the iteration order of
      // filenameComponentTypeMap, then of fileList.
      List<SortedFilePaths> sharedComponentsFirstList = putSharedComponentsFirst(childrenFilePaths.sortedFilePaths); // Add shared components first

      // Add to children
      sortedFilePath.getChildrenFiles().addAll(sharedComponentsFirstList);
      filesDetected.addAll(childrenFilePaths.getFilesIdentified());
    }

    // Copied from a HashSet, so the order of filesIdentified is unspecified. Files that matched
    // nothing are absent.
    return new SortedFilePathsResult(sortedFilePaths, List.copyOf(filesDetected));
  }

  // Sorting Helper for the shared components- we always need to put them first
  private static List<SortedFilePaths> putSharedComponentsFirst(List<SortedFilePaths> childrenFilePaths) {
    // Stable partition on the full file path: nodes under "shared-components/" come first, and
    // each group keeps its original order.
    List<SortedFilePaths> sharedComponentsFirstList = new ArrayList<SortedFilePaths>();
    List<SortedFilePaths> notSharedComponentsList = new ArrayList<SortedFilePaths>();
    for (SortedFilePaths currentFile : childrenFilePaths) {
      if (currentFile.filePath.startsWith("shared-components/")) {
        sharedComponentsFirstList.add(currentFile);
      } else {
        notSharedComponentsList.add(currentFile);
      }
    }
    sharedComponentsFirstList.addAll(notSharedComponentsList);
    return sharedComponentsFirstList;
  }

}
