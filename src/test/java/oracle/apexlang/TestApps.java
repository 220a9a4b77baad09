/*
 * Builds the shared compiler setup and the file maps that the other tests use. The static fields
 * run in order: the central theme folder is read, then the compiler is created, then a native
 * plug-in loader is built for theme app 900 and installed with the central themes. Folders are
 * read relative to the working directory into maps keyed by forward-slash paths. compile always
 * uses a fresh context, and errors and messages simplify assertions on results.
 */
package oracle.apexlang;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import oracle.apexlang.core.APEXLangCentralThemeLoader;
import oracle.apexlang.core.APEXLangCompilationResult;
import oracle.apexlang.core.APEXLangCompilerContext;
import oracle.apexlang.core.APEXLangNativePluginsLoader;
import oracle.apexlang.core.APEXLangSyntaxError;
import oracle.apexlang.core.APEXLangSyntaxError.ErrorType;

/**
 * The example applications as file maps, and a compiler set up as the example sets it up: native
 * plug-ins and the central theme app 900.
 */
final class TestApps {

    static final Map<String, APEXAppFile> CENTRAL_THEME = read("example/central-theme");
    static final APEXLangCompiler COMPILER = new APEXLangCompiler();
    static final APEXLangNativePluginsLoader LOADER;

    static {
        try {
            // The loader is built in the static block because its constructor throws the checked
            // IOException, which is wrapped here.
            LOADER = new APEXLangNativePluginsLoader(COMPILER, APEXLangCompiler.getNativePluginsSource(), Map.of("900", CENTRAL_THEME));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The loader and the themes must be set before any test compiles, since the tests expect
        // native and theme plug-ins to resolve.
        COMPILER.setNativePluginsLoader(LOADER);
        COMPILER.setCentralThemes(new APEXLangCentralThemeLoader(COMPILER, Map.of("900", CENTRAL_THEME)).getCentralThemes());
    }

    private TestApps() {
    }

    static Map<String, APEXAppFile> read(String folder) {
        Map<String, APEXAppFile> files = new HashMap<>();
        try (Stream<Path> paths = Files.walk(Path.of(folder))) {
            for (Path path : paths.filter(Files::isRegularFile).toList()) {
                // Keys are paths relative to the folder, with backslashes turned into slashes so
                // keys look the same on every operating system.
                files.put(Path.of(folder).relativize(path).toString().replace('\\', '/'), new APEXAppFile(Files.readAllBytes(path)));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return files;
    }

    /** The example app with files added or replaced: path, content, path, content... */
    static Map<String, APEXAppFile> app(String... pathsAndContents) {
        // Each call reads the folder again, so callers may change the returned map without
        // affecting other tests.
        Map<String, APEXAppFile> files = read("example/app");
        for (int i = 0; i < pathsAndContents.length; i += 2) {
            // An odd number of arguments leaves a path without content and throws
            // ArrayIndexOutOfBoundsException.
            files.put(pathsAndContents[i], new APEXAppFile(pathsAndContents[i + 1]));
        }
        return files;
    }

    static APEXLangCompilationResult compile(Map<String, APEXAppFile> files) {
        // A new context on every compile keeps one compilation's collected references out of the
        // next.
        return COMPILER.compile(files, new APEXLangCompilerContext());
    }

    static List<APEXLangSyntaxError> errors(APEXLangCompilationResult result, ErrorType type) {
        // ErrorType is an enum, so comparing with == is exact.
        return Arrays.stream(result.getErrors()).filter(e -> e.getErrorType() == type).toList();
    }

    static List<String> messages(APEXLangCompilationResult result) {
        return Arrays.stream(result.getErrors()).map(APEXLangSyntaxError::getMsg).toList();
    }
}
