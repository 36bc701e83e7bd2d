/*
 * Makes a ScrollView behave as a two-page vertical pager: the first child's first child is the top
 * page, and its second child is sized to one viewport height to serve as the bottom page. onLayout
 * measures the page height, derives both pages' scroll offsets and, on the first pass, animates to
 * the bottom page. On finger release, dispatchTouchEvent picks a page and starts a Scroller
 * through scrollToPage. computeScroll then drives that Scroller frame by frame, clears it and
 * notifies the listener when a page change ends. onScrollChanged keeps the view from resting
 * between pages while no finger is down.
 */
package com.miretix.widgetlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Scroller;

public class VerPageScrollView extends ScrollView {
    public static final String TAG = "VerPageScrollView";
    public static final int PAGE_TOP = 0;
    public static final int PAGE_BOTTOM = 1;

    /**
     * Fraction of a page height a drag must cover to change page, and also the milliseconds of
     * animation per pixel of remaining distance.
     */
    public static final double SCROLL_RATIO = 0.4;
    public static final int SLOW_SCROLL_DURATION = 180;
    /**
     * A release within this many milliseconds of the press counts as a fast swipe.
     */
    public static final int FAST_SWIPE_TIME = 150;

    public Context context;
    /**
     * Scroll offsets of the top and bottom page; onLayout sets them to 0 and to the view height.
     */
    public int topOffset;
    public int bottomScrollY;
    public long downTime, upTime;
    public int downY, upY;
    public int pageHeight;
    public int currentPage;
    /**
     * The running snap animation, or null when none runs; scrollToPage needs it non-null, so each
     * caller creates one first.
     */
    public Scroller scroller;
    /**
     * When set, snap animations use the fixed SLOW_SCROLL_DURATION instead of a distance-based
     * time.
     */
    public boolean quickSwipe;
    /**
     * Whether the running animation moves to the other page, which decides if the listener fires
     * when it ends.
     */
    public boolean pageChanging;
    public boolean firstLayout = true;
    /**
     * True between ACTION_DOWN and ACTION_UP; onScrollChanged only clamps while it is false.
     */
    public boolean touching;
    public ViewGroup container;
    public View firstPage;
    public OnPageChangeListener pageListener;

    public VerPageScrollView(Context context) {
        super(context);
        this.context = context;
    }

    public VerPageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public VerPageScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public final void resetPageScale() {
        firstPage.setScaleY(1);
    }

    /**
     * Starts the Scroller from the current offset toward the target page; startScroll takes a
     * delta, hence -dy. For example, at scrollY 450 heading to bottomScrollY 1000, dy is -550, the
     * scroller moves +550, and a slow swipe lasts (int)(550 * 0.4) = 220 ms. An unknown index
     * starts nothing but still invalidates.
     */
    public final void scrollToPage(int pageIndex) {
        int duration = SLOW_SCROLL_DURATION;
        if (pageIndex == PAGE_TOP) {
            int dy = getScrollY() - topOffset;
            scroller.startScroll(0, getScrollY(),
                    0, -dy, quickSwipe ? duration : (int) (Math.abs(dy) * SCROLL_RATIO));
        } else if (pageIndex == PAGE_BOTTOM) {
            int dy = getScrollY() - bottomScrollY;
            scroller.startScroll(0, getScrollY(),
                    0, -dy, quickSwipe ? duration : (int) (Math.abs(dy) * SCROLL_RATIO));
        }
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller == null) return;
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            if (scroller.isFinished()) {
                // Nulling the scroller on finish is how the rest of the class knows no snap is
                // running.
                scroller = null;
                if (pageListener != null && pageChanging) {
                    pageListener.onPageSelected(currentPage);
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touching = true;
                downY = (int) ev.getY();
                downTime = System.currentTimeMillis();
                // A new touch cancels any running snap so the finger takes over at once.
                if (scroller != null) {
                    scroller.forceFinished(true);
                    scroller = null;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                touching = false;
                upY = (int) ev.getY();
                upTime = System.currentTimeMillis();
                long duration = upTime - downTime;
                // Moves of 50 px or less fall through to ScrollView as taps.
                if (Math.abs(upY - downY) > 50) {
                    Log.e(TAG, ">>>ISN_T CLICK:" + Math.abs(upY - downY));
                    if (currentPage == PAGE_TOP) {
                        if (getScrollY() > topOffset) {
                            scroller = new Scroller(context);
                            // From the top page, change page when dragged at least 40% of a page
                            // (400 px of a 1000 px page) or released within 150 ms; otherwise
                            // spring back.
                            if (getScrollY() >= topOffset + pageHeight * SCROLL_RATIO
                                    || duration <= FAST_SWIPE_TIME) {
                                pageChanging = true;
                                quickSwipe = duration < FAST_SWIPE_TIME;
                                scrollToPage(PAGE_BOTTOM);
                                currentPage = PAGE_BOTTOM;
                            } else {
                                pageChanging = false;
                                scrollToPage(PAGE_TOP);
                            }
                            // Returning before super means ScrollView never sees this ACTION_UP,
                            // so its own release handling does not compete with the snap.
                            return false;
                        }
                    } else {
                        if (getScrollY() < bottomScrollY) {
                            scroller = new Scroller(context);
                            // From the bottom page, stay only if the drag ended within 40% of a
                            // page above bottomScrollY and lasted at least 150 ms; any other
                            // release goes to the top page.
                            if (getScrollY() >= bottomScrollY - pageHeight * SCROLL_RATIO
                                    && duration >= FAST_SWIPE_TIME) {
                                pageChanging = false;
                                scrollToPage(PAGE_BOTTOM);
                            } else {
                                pageChanging = true;
                                quickSwipe = duration < FAST_SWIPE_TIME;
                                scrollToPage(PAGE_TOP);
                                currentPage = PAGE_TOP;
                            }
                            return false;
                        }
                    }
                }
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Once the finger is up, the top page may not scroll past topOffset and the bottom page
        // may not scroll above bottomScrollY. With no animation the view jumps there; otherwise
        // the snap restarts from the current offset.
        if (currentPage == PAGE_TOP) {
            if (getScrollY() > topOffset && !touching) {
                if (scroller == null) scrollTo(0, topOffset);
                else scrollToPage(PAGE_TOP);
            }
        } else if (currentPage == PAGE_BOTTOM) {
            if (getScrollY() < bottomScrollY && !touching) {
                if (scroller == null) scrollTo(0, bottomScrollY);
                else scrollToPage(PAGE_BOTTOM);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        container = (ViewGroup) getChildAt(0);
        firstPage = container.getChildAt(0);
        // Each page is exactly one viewport tall, so bottomScrollY equals the height and topOffset
        // works out to 0.
        pageHeight = getMeasuredHeight();
        bottomScrollY = pageHeight;
        // The minimum height keeps the top page at least one viewport tall, so the bottom page
        // starts at bottomScrollY.
        firstPage.setMinimumHeight(bottomScrollY);
        topOffset = bottomScrollY - pageHeight;
        // Only the first layout runs the entry animation: the top page is shrunk almost flat, the
        // second page gets the viewport height, and a fast snap to the bottom page starts; the top
        // page's scale is restored one second later.
        if (firstLayout) {
            firstPage.setScaleY(0.01f);
            firstLayout = false;
            int childCount = container.getChildCount();
            if (childCount > 1) {
                View page2 = container.getChildAt(1);
                ViewGroup.LayoutParams layoutParams = page2.getLayoutParams();
                layoutParams.height = pageHeight;
                page2.setLayoutParams(layoutParams);
            }
            scroller = new Scroller(context);
            pageChanging = true;
            quickSwipe = true;
            scrollToPage(PAGE_BOTTOM);
            currentPage = PAGE_BOTTOM;
            firstPage.postDelayed(this::resetPageScale, 1000);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageListener = listener;
    }

    public interface OnPageChangeListener {
        void onPageSelected(int page);
    }
}
