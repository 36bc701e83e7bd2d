// Stand-in for InsGallery's LruCache (renamed fork com.ssp.picture, not served here): a map that
// drops its least recently used entry beyond maxSize entries.
package com.ssp.picture.lib.instagram.cache;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<K, V> extends LinkedHashMap<K, V> {
    private final int maxSize;

    public LruCache(int maxSize) {
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
