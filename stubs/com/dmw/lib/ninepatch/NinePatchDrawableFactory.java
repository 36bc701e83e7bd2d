// Stand-in for NinePatchDrawableLib's NinePatchDrawableFactory (com.dmw.lib.ninepatch, not served
// here): turns a plain PNG (a chat bubble file) into a NinePatchDrawable from stretch spans,
// padding and the density the source was drawn for, optionally mirrored horizontally.
package com.dmw.lib.ninepatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes the PNG and scales it by screen density over the density it was drawn for, mirroring it
 * when asked, then rescales the stretch spans and padding from the origin size to the new bitmap
 * and packs them into a nine-patch chunk; a missing or undecodable file gives null. For example, a
 * 100-pixel-wide source drawn for density 4 on a density-2 screen becomes 50 pixels wide, so with
 * origin width 100 the span [10, 20) becomes [5, 10), and mirrored it becomes [40, 45), with left
 * and right padding swapped.
 */
public class NinePatchDrawableFactory {
    private static final int NO_COLOR = 0x00000001;

    private final Context context;
    private File drawableFile;
    private final List<PatchStretchBean> horizontal = new ArrayList<>();
    private final List<PatchStretchBean> vertical = new ArrayList<>();
    private int originWidth;
    private int originHeight;
    private Rect padding = new Rect();
    private float bitmapDensity = 1f;
    private boolean horizontalMirror;

    public NinePatchDrawableFactory(Context context) {
        this.context = context;
    }

    public NinePatchDrawableFactory setDrawableFile(File file) {
        drawableFile = file;
        return this;
    }

    public NinePatchDrawableFactory setHorizontalStretchBean(PatchStretchBean bean) {
        horizontal.add(bean);
        return this;
    }

    public NinePatchDrawableFactory setVerticalStretchBean(PatchStretchBean bean) {
        vertical.add(bean);
        return this;
    }

    /** The size, in source pixels, that the stretch spans and padding refer to. */
    public NinePatchDrawableFactory setOriginSize(int width, int height) {
        originWidth = width;
        originHeight = height;
        return this;
    }

    public NinePatchDrawableFactory setPadding(Rect padding) {
        this.padding = padding == null ? new Rect() : padding;
        return this;
    }

    /** The screen density the source image was drawn for (4 = xxxhdpi). */
    public NinePatchDrawableFactory setBitmapMapInDensity(float density) {
        bitmapDensity = density;
        return this;
    }

    public NinePatchDrawableFactory setHorizontalMirror(boolean mirror) {
        horizontalMirror = mirror;
        return this;
    }

    /** The nine-patch drawable, or null when the file cannot be decoded. */
    public Drawable buildFromFile() {
        if (drawableFile == null || !drawableFile.exists()) {
            return null;
        }
        Bitmap source = BitmapFactory.decodeFile(drawableFile.getAbsolutePath());
        if (source == null) {
            return null;
        }
        float screenDensity = context.getResources().getDisplayMetrics().density;
        float scale = screenDensity / bitmapDensity;
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Matrix matrix = new Matrix();
        matrix.postScale(width / (float) source.getWidth() * (horizontalMirror ? -1 : 1), height / (float) source.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        float sx = bitmap.getWidth() / (float) (originWidth > 0 ? originWidth : source.getWidth());
        float sy = bitmap.getHeight() / (float) (originHeight > 0 ? originHeight : source.getHeight());
        int[] xDivs = divs(horizontal, sx, bitmap.getWidth(), horizontalMirror);
        int[] yDivs = divs(vertical, sy, bitmap.getHeight(), false);
        Rect scaledPadding = horizontalMirror
                ? new Rect(Math.round(padding.right * sx), Math.round(padding.top * sy), Math.round(padding.left * sx), Math.round(padding.bottom * sy))
                : new Rect(Math.round(padding.left * sx), Math.round(padding.top * sy), Math.round(padding.right * sx), Math.round(padding.bottom * sy));
        byte[] chunk = chunk(xDivs, yDivs, scaledPadding);
        return new NinePatchDrawable(context.getResources(), bitmap, chunk, scaledPadding, null);
    }

    private static int[] divs(List<PatchStretchBean> spans, float scale, int size, boolean mirror) {
        if (spans.isEmpty()) {
            return new int[]{0, size};
        }
        int[] divs = new int[spans.size() * 2];
        for (int i = 0; i < spans.size(); i++) {
            int start = Math.round(spans.get(i).start * scale);
            int end = Math.max(start + 1, Math.round(spans.get(i).end * scale));
            if (mirror) {
                int mirroredStart = size - end;
                end = size - start;
                start = mirroredStart;
            }
            divs[i * 2] = Math.max(0, Math.min(size, start));
            divs[i * 2 + 1] = Math.max(0, Math.min(size, end));
        }
        if (mirror) {
            java.util.Arrays.sort(divs);
        }
        return divs;
    }

    /** The serialized Res_png_9patch chunk that NinePatch reads. */
    private static byte[] chunk(int[] xDivs, int[] yDivs, Rect padding) {
        int colors = (xDivs.length + 1) * (yDivs.length + 1);
        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * (xDivs.length + yDivs.length + colors)).order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);
        buffer.put((byte) xDivs.length);
        buffer.put((byte) yDivs.length);
        buffer.put((byte) colors);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(padding.left);
        buffer.putInt(padding.right);
        buffer.putInt(padding.top);
        buffer.putInt(padding.bottom);
        buffer.putInt(0);
        for (int x : xDivs) buffer.putInt(x);
        for (int y : yDivs) buffer.putInt(y);
        for (int i = 0; i < colors; i++) buffer.putInt(NO_COLOR);
        return buffer.array();
    }
}
