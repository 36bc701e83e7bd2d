/*
 * Shows a bottom-anchored dialog of gifts split into swipeable tabs. When the view is created,
 * initView sets up the API repository, ties it to the fragment lifecycle and requests gift
 * categories. A successful reply builds one RecyclerFragment page for each category, then a page
 * with category id 0, then a last page; tapping the last page's tab opens an update prompt instead
 * of switching pages. The tab strip is built only after the pages, because its adapter reads the
 * titles list. Gift taps from the pages go to the outer listener, and reductionPropGift later
 * deducts the cached diamond balance for the last recorded gift.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.SystemCategoryBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.fragment.RecyclerFragment;
import com.jallalor.yyhj_lib.adapter.FragmentViewPagerAdapter;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TextViewUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.Progress_Dialog;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.magicindicator.LinePagerIndicator;

import java.util.ArrayList;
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
 * 互动礼物弹框
 */

public class InteractiveGift4Dialog extends DialogFragment implements View.OnClickListener {


    /**
     * Callbacks from a gift page: a gift tap passes the chosen item on, and a chat action from a
     * page makes this dialog close itself.
     */
    public interface OnGiftActionListener {
        void onOperatorClickListener(EmoticonsConfBean.EmoticonsConfListBean bean);

        void onChatClickListener();
    }

    public OnGiftActionListener listener;
    public View rootView;
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    public List<String> titles = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the tab that was last tapped. It changes only on tab taps, not on swipes, and a
     * second tap on the same tab cycles the sort order instead of switching.
     */
    public int currentPosition = 0;

    /**
     * Next sort step for repeated taps: 1 sorts by price ascending, 2 sorts descending, 0 returns
     * to the default order. Tapping a different tab sets it back to 1.
     */
    public int sortState = 1;
    public boolean enabled;


    public AppApiRepository presenter;
    public Context context;
    public FragmentViewPagerAdapter vpAdapter;
    public double latitude;
    public double longitude;
    public SharedManager sharedManager;
    public int source;
    public int type;
    /**
     * The last gift forwarded while the user is not a blogger; reductionPropGift reads it and then
     * clears it.
     */
    public EmoticonsConfBean.EmoticonsConfListBean selectedItem;
    public Progress_Dialog progressDialog;


    /**
     * Keeps the given context for strings and sub-dialogs; initView fetches sharedManager again
     * through getContext().
     */
    public InteractiveGift4Dialog(Context context, boolean enabled, int type,int source) {
        this.context = context;
        this.enabled = enabled;
        this.type = type;
        this.source = source;
        sharedManager = SharedManager.getInstance(context);
    }


    /**
     * Call this before the categories load, because setupViewPager copies these values into each
     * page's listener binding when it runs.
     */
    public void setCoordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Returns this dialog so that calls can be chained.
     */
    public InteractiveGift4Dialog setListener(OnGiftActionListener listener) {
        this.listener = listener;
        return this;
    }


    /**
     * 请求礼物分类
     */
    private void loadCategories(int type) {
        // presenter is created in initView, so if this runs before then nothing is requested.
        if (presenter != null) {
            presenter.getSystemCategories(type, new AppApiRepository.ResultCallback<BaseBean<List<SystemCategoryBean>>>() {
                @Override
                public void onSuccess(BaseBean<List<SystemCategoryBean>> bean) {
                    // If the reply status is false, no pages are built and the tab strip stays
                    // empty.
                    if (bean.isStatu()) {
                        List<SystemCategoryBean> list = new ArrayList<SystemCategoryBean>();
                        // A null data list still produces the two fixed pages after the category
                        // pages.
                        if (bean.getData() != null) {
                            list.addAll(bean.getData());
                        }
                        // setupViewPager must run first, because the navigator adapter takes its
                        // tab count and titles from the titles list that this call fills.
                        setupViewPager(list);
                        setupNavigator();
                    }
                }

                @Override
                public void onError(ApiException e) {
                    // On a request error only a toast is shown, and no pages or tabs are created.
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    private void setupNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // With adjust mode off, tabs keep their own width and the strip scrolls; pivot scroll at
        // 0.5 keeps the selected tab near the center.
        commonNavigator.setAdjustMode(false); // 自适应模式
        commonNavigator.setEnablePivotScroll(true);
        commonNavigator.setScrollPivotX(0.5f);


        commonNavigator.setAdapter(new GiftTabAdapter(this));
        magicIndicator.setNavigator(commonNavigator);

        // Passes the pager's scroll and selection events on, so the indicator line and title
        // colors follow swipes as well as taps.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    private void setupViewPager(List<SystemCategoryBean> list) {
        // Keeps up to N pages on each side of the current one alive, where N is the number of
        // categories. For example, 3 categories give 5 pages with a limit of 3. ViewPager raises a
        // value below 1 to 1.
        int offscreenPageLimit = list.size();
        viewPager.setOffscreenPageLimit(offscreenPageLimit);

        // Both lists are cleared first so that a repeated load does not add duplicate tabs.
        titles.clear();
        fragments.clear();


        for (SystemCategoryBean bean : list) {
            titles.add(bean.getName());
            RecyclerFragment ft = RecyclerFragment.newInstance(bean.getId(), enabled, type,source);
            // The chat action closes the dialog; a gift tap is forwarded to the outer listener.
            ft.bindGift4Listener(latitude, longitude, new OnGiftActionListener() {

                @Override
                public void onChatClickListener() {
                    hideDialog();
                }

                @Override
                public void onOperatorClickListener(EmoticonsConfBean.EmoticonsConfListBean bean) {
                    // Bloggers get the gift forwarded without it being recorded, so
                    // reductionPropGift does nothing for them. For other users, the item is
                    // recorded only when an outer listener exists.
                    if (sharedManager.getIsBlogger() == 1) {
                        if (listener != null) {
                            listener.onOperatorClickListener(bean);
                        }
                    } else {
                        if (listener != null) {
                            selectedItem = bean;
                            listener.onOperatorClickListener(bean);
                        }
                    }
                }

            });
            fragments.add(ft);
        }

        // Second-to-last page, loaded with category id 0. Its handling is the same as for the
        // category pages, but its tab has no sort cycling.
        RecyclerFragment ft = RecyclerFragment.newInstance(0, enabled, type,source);
        ft.bindGift4Listener(latitude, longitude, new OnGiftActionListener() {

            @Override
            public void onChatClickListener() {
                hideDialog();
            }

            @Override
            public void onOperatorClickListener(EmoticonsConfBean.EmoticonsConfListBean bean) {
                if (sharedManager.getIsBlogger() == 1) {
                    if (listener != null) {
                        listener.onOperatorClickListener(bean);
                    }
                } else {
                    if (listener != null) {
                        selectedItem = bean;
                        listener.onOperatorClickListener(bean);
                    }
                }
            }

        });
        titles.add(context.getString(R.string.beibao));
        fragments.add(ft);


        titles.add(context.getString(R.string.update));
        // The last page has no listener bound; tapping its tab opens showUpdateDialog and does not
        // switch to it.
        RecyclerFragment updateFt = RecyclerFragment.newInstance();

        fragments.add(updateFt);

        // On a reload the adapter is reused and given the new list instead of being created again.
        if (vpAdapter == null) {
            vpAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), fragments);
        } else {
            vpAdapter.setFragments(fragments);
        }
        viewPager.setAdapter(vpAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Asks the user to confirm. Yes runs updateGift with all arguments set to 0 and then closes
     * the prompt; the no handler does nothing here.
     */
    private void showUpdateDialog() {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle(context.getString(R.string.prompt_description));
        dialog.setContent(context.getString(R.string.do_you_want_to_update_the_gift_information_now));
        dialog.setNoTxt(context.getString(R.string.lib_quit));
        dialog.setYesTxt(context.getString(R.string.update));
        dialog.setClickListener(new CommonDialog.OnClickListener() {
            @Override
            public void onNoClick() {

            }

            @Override
            public void onYesClick() {
                updateGift(0, 0, 0);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Shows a progress dialog and requests the gift configuration. A non-empty list is saved
     * through SaveJsonUtil under propId and a success toast is shown; the progress dialog is
     * hidden on both success and error.
     */
    private void updateGift(int type, long propId, long blogUserId) {
        if (presenter != null) {

            showProgressDialog(context.getString(R.string.updatting));
            presenter.getPropGiftConf(type, propId, blogUserId, new AppApiRepository.ResultCallback<BaseBean<EmoticonsConfBean>>() {
                @Override
                public void onSuccess(BaseBean<EmoticonsConfBean> bean) {
                    // A false status, null data or an empty list saves nothing and shows no toast,
                    // but the progress dialog is still dismissed below.
                    if (bean.isStatu() && bean.getData() != null && bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                        WKToast.show(context.getString(R.string.update_success));
                        SaveJsonUtil.setPropConfList(context.getApplicationContext(), bean.getData().getList(), propId);
                    }
                    dissprogressDialog();
                }

                @Override
                public void onError(ApiException e) {
                    dissprogressDialog();
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    /**
     * dismissAllowingStateLoss lets a page callback close the dialog even after the fragment state
     * has been saved, where plain dismiss would throw.
     */
    private void hideDialog(){
        dismissAllowingStateLoss();
    }

    /**
     * Builds one title view per entry in titles, plus the line indicator. It keeps a reference to
     * the dialog so the static listeners can reach titles, fragments, viewPager and the sort
     * fields.
     */
    private class GiftTabAdapter extends CommonNavigatorAdapter {
        private final InteractiveGift4Dialog dialog;
        /**
         * Set in getIndicator; TitleColorListener reads it to hide the line on the last tab.
         */
        private LinePagerIndicator indicator;

        GiftTabAdapter(InteractiveGift4Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
            commonPagerTitleView.setContentView(R.layout.item_gift_type_title_layout);

            TextView titleTv = commonPagerTitleView.findViewById(R.id.tv_name);
            titleTv.setText(titles.get(index));
            ImageView iconIv = commonPagerTitleView.findViewById(R.id.iv_icon);


            final int selectedColor = ContextCompat.getColor(dialog.getContext(), R.color.color_2e2c27);
            final int normalColor = ContextCompat.getColor(dialog.getContext(), R.color.color_cbc8c2);
            // The pager starts on page 0, so only the first tab is drawn as selected at the start,
            // with bold text and a visible sort icon.
            if (index == 0) {
                titleTv.setTextColor(selectedColor);
                TextViewUtil.addFakeBold(titleTv);
                CommonHelper.setViewVisibility(iconIv, View.VISIBLE);
            } else {
                titleTv.setTextColor(normalColor);
                TextViewUtil.addUnFakeBold(titleTv);
                CommonHelper.setViewVisibility(iconIv, View.INVISIBLE);
            }


            commonPagerTitleView.setOnClickListener(new TabClickListener(GiftTabAdapter.this, index, iconIv));
            commonPagerTitleView.setOnPagerTitleChangeListener(new TitleColorListener(GiftTabAdapter.this, titleTv, selectedColor, iconIv, context, normalColor));
            return commonPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // A 2dp by 15dp rounded line. Its start accelerates and its end decelerates while
            // moving, and both gradient colors are black, so the line is a solid color.
            indicator = new LinePagerIndicator(context);
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineHeight(UIUtil.dip2px(context, 2));
            indicator.setLineWidth(UIUtil.dip2px(context, 15));
            indicator.setYOffset(UIUtil.dip2px(context, 2));
            indicator.setRoundRadius(UIUtil.dip2px(context, 10));
            indicator.setStartInterpolator(new AccelerateInterpolator());
            indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
            indicator.setGradientColors(
                    ContextCompat.getColor(context, R.color.black),
                    ContextCompat.getColor(context, R.color.black));
            return indicator;
        }
    }


    /**
     * Does nothing if no gift is recorded, or if the recorded item has a count above 0. Otherwise
     * it subtracts the item's diamond price from the cached balance, for example 100 minus 30
     * gives 70. It then clears the item so a second call cannot deduct again, and broadcasts
     * UPDATE_DIAMOND.
     */
    public void reductionPropGift(){
        if(selectedItem!=null){
            if(selectedItem.getCnt()>0){
                return;
            }

            long diamond = sharedManager.getDiamond();
            sharedManager.setDiamond(diamond-selectedItem.getDiamond());

            selectedItem = null;
            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UPDATE_DIAMOND));
        }
    }


    /**
     * Static handler for a tab tap. It reaches dialog state only through the adapter's dialog
     * reference.
     */
    private static class TabClickListener implements View.OnClickListener {
        private final GiftTabAdapter tabAdapter;
        private final int position;
        private final ImageView iconIv;

        TabClickListener(GiftTabAdapter tabAdapter, int position, ImageView iconIv) {
            this.tabAdapter = tabAdapter;
            this.position = position;
            this.iconIv = iconIv;
        }

        @Override
        public void onClick(View view) {


            // Last tab: shows the update prompt and returns, so the page and currentPosition stay
            // unchanged.
            if (position == (tabAdapter.dialog.titles.size() - 1)) {
                tabAdapter.dialog.showUpdateDialog();
                return;
            }


            tabAdapter.dialog.viewPager.setCurrentItem(position);
            if (tabAdapter.dialog.currentPosition != position) {
                tabAdapter.dialog.currentPosition = position;
                tabAdapter.dialog.sortState = 1;
            } else {
                // A repeated tap on the current tab refreshes that page with a new sort order.
                RecyclerFragment fragment = (RecyclerFragment) tabAdapter.dialog.fragments.get(tabAdapter.dialog.currentPosition);
                if (fragment == null) {
                    return;
                }
                // True for the second-to-last tab, the id-0 page. For example, with 5 titles this
                // is index 3, which refreshes without a sort and leaves sortState and the icon
                // unchanged.
                if (tabAdapter.dialog.titles.size() == (tabAdapter.dialog.currentPosition + 2)) {
                    fragment.refreshWithSort("", "");
                } else {
                    // Cycles the states 1 to 2 to 0 and back to 1, updating the icon to match each
                    // request: price ascending, then price descending, then default.
                    if (tabAdapter.dialog.sortState == 1) {
                        iconIv.setImageResource(R.mipmap.icon_gift_list_sort_up);
                        fragment.refreshWithSort("price", "asc");
                        tabAdapter.dialog.sortState = 2;
                    } else if (tabAdapter.dialog.sortState == 2) {
                        iconIv.setImageResource(R.mipmap.icon_gift_list_sort_down);
                        fragment.refreshWithSort("price", "desc");
                        tabAdapter.dialog.sortState = 0;
                    } else {
                        iconIv.setImageResource(R.mipmap.icon_gift_list_sort_default);
                        fragment.refreshWithSort("", "asc");
                        tabAdapter.dialog.sortState = 1;
                    }
                }
            }
        }
    }

    /**
     * Static listener that changes a tab's title color, bold style, sort icon and the shared
     * indicator as that tab gains or loses selection.
     */
    private static class TitleColorListener implements CommonPagerTitleView.OnPagerTitleChangeListener {
        private final GiftTabAdapter tabAdapter;
        private final TextView titleTv;
        private final int selectedColor;
        private final ImageView iconIv;
        private final Context context;
        private final int normalColor;

        TitleColorListener(GiftTabAdapter tabAdapter, TextView titleTv, int selectedColor, ImageView iconIv, Context context, int normalColor) {
            this.tabAdapter = tabAdapter;
            this.titleTv = titleTv;
            this.selectedColor = selectedColor;
            this.iconIv = iconIv;
            this.context = context;
            this.normalColor = normalColor;
        }

        @Override
        public void onSelected(int index, int totalCount) {
            titleTv.setTextColor(selectedColor);
            TextViewUtil.addFakeBold(titleTv);
            // The sort icon shows only on category tabs. For example, with 5 titles, indices 0 to
            // 2 show it and the last two tabs do not.
            boolean isList = (index < tabAdapter.dialog.titles.size() - 2);
            CommonHelper.setViewVisibility(iconIv, isList ? View.VISIBLE : View.INVISIBLE);

            // The indicator line is hidden while the last tab is selected and shown for every
            // other tab.
            LinePagerIndicator indicator = tabAdapter.indicator;
            boolean isNotSelected = (index ==
                    (tabAdapter.dialog.titles.size() - 1));
            CommonHelper.setViewVisibility(indicator, isNotSelected ? View.INVISIBLE : View.VISIBLE);
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            titleTv.setTextColor(normalColor);
            TextViewUtil.addUnFakeBold(titleTv);
            CommonHelper.setViewVisibility(iconIv, View.INVISIBLE);
        }

        @Override
        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            // Blends from the selected color to the normal color as leavePercent goes from 0 to 1;
            // at 0.5 the text is halfway between the two.
            int evaluate = ArgbEvaluatorHolder.eval(leavePercent, selectedColor, normalColor);
            titleTv.setTextColor(evaluate);
        }

        @Override
        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            int evaluate = ArgbEvaluatorHolder.eval(enterPercent, normalColor, selectedColor);
            titleTv.setTextColor(evaluate);
        }
    }


    /**
     * Creates the progress dialog on first use and reuses it after that. A null message falls back
     * to the loading text. Exceptions are printed and swallowed so that showing the dialog cannot
     * interrupt the request that follows.
     */
    private void showProgressDialog(String message) {
        try {
            if (progressDialog == null) {
                progressDialog = new Progress_Dialog(context);
            }

            if (null == message) {
                progressDialog.setMessage(getString(R.string.loading_value));
            } else {
                progressDialog.setMessage(message);
            }
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only while the dialog is showing, so the error path, the success path and
     * onDestroy can all call it.
     */
    public void dissprogressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Registers presenter as an observer of this fragment's lifecycle. The views are looked up
     * before loadCategories because the request callbacks use viewPager and magicIndicator.
     */
    public void initView(View rootView) {
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);
        sharedManager = SharedManager.getInstance(getContext());
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);

        magicIndicator = rootView.findViewById(R.id.magic_indicator);
        viewPager = rootView.findViewById(R.id.view_pager);

        loadCategories(type);
    }


    @Override
    public void onClick(View v) {
        // Every click ends by closing the dialog. iv_close only closes it, and tv_masonry first
        // posts the jump-to-recharge event.
        int i = v.getId();
        if (i == R.id.iv_close) {

        } else if (i == R.id.tv_masonry) {
            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.GIFT_POP_UP_WINDOW_JUMP_TO_RECHARGE));

        }
        hideDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is created, for it to take
        // effect.
        setStyle(STYLE_NO_TITLE, R.style.DialogFragmentNoPaddingStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_interactive_gift4, container, false);

        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog that is still open, so it does not outlive this fragment.
        dissprogressDialog();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Run in onStart, after the dialog window exists: the window is set to full width and
        // wrap-content height, placed at the bottom of the screen.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }
}
