/*
 * Opens one process-wide SimpleCache in the media_cache folder of the app cache directory, bounded
 * by a least-recently-used evictor. getInstance creates it under the class lock and, on any open
 * failure other than the folder being held, wipes the folder and retries once. release closes it
 * so a later getInstance reopens it. NoEvictMediaCache and SimpleCacheProvider use the same folder
 * name.
 */
package app.media;

import android.content.Context;

import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;

import java.io.File;

@UnstableApi
public class MediaCache {
    public static final String cacheDirName = "media_cache";
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes (100 MiB), and the int product fits before widening to
     * long.
     */
    public static final long maxCacheSize = 100 * 1024 * 1024;
    public static SimpleCache instance;

    public static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) deleteRecursively(child);
            }
        }
        // Runs after the children are removed because File.delete fails on a non-empty directory;
        // its result is not checked.
        file.delete();
    }

    public static synchronized SimpleCache getInstance(Context context) {
        if (instance == null) {
            File cacheDir = new File(context.getCacheDir(), cacheDirName);
            if (!cacheDir.exists()) cacheDir.mkdirs();

            try {
                instance = new SimpleCache(
                    cacheDir,
                    new LeastRecentlyUsedCacheEvictor(maxCacheSize)
                );
            } catch (IllegalStateException e) {
                // The folder is held by another SimpleCache instance, so its contents stay.
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
                // Any other failed open is retried once on an emptied directory, and a second
                // failure propagates.
                deleteRecursively(cacheDir);
                cacheDir.mkdirs();
                instance = new SimpleCache(
                    cacheDir,
                    new LeastRecentlyUsedCacheEvictor(maxCacheSize)
                );
            }
        }
        return instance;
    }

    public static void release() {
        if (instance != null) {
            try {
                instance.release();
                // Cleared only on a successful release, so after a failure getInstance keeps
                // returning the same object.
                instance = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
