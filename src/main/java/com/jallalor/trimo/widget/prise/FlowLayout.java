/*
 * Shows a strip of overlapping avatar images that wraps onto further lines when the width runs
 * out. Each setter adds to or removes from the URL or resource list and calls refreshViews, which
 * rebuilds every child from both lists, URLs first. onMeasure and onLayout advance past each child
 * by its width plus margins minus spWidth, so neighbours overlap by spWidth pixels. onLayout also
 * rebuilds lines and lineHeights and can reverse the placement order within each line.
 */
package com.jallalor.trimo.widget.prise;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlowLayout extends ViewGroup {

    public Context context;
    public List<String> urls = new ArrayList<>();
    public List<Integer> resIds = new ArrayList<>();
    //每一行控件的集合
    public List<List<View>> lines = new ArrayList<>();
    //记录每一行的最大高度
    public List<Integer> lineHeights = new ArrayList<>();
    /**
     * When true, each line's children are placed in reverse order, so the last one sits leftmost.
     */
    public boolean reverseOrder = false;
    /**
     * Used as pixels directly, while itemWidth and itemHeight are dp converted in refreshViews.
     */
    public int spWidth=20; //头像重叠显示的宽度
    public int itemWidth=29; //头像宽度，单位dp
    public int itemHeight=29; //头像高度，单位dp
    /**
     * The URL count when any URLs exist, otherwise the resource count.
     */
    public int itemCount;

    /**
     * 设置图片数据url
     * @param url 图片url
     */
    public void setUrls(List<String> url) {
        // Appends rather than replaces, so passing the same list twice shows each image twice.
        urls.addAll(url);
        refreshViews();
    }

    /**
     * 设置图片数据url
     * @param ress 图片R
     */
    public void setRess(List<Integer> ress) {
        // Appends as well; duplicates are kept.
        resIds.addAll(ress);
        refreshViews();
    }

    public FlowLayout(Context context) {
        super(context);
        this.context=context;
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
    }

    public void setSpWidth(int spWidth) {
        this.spWidth = spWidth;
    }

    public void setFlag(boolean flag) {
        this.reverseOrder = flag;
    }

    public void setOneUrl(String url) {
        // Adds one URL and rebuilds all children, not just the new one.
        urls.add(url);
        refreshViews();
    }

    public void setOneRes(Integer res) {
        resIds.add(res);
        refreshViews();
    }

    public void removeUrl(String url) {
        // Removes only the first equal entry; when none is found the children are still rebuilt.
        urls.remove(url);
        refreshViews();
    }

    public void removeRes(Integer res) {
        // Passing an Integer selects remove(Object), so this removes by value, not by index.
        resIds.remove(res);
        refreshViews();
    }

    //测量所有子控件
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets a provisional size, which setMeasuredDimension below replaces.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取宽的模式
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        //获取宽的尺寸
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        //获取高的模式
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        //获取高的尺寸
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        //获取子控件的个数
        int childCount = getChildCount();
        //记录每一行的宽度，width不断取最大宽度
        int lineWidth = 0;
        //记录每一行的高度，width不断取最大高度
        int lineHeight = 0;
        //记录总高度
        int height=0;
        //记录总宽度
        int width=0;
        //遍历每个子控件
        for (int i = 0; i < childCount; i++) {
            // Children must carry MarginLayoutParams for the cast below; generateLayoutParams
            // supplies them when children are inflated with this layout as root.
            View childView = getChildAt(i);
            //测量每一个childView
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            //得到ChildView的LayoutParams
            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            //childView测量完成后的测量宽度
            int childWidth = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            //childView测量完成后的测量高度
            int childHeight = childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            //累积每一行的宽度
            int tempWidth=lineWidth==0 ? childWidth : lineWidth - spWidth + childWidth;
            //当累积的宽度tempWidth大于父控件的最大宽度，要从0重新累计下一行的宽度
            if (tempWidth > widthSpecSize-getPaddingLeft()-getPaddingRight()) {
                //暂存总的最大高度
                height+=lineHeight;
                //暂存总的最大宽度
                width=Math.max(width,lineWidth);

                //记录每一行的最大高度
                lineHeight = childHeight;
                //每一行的宽度从0开始计数
                lineWidth = childWidth;

            } else {
                //高度取最大值
                lineHeight = Math.max(lineHeight, childHeight);
                //宽度不断累积，得到每一行的最大宽度
                lineWidth = tempWidth;
            }
            //遍历到最后一个ChildView的时候，把最后一行的最大高度加到总高度上
            if (i == childCount - 1) {
                //记录最终宽度，总结每一行的最大宽度的最大值
                width = Math.max(lineWidth, width);
                // Wrapping here counts the overlap the same way as onLayout.
                height += lineHeight;
            }
        }
        // Each line width above already takes off the overlap once per gap within that line.
        /**
         * 设置控件本身的宽高
         * 当控件宽的模式父控件为EXACTLY精确模式（确切的尺寸），那么就用父控件想要的宽度，否则就用测量的总宽度
         * 当控件高的模式父控件为EXACTLY精确模式（确切的尺寸），那么就用父控件想要的高度，否则就用测量的总高度
         */
        setMeasuredDimension(widthSpecMode == MeasureSpec.EXACTLY?  widthSpecSize:width,
                heightSpecMode == MeasureSpec.EXACTLY? heightSpecSize: height);
    }

    //摆放子控件
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Both lists are rebuilt on every layout pass.
        lineHeights.clear();
        lines.clear();
        //记录当前ViewGroup的宽度
        int width = getWidth();
        //记录每一行的宽度，每次换行时，要清空
        int lineWidth = 0;
        //记录每一行的高度，每次换行时，要清空
        int lineHeight = 0;
        //记录每一行的控件
        List<View> lineViews = new ArrayList<>();
        int childCount = getChildCount();
        //遍历所有的childView
        for (int i = 0; i < childCount; i++) {
            //得到Childview
            View childView = getChildAt(i);
            //得到LayoutParams这里测量宽高已经不需要啦
            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            //已经测量好的宽度
            int childWidth = childView.getMeasuredWidth();
            //已经测量好的高度
            int childHeight = childView.getMeasuredHeight();
            //如果已经需要换行
            int tempWidth=lineWidth + childWidth + lp.leftMargin + lp.rightMargin;
            // Same example: the running width before the third child is 134, and 134 + 87 = 221
            // exceeds 200, so the line breaks.
            if (tempWidth > width-getPaddingRight()-getPaddingLeft()) {
                //记录这一行的高度
                lineHeights.add(lineHeight);
                //记录这行所有的view以及高度
                lines.add(lineViews);
                //新建下一行的控件集合
                lineViews = new ArrayList<>();
                //因为要回车了，所以新的高度从当前childView的高度开始
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                //回车后复位为0
                lineWidth = 0;
            }
            //得到要放下一个childView后的宽度
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin-spWidth;
            //每次换完行，都需要重新记录高度
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            //记录childView
            lineViews.add(childView);
        }
        //处理最后一行的特殊性
        //防止每一行超过重新换行循环一次之后，最后一次需要把最后的children记录到集合中
        lineHeights.add(lineHeight);
        // The last line is only stored after the loop. With no children this stores one empty line
        // of height 0.
        lines.add(lineViews);

        //遍历所有行，调整所有ChildView左上角的点的位置
        int left = getPaddingLeft();
        int top = getPaddingTop();
        //得到总的行数
        int lineNum = lines.size();
        for (int i = 0; i < lineNum; i++) {
            //当前行中所有的子控件
            lineViews = lines.get(i);
            //当前行的高度
            lineHeight = lineHeights.get(i);
            if (reverseOrder) {
                //通过反转保持反转效果
                Collections.reverse(lineViews);
            }
            for (int j = 0; j < lineViews.size(); j++) {
                View childView = lineViews.get(j);
                // GONE children are not placed and do not move left.
                if (childView != null && childView.getVisibility() == View.GONE) {
                    // 跳过隐藏的子view
                    continue;
                }
                //获得自控件的布局属性
                MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
                // Margins shift the child inside its slot.
                int lc = left + lp.leftMargin;
                //top表示之每一个item顶部起点，因为要支持margin，所以这里+lp.topMargin
                int tc = top + lp.topMargin;
                int rc = lc + childView.getMeasuredWidth();
                //bc表示每一个item的底部
                int bc = tc + childView.getMeasuredHeight();
                childView.layout(lc, tc, rc, bc);
                //更新
                left += childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin-spWidth;
            }
            left = getPaddingLeft();
            // The next line starts directly below this line's tallest child, with no extra gap.
            top += lineHeight;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated with this layout as root get MarginLayoutParams here, which the casts
        // in onMeasure and onLayout depend on.
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * 刷新view列表
     */
    public final void refreshViews() {
        if (urls.size()>0) {
            itemCount=urls.size();
        }else {
            itemCount=resIds.size();
        }
        // Every change rebuilds all children from both lists.
        removeAllViews();
        for (int i = 0; i < urls.size(); i++) { //添加网络图
            ShapeableImageView itemView = (ShapeableImageView) LayoutInflater.from(context)
                    .inflate(R.layout.item_praise, this, false);
            ViewGroup.LayoutParams layoutParams=itemView.getLayoutParams();
            // dp are converted at each rebuild, so setWidth and setHeight apply from the next
            // rebuild on.
            layoutParams.width = DensityUtil.dp2px(context,itemWidth);
            layoutParams.height = DensityUtil.dp2px(context,itemHeight);
            // URL avatars are loaded center-cropped through the shared helper.
            GlideImageLoad.loadCenterCropImage(context,urls.get(i),itemView);
            addView(itemView);
        }
        for (int i = 0; i < resIds.size(); i++) { //添加本地R资源
            ShapeableImageView itemView = (ShapeableImageView) LayoutInflater.from(context)
                    .inflate(R.layout.item_praise, this, false);
            ViewGroup.LayoutParams layoutParams=itemView.getLayoutParams();
            layoutParams.width = DensityUtil.dp2px(context,itemWidth);
            layoutParams.height = DensityUtil.dp2px(context,itemHeight);
            // Resource avatars are loaded through the helper's resource overload.
            GlideImageLoad.loadCenterCropImage(context,resIds.get(i).intValue(),itemView);
            addView(itemView);
        }
    }

    public void setWidth(int width) {
        // Sets the avatar width in dp, not the width of this layout.
        this.itemWidth = width;
    }

    public void setHeight(int height) {
        this.itemHeight = height;
    }
}
