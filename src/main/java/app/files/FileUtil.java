package app.files;

import java.io.File;

/**
 * The file checks the chat screens make before downloading a bubble image into their folder.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /** True when the folder exists afterwards (it is made, with its parents, if missing). */
    public static boolean createOrExistsDir(File dir) {
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    /** Null for an empty path. */
    public static File getFileByPath(String path) {
        return path == null || path.trim().isEmpty() ? null : new File(path);
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }
}
