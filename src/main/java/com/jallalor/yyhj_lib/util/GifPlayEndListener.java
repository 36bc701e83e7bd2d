package com.jallalor.yyhj_lib.util;

/**
 * Told when a GIF played once has reached its end.
 */
public interface GifPlayEndListener {
    void onGifPlayEnd();
}
