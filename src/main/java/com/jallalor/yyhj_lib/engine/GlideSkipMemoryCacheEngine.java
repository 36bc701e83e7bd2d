package com.jallalor.yyhj_lib.engine;

import com.bumptech.glide.RequestBuilder;

/**
 * GlideEngine that never serves from the memory cache, for pictures that change under the same
 * path (an edited avatar).
 */
public class GlideSkipMemoryCacheEngine extends GlideEngine {

    private static GlideSkipMemoryCacheEngine instance;

    public static GlideSkipMemoryCacheEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideSkipMemoryCacheEngine();
        }
        return instance;
    }

    @Override
    protected <T> RequestBuilder<T> configure(RequestBuilder<T> request) {
        return request.skipMemoryCache(true);
    }
}
