import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import com.fasterxml.jackson.databind.ObjectMapper;

import oracle.apexlang.APEXAppFile;
import oracle.apexlang.APEXLangCompiler;
import oracle.apexlang.core.APEXLangAlert;
import oracle.apexlang.core.APEXLangCentralThemeLoader;
import oracle.apexlang.core.APEXLangCompilationResult;
import oracle.apexlang.core.APEXLangCompilerContext;
import oracle.apexlang.core.APEXLangManifestObject;
import oracle.apexlang.core.APEXLangNativePluginsLoader;
import oracle.apexlang.core.APEXLangSuggestion;
import oracle.apexlang.core.APEXLangSyntaxError;
import oracle.apexlang.core.APEXLangWarning;

/**
 * Compiles an application folder into its PL/SQL install script.
 *
 * Usage: java -cp "target/classes:target/lib/*" example/CompileApp.java <app folder> [<central theme app folder>...]
 *
 * The script goes to standard output; errors and warnings go to standard error as
 * file:line:column: TYPE message, followed by the names available where the compiler suggests
 * some. The exit code is 1 when there are errors.
 */
public class CompileApp {

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("Usage: CompileApp <app folder> [<central theme app folder>...]");
            System.exit(2);
        }
        // Central theme apps, keyed by the app id of their manifest
        Map<String, Map<String, APEXAppFile>> centralThemeApps = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            Map<String, APEXAppFile> files = readFolder(Path.of(args[i]));
            APEXLangManifestObject manifest = new ObjectMapper().readValue(files.get("manifest.json").getContent(), APEXLangManifestObject.class);
            centralThemeApps.put(manifest.getApp_id(), files);
        }

        APEXLangCompiler compiler = new APEXLangCompiler();
        compiler.setNativePluginsLoader(new APEXLangNativePluginsLoader(compiler, APEXLangCompiler.getNativePluginsSource(), centralThemeApps));
        compiler.setCentralThemes(new APEXLangCentralThemeLoader(compiler, centralThemeApps).getCentralThemes());

        APEXLangCompilationResult result = compiler.compile(readFolder(Path.of(args[0])), new APEXLangCompilerContext());
        System.out.print(result.getPlsqlOutput());
        for (APEXLangSyntaxError error : result.getErrors()) {
            print(error, error.getErrorType().name());
        }
        for (APEXLangWarning warning : result.getWarnings()) {
            print(warning, warning.getWarningType().name());
        }
        System.exit(result.getErrors().length > 0 ? 1 : 0);
    }

    /**
     * Prints an error or warning, with the suggested names where there are any.
     */
    private static void print(APEXLangAlert alert, String type) {
        String suggestions = alert.getSuggestions() == null || alert.getSuggestions().isEmpty() ? ""
            : " (available: " + String.join(", ", alert.getSuggestions().stream().map(APEXLangSuggestion::getValue).toList()) + ")";
        System.err.println(alert.getFilename() + ":" + alert.getLine() + ":" + alert.getColumn() + ": " + type + " " + alert.getMsg() + suggestions);
    }

    /**
     * Reads every file of a folder, keyed by its path relative to the folder, with / separators.
     */
    private static Map<String, APEXAppFile> readFolder(Path folder) throws IOException {
        Map<String, APEXAppFile> files = new HashMap<>();
        try (Stream<Path> paths = Files.walk(folder)) {
            for (Path path : paths.filter(Files::isRegularFile).toList()) {
                files.put(folder.relativize(path).toString().replace('\\', '/'), new APEXAppFile(Files.readAllBytes(path)));
            }
        }
        return files;
    }
}
