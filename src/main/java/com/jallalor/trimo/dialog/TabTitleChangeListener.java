/*
 * Restyles one tab title as the ViewPager scrolls and selects pages. During a swipe the text
 * colour fades between the two colours, and on selection or deselection the text weight and the
 * sort icon change.
 */
package com.jallalor.trimo.dialog;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.TextViewUtil;
import com.jallalor.yyhj_lib.widget.magicindicator.LinePagerIndicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class TabTitleChangeListener implements CommonPagerTitleView.OnPagerTitleChangeListener {
    private final TextView titleTxt;
    private final int selectColor;

    private final ImageView iconView;

    final TabAdapter adapter;
    private final Context context;
    private final int unSelectedColor;
    public TabTitleChangeListener(TabAdapter adapter,TextView titleTxt, int color, ImageView iconView, Context context, int unSelectedColor) {
        this.adapter =adapter;
        this.titleTxt =titleTxt;
        this.selectColor =color;
        this.iconView = iconView;
        this.context = context;
        this.unSelectedColor = unSelectedColor;

    }
    /**
     * An enterPercent of 0 gives the unselected colour, 1 gives the selected colour, and 0.5 gives
     * the colour midway between them.
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Same call as in onLeave, with the two colours swapped.
        titleTxt.setTextColor(ArgbEvaluatorHolder.eval(enterPercent, unSelectedColor, selectColor));
    }

    /**
     * Returns the tab to the grey, unbolded look, with the sort icon hidden but still taking its
     * space.
     */
    @Override
    public void onDeselected(int index, int totalCount) {
        titleTxt.setTextColor(unSelectedColor);
        TextViewUtil.addUnFakeBold(titleTxt);
        CommonHelper.setViewVisibility(iconView,View.INVISIBLE);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        titleTxt.setTextColor(selectColor);
        TextViewUtil.addFakeBold(titleTxt);
        int  unCount = adapter.dialog.titles.size();
        // The last two tabs, knapsack and update, keep the sort icon hidden because
        // TabClickListener does not cycle sorts on them; with five titles these are indexes 3 and
        // 4.
        if (index>=(unCount-2)){
            CommonHelper.setViewVisibility(iconView,View.INVISIBLE);
        }else{
            CommonHelper.setViewVisibility(iconView,View.VISIBLE);
        }
        LinePagerIndicator linePagerIndicator = (LinePagerIndicator)adapter.getIndicator(context);
        if (index==(unCount-1)){
            CommonHelper.setViewVisibility(linePagerIndicator,View.INVISIBLE);
        }else{
            CommonHelper.setViewVisibility(linePagerIndicator,View.VISIBLE);
        }

    }

    /**
     * Fades from the selected to the unselected colour as leavePercent goes from 0 to 1.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        titleTxt.setTextColor(ArgbEvaluatorHolder.eval(leavePercent, selectColor,unSelectedColor ));
    }
}
