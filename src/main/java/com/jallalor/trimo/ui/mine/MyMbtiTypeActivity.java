/*
 * Lets the user pick a personality type on tabbed pages and save it to the server. start passes
 * the current type as the "mbti" extra; initData copies it into the static mbtiType and into
 * savedMbtiType for later comparison. initView builds one MbtiTypeFragment per title and links a
 * MagicIndicator tab bar to the ViewPager; both steps read titles, which initData fills. Picks
 * arrive as EventBus events on the main thread, which toggle the complete button and refresh the
 * page on screen, and tapping complete sends the latest pick through saveUserAttr.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.social.AppApiRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.ui.fragment.MbtiTypeFragment;
import com.jallalor.yyhj_lib.adapter.FragmentViewPagerAdapter;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.EditAttrBean;
import com.jallalor.yyhj_lib.util.TextViewUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.magicindicator.LinePagerIndicator;

import org.greenrobot.eventbus.Subscribe;

import androidx.core.content.ContextCompat;

import ui.widget.GradientTextSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.ThreadMode;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class MyMbtiTypeActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Static, so one value is shared by every instance of this class; initData and each pick event
     * overwrite it, and the complete button submits it.
     */
    public static String mbtiType;
    /**
     * The type the screen was opened with, set once in initData and only read afterwards, by
     * onMessageEvent.
     */
    private String savedMbtiType;
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Stays null until initData runs; its order sets the page count and the index of each page.
     */
    public List<String> titles =null;
    public SharedManager sharedManager;

    /**
     * Index of the page on screen, kept by onPageSelected so pick events refresh that page.
     */
    public int pageIndex = 0;
    /**
     * Set by the title views' onSelected and read by getIndicator to choose the line's gradient
     * colors.
     */
    public int selectedIndex = 0;//底部指示器专用
    public TextView completeButton ;


    @Override
    public int setContentView() {
        return R.layout.activity_my_mbti_type;
    }


    public AppApiRepository presenter;

    @Override
    public void initData(Bundle savedInstanceState) {
        // getStringExtra gives null when the extra is absent; TextUtils.equals then treats every
        // non-null pick as a change.
        mbtiType = getIntent().getStringExtra("mbti");
        savedMbtiType = mbtiType;
        presenter = new AppApiRepository();
        // Registers the repository for this activity's lifecycle events.
        getLifecycle().addObserver(presenter);
        sharedManager = SharedManager.getInstance(mContext);
        titles =Arrays.asList(getResources().getStringArray(R.array.my_mbti_type));
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        setStatusBarDarkFont(false);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.black);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    /**
     * 设置状态栏黑色字体
     */
    private void setStatusBarDarkFont(boolean isFontColorDark) {
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(isFontColorDark, 0.2f);
            mImmersionBar.init();
        }
    }

    @Override
    public void initView() {
        // Registration here is matched by the unregister call in onDestroy.
        EventBusUtils.register(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        completeButton =  (TextView) findViewById(R.id.tv_complete);
        completeButton.setOnClickListener(this);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        initFragments();
        setupIndicator();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.tv_complete) {
            // Sends whatever mbtiType holds now, which is the latest pick or the opened value if
            // no pick event has arrived.
            submitMbti(mbtiType);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        // Events with other codes are ignored.
        if (event.getCode() == EventBusConfig.SELECT_MY_MBTI_TYPE) {
            String mbtiType = (String) event.getData();
            // The button is enabled only when the newly picked type differs from the type the
            // screen was opened with. Picking that type again disables it.
            if (!TextUtils.equals(savedMbtiType, mbtiType)) {
                completeButton.setEnabled(true);
                completeButton.setTextColor(mContext.getColor(R.color.white));
                completeButton.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
            } else {
                completeButton.setEnabled(false);
                completeButton.setTextColor(mContext.getColor(R.color.color_cbc8c2));
                completeButton.setBackgroundResource(R.drawable.shape_f5f5f5_100radius_bg);
            }
            // Stored so that saving and the pages use this pick.
            MyMbtiTypeActivity.this.mbtiType = mbtiType;
            // The bounds check guards the list lookup; the cast holds because initFragments adds
            // only MbtiTypeFragment pages.
            if (fragments != null && pageIndex < fragments.size()) {
                MbtiTypeFragment fragment =(MbtiTypeFragment) fragments.get(pageIndex);
                if (fragment != null) {
                    fragment.refreshAdapter();
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private void setupIndicator() {
        // A single adapter lives for the whole screen; notifyDataSetChanged in onPageSelected
        // makes the navigator ask it again, so getIndicator re-reads selectedIndex.
        final CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Exact mode draws the line at the fixed 20dp width below instead of the title's
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 20.0));
                indicator.setYOffset(UIUtil.dip2px(mContext, 2.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 10.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                //色彩渐变色
                indicator.setGradientColors(ContextCompat.getColor(mContext, selectedIndex == 0 ? R.color.color_836d92 :
                        selectedIndex == 1 ? R.color.color_259067 : selectedIndex == 2 ? R.color.color_357e8c : R.color.color_caab4f), ContextCompat.getColor(mContext, selectedIndex == 0 ? R.color.color_dfc1ef :
                        selectedIndex == 1 ? R.color.color_6fc7a5 : selectedIndex == 2 ? R.color.color_52adac : R.color.color_eed65a));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.official_notice_view_pager_title);
                TextView nameTextView = (TextView) commonPagerTitleView.findViewById(com.jallalor.trimo.R.id.tv_name);
                nameTextView.setText(titles.get(index));
                // Sets the first state before any page event: tab 0 is drawn selected in its own
                // colors and bold; the rest are plain, since setGradientText ignores the colors
                // when isSelected is false.
                if(index == 0){
                    setGradientText(nameTextView, R.color.color_dfc1ef, R.color.color_836d92, true);
                    TextViewUtil.addFakeBold(nameTextView);
                }else{
                    setGradientText(nameTextView, R.color.color_dfc1ef, R.color.color_836d92, false);
                    TextViewUtil.addUnFakeBold(nameTextView);
                }
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title only moves the ViewPager; the indicator follows through
                        // the page change listener added below.
                        viewPager.setCurrentItem(index);
                    }
                });
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        selectedIndex  = index ;
                        setGradientText(nameTextView, index == 0 ? R.color.color_dfc1ef : index == 1 ? R.color.color_6fc7a5 : index == 2 ? R.color.color_52adac : R.color.color_eed65a,
                                index == 0 ? R.color.color_836d92 : index == 1 ? R.color.color_259067 : index == 2 ? R.color.color_357e8c : R.color.color_caab4f, true);
                        TextViewUtil.addFakeBold(nameTextView);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        setGradientText(nameTextView, index == 0 ? R.color.color_dfc1ef : index == 1 ? R.color.color_6fc7a5 : index == 2 ? R.color.color_52adac : R.color.color_eed65a,
                                index == 0 ? R.color.color_836d92 : index == 1 ? R.color.color_259067 : index == 2 ? R.color.color_357e8c : R.color.color_caab4f, true);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        setGradientText(nameTextView, index == 0 ? R.color.color_dfc1ef : index == 1 ? R.color.color_6fc7a5 : index == 2 ? R.color.color_52adac : R.color.color_eed65a,
                                index == 0 ? R.color.color_836d92 : index == 1 ? R.color.color_259067 : index == 2 ? R.color.color_357e8c : R.color.color_caab4f, false);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        setGradientText(nameTextView, index == 0 ? R.color.color_dfc1ef : index == 1 ? R.color.color_6fc7a5 : index == 2 ? R.color.color_52adac : R.color.color_eed65a,
                                index == 0 ? R.color.color_836d92 : index == 1 ? R.color.color_259067 : index == 2 ? R.color.color_357e8c : R.color.color_caab4f, false);
                        TextViewUtil.addUnFakeBold(nameTextView);
                    }
                });
                return commonPagerTitleView;
            }
        };
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode shares the bar's width among the titles instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Saved before the refresh so later pick events refresh this page.
                pageIndex = position;
                // magicIndicator.onPageSelected runs before notifyDataSetChanged, so the title
                // callbacks update selectedIndex before the indicator is rebuilt.
                magicIndicator.onPageSelected(position);
                commonNavigatorAdapter.notifyDataSetChanged();
                if(fragments != null && position < fragments.size()){
                    MbtiTypeFragment fragment =(MbtiTypeFragment) fragments.get(position);
                    if(fragment != null){
                        fragment.refreshAdapter();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }


    private void initFragments() {
        int size = titles.size();
        // A limit equal to the page count keeps every page in memory, so none is torn down when
        // the user swipes away.
        viewPager.setOffscreenPageLimit(size);
        // Clearing first keeps the list from growing if this runs twice; list indexes then match
        // ViewPager positions.
        fragments.clear();
        for (int i = 0; i < size; i++) {
            MbtiTypeFragment fragment = MbtiTypeFragment.newInstance(i,titles.get(i));
            fragments.add(fragment);
        }
        viewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments));
    }


    /**
     * Callers pass the current type here; it becomes the baseline that pick events are compared
     * with.
     */
    public static void start(Context context,String mbtiType) {
        Intent starter = new Intent(context, MyMbtiTypeActivity.class);
        starter.putExtra("mbti",mbtiType);
        context.startActivity(starter);
    }


    public final void setGradientText(TextView textView,int startColor,int endColor,boolean isSelected) {
        // Rebuilds the title text as a span so a vertical gradient can be drawn over the glyphs.
        String text = textView.getText().toString();
        SpannableString targetText = new SpannableString(text);
        float textSize = textView.getTextSize();
        // The gradient runs from y 0 to y textSize in pixels, with MIRROR reflecting it past that
        // height; for a 42px text size, colors change over 0 to 42px and then reverse. When
        // isSelected is false, both stops are color_2e2c27, giving a solid color.
        LinearGradient lg = new LinearGradient(0, 0, 0, textSize,
            new int[]{mContext.getColor(isSelected ?  startColor : R.color.color_2e2c27),
            mContext.getColor(isSelected ?  endColor : R.color.color_2e2c27)}, null,  Shader.TileMode.MIRROR);
        // The span covers the whole text, since textView.length() equals the length of the text
        // read above.
        targetText.setSpan(new GradientTextSpan(lg), 0, textView.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(targetText);
    }

    public final void submitMbti(String mbti) {
        // With no repository, nothing is sent and no message is shown.
        if(presenter != null){
            presenter.saveUserAttr("mbti", mbti, new AppApiRepository.ResultCallback<BaseBean<EditAttrBean>>() {
                @Override
                public void onSuccess(BaseBean<EditAttrBean> bean) {
                    // Only a true status shows the server message and closes the screen; a false
                    // status leaves the screen open with no message.
                    if (bean.isStatu()) {
                       WKToast.show(bean.getMsg());
                       finish();
                    }
                }
                @Override
                public void onError(ApiException e) {
                   // On error the screen stays open, so the user can tap complete again.
                   WKToast.show(e.getDisplayMessage());
                }
            });
        }

    }

}
