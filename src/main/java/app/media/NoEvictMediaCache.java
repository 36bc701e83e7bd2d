/*
 * Opens one process-wide SimpleCache on the media_cache folder that never evicts, with its index
 * kept in a database from ExoDatabaseProvider. getInstance and release share the class lock, and
 * release clears the field only when closing succeeds. MediaCache opens the same folder, so only
 * one of the two can hold it at a time.
 */
package app.media;

import android.content.Context;

import androidx.media3.common.util.UnstableApi;
import androidx.media3.database.ExoDatabaseProvider;
import androidx.media3.datasource.cache.NoOpCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;

import java.io.File;

import androidx.annotation.OptIn;

@UnstableApi
public class NoEvictMediaCache {
    public static final String cacheDirName = "media_cache";
    public static SimpleCache instance;

    @OptIn(markerClass = UnstableApi.class)
    public static synchronized SimpleCache getInstance(Context context) {
        if (instance == null) {
            File cacheDir = new File(context.getCacheDir(), cacheDirName);
            if (!cacheDir.exists()) cacheDir.mkdirs();

            instance = new SimpleCache(
                cacheDir,
                new NoOpCacheEvictor(),
                new ExoDatabaseProvider(context)
            );
        }
        return instance;
    }

    public static synchronized void release() {
        if (instance != null) {
            try {
                instance.release();
                instance = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
