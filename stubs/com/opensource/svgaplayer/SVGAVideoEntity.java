// Stand-in for SVGAPlayer's SVGAVideoEntity (com.opensource.svgaplayer, not served here): a parsed
// .svga file. The sprite renderer is not rebuilt: the entity keeps the movie's size, frame rate,
// frame count and images, and its largest image serves as the still frame.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Map;

public class SVGAVideoEntity {
    private final float width;
    private final float height;
    private final int fps;
    private final int frames;
    private final Map<String, Bitmap> images;
    private final Bitmap stillFrame;

    SVGAVideoEntity(float width, float height, int fps, int frames, Map<String, Bitmap> images) {
        this.width = width;
        this.height = height;
        this.fps = fps > 0 ? fps : 20;
        this.frames = Math.max(frames, 1);
        this.images = Collections.unmodifiableMap(images);
        Bitmap largest = null;
        for (Bitmap bitmap : images.values()) {
            if (largest == null || bitmap.getWidth() * bitmap.getHeight() > largest.getWidth() * largest.getHeight()) {
                largest = bitmap;
            }
        }
        this.stillFrame = largest;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public Map<String, Bitmap> getImages() {
        return images;
    }

    Bitmap getStillFrame() {
        return stillFrame;
    }
}
