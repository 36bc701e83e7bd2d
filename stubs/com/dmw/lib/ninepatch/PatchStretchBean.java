// Stand-in for NinePatchDrawableLib's PatchStretchBean (com.dmw.lib.ninepatch, not served here):
// one stretchable span [start, end) in source pixels.
package com.dmw.lib.ninepatch;

public class PatchStretchBean {
    public final int start;
    public final int end;

    public PatchStretchBean(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
