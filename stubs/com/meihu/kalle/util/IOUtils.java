// Stand-in for Kalle's IOUtils (Kalle as repackaged in the MeiHu beauty SDK under
// com.meihu.kalle, not served here): file and stream helpers.
package com.meihu.kalle.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public final class IOUtils {

    private IOUtils() {
    }

    /** Makes the folder (and its parents) unless it exists; true when it is there. */
    public static boolean createFolder(File folder) {
        return folder.isDirectory() || folder.mkdirs();
    }

    /** Makes a new empty file, replacing one that exists; true when it is made. */
    public static boolean createNewFile(File file) {
        try {
            if (file.exists() && !file.delete()) {
                return false;
            }
            File parent = file.getParentFile();
            return (parent == null || createFolder(parent)) && file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // Nothing more to do with it.
            }
        }
    }
}
