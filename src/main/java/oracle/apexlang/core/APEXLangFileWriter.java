package oracle.apexlang.core;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.regex.Matcher;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Generic utility class for writing file content to disk
 */
public class APEXLangFileWriter
{
	/**
	 * Writes the APEX Language files extracted from a ZIP stream to a location.
	 * It will replace the custom app name, alias etc. instead of the defaults
	 * 
	 */
	public static void writeStarterAppFilesFromZipInputStream(InputStream input,
	        List<String> filters,
	        String pathPrefix,
	        String pathPrefixReplacement,
			String appNameOverride,
			String appAliasOverride,
			String parsingSchemaOverride)
	        throws IOException {

		ZipInputStream zis = new ZipInputStream(input);
		ZipEntry entry;

		while ((entry = zis.getNextEntry()) != null) {
			if (!entry.isDirectory()) {
				String filename = entry.getName();
				// Filters are regular expressions that must match the whole entry name. A null or
				// empty list keeps every file.
				if (filters != null && !filters.isEmpty() && !filters.stream().anyMatch(filter -> filename.matches(filter))) {
					continue;
				}

				// The name is checked as stored in the archive and with the prefix removed, as it is
				// written below the replacement.
				checkEntryName(filename);
				checkEntryName(filename.replace(pathPrefix, ""));

				Path outputFilePath;
				if (!pathPrefix.isEmpty()) {
					// Every occurrence of the prefix is replaced literally, not only a leading
					// one. The result is resolved against the working directory.
					outputFilePath = Path.of(filename.replace(pathPrefix, pathPrefixReplacement));
				} else {
					outputFilePath = Path.of(filename);
				}

				// A file at the root level has no parent to create.
				if (outputFilePath.getParent() != null) {
					Files.createDirectories(outputFilePath.getParent());
				}

				// Path.endsWith compares whole name components, so "myapplication.apx" is copied
				// unchanged.
				if (!outputFilePath.endsWith("application.apx") &&
					!outputFilePath.endsWith("p00001-home.apx") &&
					!outputFilePath.endsWith("p09999-login.apx")) {
					// Copies only the current entry's bytes; the loop then moves to the next
					// entry.
					Files.copy(zis, outputFilePath, StandardCopyOption.REPLACE_EXISTING);
				}
				else
				{
					// This is a file for which we want customize APP_NAME and APP_ALIAS if such is defined
					String fileData = new String(zis.readAllBytes(), StandardCharsets.UTF_8);

					// Placeholders are used as regex patterns, and quoteReplacement keeps "$" and
					// "\" in overrides literal. A null or blank override falls back to the
					// default. Alias and schema are upper-cased; the name is not.
					fileData = fileData.replaceAll(APEXLangStarterApp.APP_NAME_PLACEHOLDER, Matcher.quoteReplacement((appNameOverride != null && !appNameOverride.isBlank()) ? appNameOverride : APEXLangStarterApp.DEFAULT_APP_NAME));
					fileData = fileData.replaceAll(APEXLangStarterApp.APP_TITLE_PLACEHOLDER, Matcher.quoteReplacement((appNameOverride != null && !appNameOverride.isBlank()) ? appNameOverride : APEXLangStarterApp.DEFAULT_APP_NAME));
					fileData = fileData.replaceAll(APEXLangStarterApp.APP_ALIAS_PLACEHOLDER, Matcher.quoteReplacement((appAliasOverride != null && !appAliasOverride.isBlank()) ? appAliasOverride.toUpperCase() : APEXLangStarterApp.DEFAULT_APP_ALIAS));
					fileData = fileData.replaceAll(APEXLangStarterApp.APP_SCHEMA_PLACEHOLDER, Matcher.quoteReplacement((parsingSchemaOverride != null && !parsingSchemaOverride.isBlank()) ? parsingSchemaOverride.toUpperCase() : APEXLangStarterApp.DEFAULT_APP_SCHEMA));

					Files.writeString(outputFilePath, fileData);
				}
			}
		}
	}

	/**
	 * Ensures a ZIP entry name is a relative path that does not leave the
	 * directory it is extracted into
	 */
	private static void checkEntryName(String name) throws IOException {
		Path entryPath = Path.of(name).normalize();
		// normalize turns "a/../../x" into "../x", so the ".." check catches it. getRoot covers
		// rooted paths that are not absolute, such as "C:x" on Windows. startsWith compares
		// components, so "..x" passes.
		if (entryPath.isAbsolute() || entryPath.getRoot() != null || entryPath.startsWith("..")) {
			throw new IOException("Entry is outside of the target directory: " + name);
		}
	}
}
