/*
 * Wraps two Android fling scrollers behind one abstract API, so callers can start a fling, step
 * the animation and read its position without knowing which scroller backs it. A caller starts
 * with fling, then on each frame calls computeScrollOffset and reads getCurrX and getCurrY while
 * it returns true. forceFinished stops the motion early.
 */
package com.jallalor.yyhj_lib.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;
import android.widget.Scroller;

public abstract class ScrollerProxy {

    /**
     * Ignores the platform level and always returns the OverScroller-backed variant, so
     * PreGingerScroller is only used where it is built directly.
     */
    public static ScrollerProxy getScroller(Context context) {
        return new GingerScroller(context);
    }

    public abstract boolean computeScrollOffset();

    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract int getCurrX();

    public abstract int getCurrY();

    public static class PreGingerScroller extends ScrollerProxy {
        public Scroller scroller;

        public PreGingerScroller(Context context) {
            this.scroller = new Scroller(context);
        }

        public boolean computeScrollOffset() {
            return this.scroller.computeScrollOffset();
        }

        public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
            // Scroller.fling takes no overscroll distances, so overX and overY are dropped and
            // this variant stops exactly at the min and max bounds.
            this.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }

        public void forceFinished(boolean finished) {
            this.scroller.forceFinished(finished);
        }

        public int getCurrX() {
            return this.scroller.getCurrX();
        }

        public int getCurrY() {
            return this.scroller.getCurrY();
        }
    }

    /**
     * TargetApi only marks OverScroller as an API 9 class for lint and adds no runtime check.
     */
    @TargetApi(9)
    public static class GingerScroller extends ScrollerProxy {
        public OverScroller scroller;

        public GingerScroller(Context context) {
            this.scroller = new OverScroller(context);
        }

        public boolean computeScrollOffset() {
            return this.scroller.computeScrollOffset();
        }

        public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
            // overX and overY let the fling run that many pixels past the bounds before
            // OverScroller springs it back.
            this.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
        }

        public void forceFinished(boolean finished) {
            this.scroller.forceFinished(finished);
        }

        public int getCurrX() {
            return this.scroller.getCurrX();
        }

        public int getCurrY() {
            return this.scroller.getCurrY();
        }
    }
}
