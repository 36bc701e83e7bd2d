/*
 * Shows a bottom-anchored gift picker whose tabs are loaded from the server. initView reads the
 * creation arguments, shows the stored diamond balance and calls loadCategories. On success,
 * loadCategories runs populateTabs and then setupNavigator. populateTabs builds one
 * RecyclerFragment page per category plus a knapsack page with category id 0, and appends a final
 * update title that has no page, so titles ends up with one entry more than fragments. Gift taps
 * from the pages go to actionListener and, for non-bloggers, are kept in selectedGift so
 * deductSelectedGift can charge them. The public fields are shared with TabAdapter,
 * TabClickListener and TabTitleChangeListener.
 */
package com.jallalor.trimo.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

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
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.Progress_Dialog;
import com.jallalor.yyhj_lib.widget.WKToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 *
 * Desc: 礼物弹窗
 * <p>
 */
public class InteractiveGift3Dialog extends DialogFragment implements View.OnClickListener {

    /**
     * Tab labels: after populateTabs this holds one label per category, then the knapsack label,
     * then the update label, and TabAdapter counts its tabs from its size.
     */
    public List<String> titles = new ArrayList<>();
    /**
     * Pages for the ViewPager: one per category, then the knapsack page; the update tab has no
     * entry here.
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the tab last clicked, which TabClickListener uses to tell a first tap on a tab from
     * a repeated one.
     */
    public int selectedIndex = 0;
    public boolean showLevel;
    public AppApiRepository giftPresenter;
    /**
     * Receives gift taps forwarded from the pages; while it is null, taps are dropped and
     * selectedGift is not set.
     */
    public GiftActionListener actionListener;
    /**
     * Passed to each RecyclerFragment only when populateTabs creates it, so only values set before
     * the categories arrive reach the pages.
     */
    public double offsetX, offsetY;
    public TextView diamondView;
    public Progress_Dialog progressDialog;
    /**
     * Gift tapped by a non-blogger, waiting for deductSelectedGift; cleared there once it has been
     * charged.
     */
    public EmoticonsConfBean.EmoticonsConfListBean selectedGift;
    public View rootView;
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    public SharedManager sharedManager;

    public FragmentViewPagerAdapter pagerAdapter;
    /**
     * Sort cycle state used by TabClickListener: 1 means the next repeat tap sorts by price
     * ascending, 2 means descending, 0 means the sort is cleared; it is reset to 1 whenever
     * another tab is tapped.
     */
    public int sortState = 1;
    public int belongType;
    public int modelType;

    /**
     * The three values are stored under the keys "bLv", "belong" and "model", which initView reads
     * back; if there are no arguments, the fields keep false, 0 and 0.
     */
    public static InteractiveGift3Dialog newInstance(boolean bLv, int belong, int model) {
        InteractiveGift3Dialog dialog = new InteractiveGift3Dialog();

        Bundle args = new Bundle();
        args.putBoolean("bLv", bLv);
        args.putInt("belong", belong);
        args.putInt("model", model);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * dismissAllowingStateLoss lets the dialog close even after its state has been saved, where
     * plain dismiss would throw.
     */
    private void hideDialog() {
        dismissAllowingStateLoss();
    }

    /**
     * Creates the progress dialog lazily and reuses it, and a null message falls back to the
     * generic loading text; any exception, such as requireContext failing after the fragment has
     * detached, is printed and ignored.
     */
    private void showProgressDialog(String message) {
        try {
            if (progressDialog == null) {
                progressDialog = new Progress_Dialog(requireContext());
            }
            if (message == null) {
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
     * Does nothing until initView has created giftPresenter. Only a response whose status flag is
     * true rebuilds the tabs. A null data list still yields the knapsack and update tabs, and an
     * error only shows a toast.
     */
    public final void loadCategories(int belongTypes) {
        if (giftPresenter == null) {
            return;
        }
        giftPresenter.getSystemCategories(belongTypes, new AppApiRepository.ResultCallback<BaseBean<List<SystemCategoryBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<SystemCategoryBean>> response) {
                if (response.isStatu()) {
                    List<SystemCategoryBean> categories = new ArrayList<>();
                    if (response.getData()!=null) {
                        categories.addAll(response.getData());
                    }
                    populateTabs(categories);
                    // The navigator reads titles through TabAdapter, so it is built only after
                    // populateTabs has filled them.
                    setupNavigator();
                }
            }

            @Override
            public void onError(ApiException e) {

                WKToast.show(e.getDisplayMessage());
            }
        });
    }

    /**
     * Shows the progress dialog and then requests the gift configuration. A successful, non-empty
     * list is saved through SaveJsonUtil under modelTypes; an empty or failed result saves
     * nothing. The progress dialog is dismissed on both success and error.
     */
    public final void updateGift(int belongTypes, long modelTypes, long giftId) {
        if (giftPresenter == null) {
            return;
        }
        showProgressDialog(requireContext().getString(R.string.updatting));
        giftPresenter.getPropGiftConf(belongTypes, modelTypes, giftId, new AppApiRepository.ResultCallback<BaseBean<EmoticonsConfBean>>() {
            @Override
            public void onSuccess(BaseBean<EmoticonsConfBean> response) {
                if (response.isStatu()
                        && response.getData() != null
                        && response.getData().getList() != null
                        && !response.getData().getList().isEmpty()) {
                    WKToast.show(requireContext().getString(R.string.update_success));
                    SaveJsonUtil.setPropConfList(requireContext(), response.getData().getList(), modelTypes);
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


    /**
     * Rebuilds titles and fragments from scratch. For example, three categories give five titles
     * (three categories, knapsack, update) and four pages, with the knapsack at index 3 and update
     * at index 4.
     */
    public final void populateTabs(List<SystemCategoryBean> categories) {
        final int totalCount = categories.size();
        // Keeps the category pages alive so switching tabs does not recreate them; the limit
        // equals the category count, one less than the page count.
        viewPager.setOffscreenPageLimit(totalCount);
        titles.clear();
        fragments.clear();

        String currentLanguage = AppUtil.LanguageCode(requireContext());

        for (SystemCategoryBean category : categories) {
            String title = category.getName();
            Map<String, String> nameMap = category.getName_list();
            // The localized name is used when name_list has an entry for the current language
            // code; otherwise the category's plain name stays.
            if (nameMap != null && nameMap.containsKey(currentLanguage)) {
                title = nameMap.get(currentLanguage);
            }
            titles.add(title);
            RecyclerFragment fragment = RecyclerFragment.newInstance(category.getId(), showLevel, belongType, modelType);
            fragment.bindGift3Listener(offsetX, offsetY, new GiftActionListener() {
                @Override
                public void onChatClickListener() {
                    hideDialog();
                }

                @Override
                public void onOperatorClickListener(EmoticonsConfBean.EmoticonsConfListBean bean) {
                    // For bloggers the tap is forwarded without recording selectedGift, so
                    // deductSelectedGift does nothing for them; for other users the gift is stored
                    // first.
                    if (sharedManager.getIsBlogger() == 1) {
                        if (actionListener != null) {
                            actionListener.onOperatorClickListener(bean);
                        }
                    }else {
                        if (actionListener != null) {
                            selectedGift = bean;
                            actionListener.onOperatorClickListener(bean);
                        }
                    }


                }
            });
            fragments.add(fragment);
        }

        // Category id 0 makes this the knapsack page; it gets the same tap handling as the
        // category pages.
        RecyclerFragment knapsackFragment = RecyclerFragment.newInstance(0, showLevel, belongType, modelType);
        knapsackFragment.bindGift3Listener(offsetX, offsetY, new GiftActionListener() {
            @Override
            public void onChatClickListener() {
                hideDialog();
            }

            @Override
            public void onOperatorClickListener(EmoticonsConfBean.EmoticonsConfListBean bean) {
                if (sharedManager.getIsBlogger() == 1) {
                    if (actionListener != null) {
                        actionListener.onOperatorClickListener(bean);
                    }
                }else {
                    if (actionListener != null) {
                        selectedGift = bean;
                        actionListener.onOperatorClickListener(bean);
                    }
                }

            }
        });
        titles.add(requireContext().getString(R.string.beibao));
        fragments.add(knapsackFragment);
        // The update title is added without a page; TabClickListener catches a tap on it and opens
        // the update prompt instead of paging.
        titles.add(requireContext().getString(R.string.update));
        // The adapter is created once and is later handed the rebuilt list.
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), fragments);
        } else {
            pagerAdapter.setFragments(fragments);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {

            }

        });
    }

    /**
     * Builds the horizontal tab strip. With adjust mode off, tabs take their own width and scroll,
     * and pivot scrolling keeps the selected tab centred. The pager listener forwards scroll and
     * selection events so the indicator and title colours follow swipes.
     */
    private void setupNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(requireContext());
        commonNavigator.setAdjustMode(false); // 是否等分
        commonNavigator.setEnablePivotScroll(true); // 支持自动滚动
        commonNavigator.setScrollPivotX(0.5f); // 滚动位置
        commonNavigator.setAdapter(new TabAdapter(this));

        magicIndicator.setNavigator(commonNavigator);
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



    /**
     * 扣除礼物
     */
    public void deductSelectedGift() {
        // Only a selected gift with no owned count is charged from the diamond balance; a gift
        // with cnt above 0 returns early and stays selected. Example: a balance of 100, a gift
        // price of 30 and cnt 0 give 70, then selectedGift is cleared, the label is refreshed and
        // UPDATE_DIAMOND is posted.
        if (selectedGift != null) {
            if (selectedGift.getCnt() > 0) {
                return;
            }
        } else {
            return;
        }
        long amount = sharedManager.getDiamond();

        sharedManager.setDiamond(amount - selectedGift.getDiamond());
        selectedGift = null;
        diamondView.setText(String.valueOf(sharedManager.getDiamond()));
        EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.UPDATE_DIAMOND));
    }

    /**
     * Stores the position handed to every page that populateTabs builds afterwards.
     */
    public void setOffset(double offsetX, double offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public InteractiveGift3Dialog setActionListener(GiftActionListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    /**
     * Asks for confirmation: the yes button runs updateGift with all three arguments set to 0 and
     * closes the prompt, and onNoClick adds no action.
     */
    public final void showUpdatePrompt() {
        CommonDialog commonDialog = new CommonDialog(requireContext());
        commonDialog.setTitle(requireContext().getString(R.string.prompt_description));
        commonDialog.setContent(requireContext().getString(R.string.do_you_want_to_update_the_gift_information_now));
        commonDialog.setNoTxt(requireContext().getString(R.string.lib_quit));
        commonDialog.setYesTxt(requireContext().getString(R.string.update));
        commonDialog.setClickListener(new CommonDialog.OnClickListener() {
            @Override
            public void onNoClick() {
            }

            @Override
            public void onYesClick() {
                updateGift(0, 0, 0);
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    /**
     * Dismisses only when the progress dialog exists and is showing; exceptions are printed and
     * ignored.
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
     * Runs from onCreateView. giftPresenter is registered as a lifecycle observer of this
     * fragment, and loadCategories runs last because its result handler uses the viewPager and
     * magicIndicator found above.
     */
    public void initView(View containerView) {
        giftPresenter = new AppApiRepository();
        getLifecycle().addObserver(giftPresenter);
        Bundle args = getArguments();

        if (args != null) {
            showLevel = args.getBoolean("bLv");
            belongType = args.getInt("belong");
            modelType = args.getInt("model");
        }
        sharedManager = SharedManager.getInstance(requireContext());
        diamondView = containerView.findViewById(R.id.tv_masonry);
        // Tapping the balance label leads to onClick, which asks for the recharge screen.
        diamondView.setOnClickListener(this);
        diamondView.setText(String.valueOf(sharedManager.getDiamond()));
        magicIndicator = containerView.findViewById(R.id.magic_indicator);
        viewPager = containerView.findViewById(R.id.view_pager);
        loadCategories(belongType);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The recharge event is sent only for the balance label, while the dialog closes on any
        // click handled here.
        if (id != R.id.iv_close && id == R.id.tv_masonry) {
            EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.GIFT_POP_UP_WINDOW_JUMP_TO_RECHARGE));
        }
        hideDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogFragmentNoPaddingStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_interactive_gift3, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog that is still visible and drops the reference.
        dissprogressDialog();
        progressDialog = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Makes the window full width and as tall as its content, pinned to the bottom of the
        // screen.
        Window window = getDialog().getWindow();

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Callback pair used both by the pages to report taps to this dialog and by the host through
     * actionListener; this dialog answers a page's onChatClickListener by closing itself.
     */
    public interface GiftActionListener {
        void onChatClickListener();

        void onOperatorClickListener(EmoticonsConfBean.EmoticonsConfListBean bean);
    }
}
