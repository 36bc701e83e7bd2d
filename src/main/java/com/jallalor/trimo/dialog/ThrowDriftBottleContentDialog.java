/*
 * Dialog fragment for throwing a drift bottle, with two tabbed pages: a picture-and-text composer
 * and a voice composer. onCreateView loads the tab titles, wires the cancel and throw buttons,
 * then builds the pager and the tab indicator. Page changes in the pager are forwarded to the
 * indicator and recorded in currentPosition. The throw button reads currentPosition to decide
 * which page's fragment submits its content.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.fragment.ThrowBottlePicTextFragment;
import com.jallalor.trimo.ui.fragment.ThrowBottleVoiceFragment;
import com.jallalor.trimo.widget.NonSwipeableViewPager;
import com.jallalor.yyhj_lib.adapter.FragmentViewPagerAdapter;
import com.jallalor.yyhj_lib.util.TextViewUtil;
import com.jallalor.yyhj_lib.widget.magicindicator.LinePagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 描述: 扔漂流瓶
 */
public class ThrowDriftBottleContentDialog extends DialogFragment implements View.OnClickListener {

    public View rootView;

    public MagicIndicator magicIndicator;
    public NonSwipeableViewPager viewPager;

    /**
     * Tab titles from the throw_bottle_tag array. They are filled in onCreateView and read by the
     * indicator adapter, so they must be loaded before initIndicator runs.
     */
    public List<String> tags = null;
    /**
     * Index of the last selected page: 0 for picture-and-text and 1 for voice. It starts at 0 to
     * match the pager's first page and is updated only from onPageSelected.
     */
    public int currentPosition = 0;

    /**
     * Kept so the throw button can call into the live page fragments. They are created in
     * initViewPager and stay null until then.
     */
    public ThrowBottlePicTextFragment picTextFragment;
    public ThrowBottleVoiceFragment voiceFragment;


    /**
     * With two pages, an offscreen limit of 2 keeps both fragments alive while the other one is
     * shown, so what the user entered on one page survives switching tabs. The child fragment
     * manager ties the pages to this dialog rather than to the host activity.
     */
    private void initViewPager() {
        // 预加载
        viewPager.setOffscreenPageLimit(2);
        // 装配适配器
        List<Fragment> fragmentLists = new ArrayList<>();
        picTextFragment = new ThrowBottlePicTextFragment();
        fragmentLists.add(picTextFragment);
        voiceFragment = new ThrowBottleVoiceFragment();
        fragmentLists.add(voiceFragment);
        viewPager.setAdapter(new FragmentViewPagerAdapter(getChildFragmentManager(), fragmentLists));
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the titles evenly across the indicator's width.
        commonNavigator.setAdjustMode(true);
        // 设置返回中轴点位置大小
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from tags, while the pager always holds two fragments, so
                // the array needs exactly two titles for titles and pages to correspond one to
                // one.
                return tags.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed 20 dp by 3 dp line instead of matching the title's
                // width. Both gradient colors are the same, so the line is a single solid color.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                // 指示器与底部的偏移
                indicator.setYOffset(UIUtil.dip2px(context, 2));
                indicator.setRoundRadius(UIUtil.dip2px(context, 10));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setGradientColors(ContextCompat.getColor(context, R.color.color_c2a38f), ContextCompat.getColor(context, R.color.color_c2a38f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                titleView.setContentView(R.layout.official_notice_view_pager_title);
                final TextView textView = (TextView) titleView.findViewById(R.id.tv_name);

                textView.setText(tags.get(index));
                final int selectedColor = ContextCompat.getColor(getContext(), R.color.color_2e2c27);
                final int normalColor = ContextCompat.getColor(getContext(), R.color.color_95908a);
                // Index 0 is styled as selected from the start, matching the starting value of
                // currentPosition, which is 0.
                if (index == 0) {
                    textView.setTextColor(selectedColor);
                    TextViewUtil.addFakeBold(textView);
                } else {
                    textView.setTextColor(normalColor);
                    TextViewUtil.addUnFakeBold(textView);
                }
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only moves the pager. The title styling then follows from the
                        // page-change events that are forwarded to magicIndicator below.
                        viewPager.setCurrentItem(index);
                    }
                });
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // 被选中
                        textView.setTextColor(selectedColor);
                        TextViewUtil.addFakeBold(textView);
                    }

                    // enterPercent rises from 0 to 1 as this title approaches selection, blending
                    // the normal color toward the selected color. At 0.5 the text sits halfway
                    // between the two colors, and onLeave does the reverse for the title losing
                    // selection.
                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        // 滑动过程中
                        int color = ArgbEvaluatorHolder.eval(enterPercent, normalColor, selectedColor);
                        textView.setTextColor(color);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        // 未被选中
                        textView.setTextColor(normalColor);
                        TextViewUtil.addUnFakeBold(textView);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        // 离开过程中
                        int color = ArgbEvaluatorHolder.eval(leavePercent, selectedColor, normalColor);
                        textView.setTextColor(color);
                    }
                });

                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Stored before forwarding, so the throw button submits the page that is actually
                // shown, including after a title tap.
                currentPosition = position;
                magicIndicator.onPageSelected(position);
            }
        });

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run here, before the dialog is created, for the no-title style and the
        // given theme to take effect.
        setStyle(STYLE_NO_TITLE, R.style.DialogFragmentNoPaddingStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_throw_drift_bottle_content, container, false);
        // 方式软键盘挡住视图
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Adjust-pan shifts the window up when the keyboard opens, so the focused input stays
            // visible instead of being covered.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        tags = Arrays.asList(getResources().getStringArray(R.array.throw_bottle_tag));

        // Back press and outside touches do not close this dialog; the cancel button dismisses it
        // through onClick.
        setCancelable(false);

        ((TextView) rootView.findViewById(R.id.tv_cancel)).setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.tv_throw_bottle)).setOnClickListener(this);

        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator);
        viewPager = (NonSwipeableViewPager) rootView.findViewById(R.id.no_view_pager);

        // The pager gets its adapter before the indicator is built. Both depend on viewPager and
        // magicIndicator having been found just above.
        initViewPager();
        initIndicator();

        return rootView;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_close
            || i == R.id.tv_cancel) {
            dismiss();

        } else if (i == R.id.tv_throw_bottle) {
            // 0: 图文页, 1: 语音页
            if (currentPosition == 0) {
                // The picture-and-text page submits through submit(), and the voice branch below
                // uses submitVoice(). A position other than 0 or 1, or a null fragment, does
                // nothing, and the dialog is not dismissed here.
                if (picTextFragment != null)
                    picTextFragment.submit();

            } else if (currentPosition == 1) {
                if (voiceFragment != null)
                    voiceFragment.submitVoice();

            }
        }
    }

}
