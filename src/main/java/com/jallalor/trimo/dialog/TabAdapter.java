/*
 * Supplies the tab strip for the dialog's CommonNavigator, reading the dialog's titles list for
 * both the tab count and the labels, so it is only meaningful after populateTabs. Each title view
 * gets a TabClickListener for taps and a TabTitleChangeListener that restyles it as the pager
 * moves.
 */
package com.jallalor.trimo.dialog;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import androidx.core.content.ContextCompat;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.TextViewUtil;
import com.jallalor.yyhj_lib.widget.magicindicator.LinePagerIndicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class TabAdapter extends CommonNavigatorAdapter {
    final InteractiveGift3Dialog dialog;

    public TabAdapter(InteractiveGift3Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Counts the update tab too, so there is one tab more than there are pages.
     */
    @Override
    public int getCount() {
        return dialog.titles.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(UIUtil.dip2px(context, 2));
        indicator.setLineWidth(UIUtil.dip2px(context, 15));
        indicator.setYOffset(UIUtil.dip2px(context, 2));
        indicator.setRoundRadius(UIUtil.dip2px(context, 10));
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        int colorSelected = ContextCompat.getColor(context, R.color.black);
        int colorUnselected = ContextCompat.getColor(context, R.color.black);
        indicator.setGradientColors(colorSelected, colorUnselected);
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        CommonPagerTitleView titleView = new CommonPagerTitleView(context);
        titleView.setContentView(R.layout.item_gift_type_title_layout);
        TextView titleTxt = titleView.findViewById(R.id.tv_name);
        titleTxt.setText(dialog.titles.get(index));
        int unSelectedColor = ContextCompat.getColor(dialog.requireContext(), R.color.color_cbc8c2);
        int selectColor = ContextCompat.getColor(dialog.requireContext(), R.color.color_2e2c27);
        ImageView iconSort =  titleView.findViewById(R.id.iv_icon);
        // Index 0 starts in the selected style because the pager opens on the first page. The
        // other tabs start grey and unbolded, and INVISIBLE keeps the sort icon's space so tab
        // widths do not change when it appears.
        if (index==0){
            titleTxt.setTextColor(selectColor);
            TextViewUtil.addFakeBold(titleTxt);
            CommonHelper.setViewVisibility(iconSort,View.VISIBLE);
        }else{
            titleTxt.setTextColor(unSelectedColor);
            TextViewUtil.addUnFakeBold(titleTxt);
            CommonHelper.setViewVisibility(iconSort,View.INVISIBLE);
        }
        // Both listeners hold this adapter to reach the dialog's shared state.
        titleView.setOnClickListener(new TabClickListener(this,index,iconSort));
        titleView.setOnPagerTitleChangeListener(new TabTitleChangeListener(this,titleTxt,selectColor,iconSort,context,unSelectedColor));
        return titleView;
    }
}
