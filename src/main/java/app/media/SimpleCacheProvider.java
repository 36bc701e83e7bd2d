/*
 * Supplies a SimpleCache on MediaCache's folder with the same 100 MiB LRU limit. createCache opens
 * a new cache on every call, while getInstance keeps the first one under the class lock; nothing
 * here releases it. deleteRecursively empties a tree of its files but leaves its directories in
 * place.
 */
package app.media;

import android.content.Context;

import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;

import java.io.File;

@UnstableApi
public class SimpleCacheProvider {
    public static SimpleCache instance;

    /**
     * Removes only files: each subdirectory is descended into but not deleted, and neither is the
     * root, so the folder structure remains.
     */
    public static void deleteRecursively(File file) {
        if (file.exists() && file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        deleteRecursively(child);
                    } else {
                        child.delete();
                    }
                }
            }
        }
    }

    public static SimpleCache createCache(Context context) {
        File cacheDir = new File(context.getCacheDir(), MediaCache.cacheDirName);
        if (!cacheDir.exists()) cacheDir.mkdirs();
        
        // A folder held by another SimpleCache instance throws IllegalStateException; its files
        // stay, since they belong to the live cache.
        return new SimpleCache(
            cacheDir,
            new LeastRecentlyUsedCacheEvictor(100 * 1024 * 1024)
        );
    }

    public static synchronized SimpleCache getInstance(Context context) {
        if (instance == null) {
            instance = createCache(context);
        }
        return instance;
    }
}
