/*
 * A ViewPager whose height follows one child: onMeasure measures the child at index currentPage
 * with unlimited height, then forces the pager to exactly that height, never below minHeight.
 * updateHeightForPage sets currentPage and rewrites the layout height, which requests a new layout
 * and so a new measure. setCanSlide turns off touch paging by making both touch handlers return
 * false.
 */
package com.miretix.widgetlib.viewpages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

/**
 * viewpager 可以自适应高度
 */

public class WrapHeightViewpager extends ViewPager {
    /**
     * 滑动参数默认状态为可滑动状态
     */
    public boolean canSlide = true;

    public int currentPage;
    /**
     * Last measured child height; kept when no child exists at currentPage, so the previous height
     * carries over.
     */
    public int measuredHeight = 0;
    public int minHeight = 0;

    public WrapHeightViewpager(Context context) {
        super(context);
    }

    public WrapHeightViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }

    /**
     * 设置最小高度
     *
     * @param v viewpager 最少的高度
     */
    public void setMinHeight(int v) {
        minHeight = v;
    }

    /**
     * 按当前页子 view 的高度测量
     *
     * @param widthMeasureSpec  测量规则
     * @param heightMeasureSpec 高度规则
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() > currentPage) {
            View child = getChildAt(currentPage);
            // UNSPECIFIED lets the child report its full natural height rather than being limited
            // by the pager's own height spec.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            measuredHeight = child.getMeasuredHeight();
        }
        // A height below minHeight is raised to minHeight. The pager is then forced to exactly that height.
        if (measuredHeight < minHeight)
            measuredHeight = minHeight;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
    }

    /**
     * 根据页码设置 viewpager 高度。
     *
     * @param page 页码
     */
    public void updateHeightForPage(int page) {
        currentPage = page;
        if (getChildCount() > page) {
            // Before any measure has run, falls back to minHeight rather than setting a zero
            // height.
            if (measuredHeight == 0)
                measuredHeight = minHeight;
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp == null)
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, measuredHeight);
            else
                lp.height = measuredHeight;
            // setLayoutParams requests layout, which reruns onMeasure for the new currentPage.
            setLayoutParams(lp);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When sliding is off, touches are neither intercepted nor handled, so they are left to
        // child views.
        return canSlide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canSlide && super.onTouchEvent(ev);
    }
}
