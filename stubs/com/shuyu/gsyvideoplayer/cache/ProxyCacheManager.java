// Stand-in for GSYVideoPlayer's ProxyCacheManager (com.shuyu.gsyvideoplayer, not served here): the
// play-while-caching manager; here its size bound sizes media3's cache of played videos.
package com.shuyu.gsyvideoplayer.cache;

public class ProxyCacheManager {
    /** Upper bound, in bytes, of the video cache on disk. */
    public static long DEFAULT_MAX_SIZE = 512L * 1024 * 1024;
}
