package com.jallalor.trimo;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco as this JVM can run it (every Robolectric test and the start, through {@code robolectric.properties}):
 * the app's {@code Fresco.initialize(context)} gets an image pipeline whose buffers are on the Java heap and that
 * uses no native code. Its default keeps images in native memory (libimagepipeline, in a phone's APK, not on this
 * host); the UnsatisfiedLinkError on Fresco's worker thread reached the crash handler that {@code initSdks}
 * installs (Bugly), which ends the JVM.
 */
@Implements(Fresco.class)
public class ShadowFresco {
    @Implementation
    protected static void initialize(Context context) {
        Fresco.initialize(context, ImagePipelineConfig.newBuilder(context).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build(), null, false);
    }
}
