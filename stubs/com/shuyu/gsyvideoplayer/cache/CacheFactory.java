// Stand-in for GSYVideoPlayer's CacheFactory (com.shuyu.gsyvideoplayer, not served here): which cache manager plays use.
package com.shuyu.gsyvideoplayer.cache;

public class CacheFactory {
    private static Class<?> sCacheManager;

    public static void setCacheManager(Class<?> cacheManager) {
        sCacheManager = cacheManager;
    }

    public static Class<?> getCacheManager() {
        return sCacheManager;
    }
}
