// Stand-in for BannerViewPager (com.zhpan.bannerview, not served here): a paging banner over
// ViewPager2 (its first child) with looping, auto-play, a page indicator (its own or an outside
// IndicatorView), multi-page styles and page clicks. Settings are chained and applied by create().
package com.zhpan.bannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.indicator.IndicatorView;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T> extends RelativeLayout {
    public static final int PAGE_STYLE_NORMAL = 0;
    public static final int PAGE_STYLE_MULTI_PAGE = 2;
    public static final int PAGE_STYLE_MULTI_PAGE_OVERLAP = 4;
    public static final int PAGE_STYLE_MULTI_PAGE_SCALE = 8;

    private final ViewPager2 mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<ViewPager2.OnPageChangeCallback> mCallbacks = new ArrayList<>();
    private BaseBannerAdapter<T> mAdapter;
    private IndicatorView mIndicatorView;
    private IndicatorView mOwnIndicator;
    private OnPageClickListener mOnPageClickListener;
    private boolean mAutoPlay;
    private boolean mCanLoop = true;
    private boolean mDisallowParentIntercept;
    private boolean mLooping;
    private boolean mCreated;
    private int mInterval = 3000;
    private int mScrollDuration;
    private int mIndicatorStyle = -1;
    private int mSlideMode = -1;
    private int mSliderGap = -1;
    private int mNormalWidth = -1;
    private int mCheckedWidth = -1;
    private int mIndicatorHeight = -1;
    private Integer mNormalColor;
    private Integer mCheckedColor;
    private int mIndicatorVisibility = View.VISIBLE;
    private int mPageMargin;
    private int mRevealWidth = -1;
    private int mPageStyle = PAGE_STYLE_NORMAL;
    private float mPageScale = 0.85f;
    private int mOffscreenLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT;

    private final Runnable mLoopTask = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null && mAdapter.getListSize() > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                if (next >= mAdapter.getItemCount()) {
                    next = 0;
                }
                mViewPager.setCurrentItem(next, next != 0);
                mHandler.postDelayed(this, mInterval);
            }
        }
    };

    private final DefaultLifecycleObserver mLifecycleObserver = new DefaultLifecycleObserver() {
        @Override
        public void onResume(LifecycleOwner owner) {
            startLoop();
        }

        @Override
        public void onPause(LifecycleOwner owner) {
            stopLoop();
        }

        @Override
        public void onDestroy(LifecycleOwner owner) {
            stopLoop();
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager2(context);
        addView(mViewPager, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int real = realPosition(position);
                IndicatorView indicator = activeIndicator();
                if (indicator != null) {
                    indicator.onPageScrolled(real, positionOffset, positionOffsetPixels);
                }
                for (ViewPager2.OnPageChangeCallback callback : new ArrayList<>(mCallbacks)) {
                    callback.onPageScrolled(real, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int real = realPosition(position);
                IndicatorView indicator = activeIndicator();
                if (indicator != null) {
                    indicator.onPageSelected(real);
                }
                for (ViewPager2.OnPageChangeCallback callback : new ArrayList<>(mCallbacks)) {
                    callback.onPageSelected(real);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (ViewPager2.OnPageChangeCallback callback : new ArrayList<>(mCallbacks)) {
                    callback.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private int realPosition(int position) {
        return mAdapter == null ? position : mAdapter.getRealPosition(position);
    }

    private IndicatorView activeIndicator() {
        return mIndicatorView != null ? mIndicatorView : mOwnIndicator;
    }

    /** Keeps the parent from taking the touch stream once a gesture starts on the banner. */
    public BannerViewPager<T> disallowParentInterceptDownEvent(boolean disallow) {
        mDisallowParentIntercept = disallow;
        return this;
    }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    public BannerViewPager<T> setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
        return this;
    }

    public BannerViewPager<T> setInterval(int interval) {
        mInterval = interval;
        return this;
    }

    /** ViewPager2 keeps its own page animation; the duration is kept for callers that read it. */
    public BannerViewPager<T> setScrollDuration(int scrollDuration) {
        mScrollDuration = scrollDuration;
        return this;
    }

    public int getScrollDuration() {
        return mScrollDuration;
    }

    public BannerViewPager<T> setIndicatorView(IndicatorView indicatorView) {
        mIndicatorView = indicatorView;
        return this;
    }

    public BannerViewPager<T> setIndicatorStyle(int indicatorStyle) {
        mIndicatorStyle = indicatorStyle;
        return this;
    }

    public BannerViewPager<T> setIndicatorSlideMode(int slideMode) {
        mSlideMode = slideMode;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderGap(int sliderGap) {
        mSliderGap = sliderGap;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderWidth(int normalWidth, int checkedWidth) {
        mNormalWidth = normalWidth;
        mCheckedWidth = checkedWidth;
        return this;
    }

    public BannerViewPager<T> setIndicatorHeight(int indicatorHeight) {
        mIndicatorHeight = indicatorHeight;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        mNormalColor = normalColor;
        mCheckedColor = checkedColor;
        return this;
    }

    /** View.VISIBLE, INVISIBLE or GONE for the banner's own indicator. */
    public BannerViewPager<T> setIndicatorVisibility(int visibility) {
        mIndicatorVisibility = visibility;
        if (mOwnIndicator != null) {
            mOwnIndicator.setVisibility(visibility);
        }
        return this;
    }

    public BannerViewPager<T> setPageMargin(int pageMargin) {
        mPageMargin = pageMargin;
        return this;
    }

    /** How much of the neighbouring pages shows on each side in the multi-page styles. */
    public BannerViewPager<T> setRevealWidth(int revealWidth) {
        mRevealWidth = revealWidth;
        return this;
    }

    public BannerViewPager<T> setPageStyle(int pageStyle, float pageScale) {
        mPageStyle = pageStyle;
        mPageScale = pageScale;
        return this;
    }

    public BannerViewPager<T> setOffScreenPageLimit(int offScreenPageLimit) {
        mOffscreenLimit = offScreenPageLimit;
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        mAdapter = adapter;
        return this;
    }

    public BaseBannerAdapter<T> getAdapter() {
        return mAdapter;
    }

    public BannerViewPager<T> registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        if (callback != null) {
            mCallbacks.add(callback);
        }
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener onPageClickListener) {
        mOnPageClickListener = onPageClickListener;
        if (mAdapter != null) {
            mAdapter.setPageClickListener(onPageClickListener);
        }
        return this;
    }

    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        lifecycle.addObserver(mLifecycleObserver);
        return this;
    }

    public void removeLifecycleRegistry(Lifecycle lifecycle) {
        lifecycle.removeObserver(mLifecycleObserver);
        stopLoop();
    }

    public List<T> getData() {
        return mAdapter == null ? new ArrayList<T>() : mAdapter.getData();
    }

    /** Shows the list: applies every setting made so far and starts auto-play if it is on. */
    public void create(List<? extends T> data) {
        if (mAdapter == null) {
            throw new NullPointerException("You must set adapter for BannerViewPager");
        }
        stopLoop();
        mAdapter.setCanLoop(mCanLoop);
        mAdapter.setPageClickListener(mOnPageClickListener);
        mAdapter.setData(data);
        setupPageStyle();
        mViewPager.setOffscreenPageLimit(mOffscreenLimit);
        mViewPager.setAdapter(mAdapter);
        setupIndicator();
        int size = mAdapter.getListSize();
        if (mCanLoop && size > 1) {
            int middle = BaseBannerAdapter.MAX_VALUE / 2;
            mViewPager.setCurrentItem(middle - middle % size, false);
        } else {
            mViewPager.setCurrentItem(0, false);
        }
        mCreated = true;
        startLoop();
    }

    private void setupPageStyle() {
        View child = mViewPager.getChildAt(0);
        CompositePageTransformer transformer = new CompositePageTransformer();
        if (mPageMargin > 0) {
            transformer.addTransformer(new MarginPageTransformer(mPageMargin));
        }
        if (mPageStyle != PAGE_STYLE_NORMAL && child instanceof RecyclerView) {
            int reveal = mRevealWidth >= 0 ? mRevealWidth : mPageMargin;
            int padding = reveal + mPageMargin;
            RecyclerView recyclerView = (RecyclerView) child;
            recyclerView.setPadding(padding, 0, padding, 0);
            recyclerView.setClipToPadding(false);
            if (mPageStyle == PAGE_STYLE_MULTI_PAGE_SCALE || mPageStyle == PAGE_STYLE_MULTI_PAGE_OVERLAP) {
                final float minScale = mPageScale;
                transformer.addTransformer(new ViewPager2.PageTransformer() {
                    @Override
                    public void transformPage(View page, float position) {
                        float distance = Math.min(1f, Math.abs(position));
                        float scale = 1f - (1f - minScale) * distance;
                        page.setScaleY(scale);
                        if (mPageStyle == PAGE_STYLE_MULTI_PAGE_OVERLAP) {
                            page.setScaleX(scale);
                        }
                    }
                });
            }
        }
        mViewPager.setPageTransformer(transformer);
    }

    private void setupIndicator() {
        IndicatorView indicator = mIndicatorView;
        if (indicator == null) {
            if (mOwnIndicator == null) {
                mOwnIndicator = new IndicatorView(getContext());
                LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(ALIGN_PARENT_BOTTOM);
                lp.addRule(CENTER_HORIZONTAL);
                lp.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
                addView(mOwnIndicator, lp);
            }
            mOwnIndicator.setVisibility(mIndicatorVisibility);
            indicator = mOwnIndicator;
        } else if (mOwnIndicator != null) {
            mOwnIndicator.setVisibility(View.GONE);
        }
        if (mIndicatorStyle >= 0) indicator.setIndicatorStyle(mIndicatorStyle);
        if (mSlideMode >= 0) indicator.setSlideMode(mSlideMode);
        if (mSliderGap >= 0) indicator.setSliderGap(mSliderGap);
        if (mNormalWidth >= 0) indicator.setSliderWidth(mNormalWidth, mCheckedWidth);
        if (mIndicatorHeight >= 0) indicator.setSliderHeight(mIndicatorHeight);
        if (mNormalColor != null) indicator.setSliderColor(mNormalColor, mCheckedColor);
        indicator.setPageSize(mAdapter.getListSize());
        indicator.onPageSelected(0);
        indicator.notifyDataChanged();
    }

    public int getCurrentItem() {
        return realPosition(mViewPager.getCurrentItem());
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /** Moves to page item of the list (0-based), also while looping. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter == null || mAdapter.getListSize() == 0) {
            return;
        }
        int current = mViewPager.getCurrentItem();
        int target = mCanLoop && mAdapter.getListSize() > 1 ? current + (item - realPosition(current)) : item;
        mViewPager.setCurrentItem(target, smoothScroll);
    }

    /** Starts auto-play after one interval, if auto-play is on and the banner has pages. */
    public void startLoop() {
        if (mAutoPlay && mCreated && !mLooping && mAdapter != null && mAdapter.getListSize() > 1) {
            mLooping = true;
            mHandler.postDelayed(mLoopTask, mInterval);
        }
    }

    /** Starts auto-play and turns the first page at once. */
    public void startLoopNow() {
        stopLoop();
        if (mAutoPlay && mCreated && mAdapter != null && mAdapter.getListSize() > 1) {
            mLooping = true;
            mHandler.post(mLoopTask);
        }
    }

    public void stopLoop() {
        mLooping = false;
        mHandler.removeCallbacks(mLoopTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopLoop();
                if (mDisallowParentIntercept && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startLoop();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }
}
