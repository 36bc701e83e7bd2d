package app.drawable;

/**
 * Parts of file paths.
 */
public final class FilePathHelper {

    private FilePathHelper() {
    }

    /**
     * The suffix after the last dot of the file name, without the dot: "a/b.c/pkg.videofx" gives
     * "videofx"; "" when the name has none.
     */
    public static String getFileSuffix(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
