/*
 * Bottom-sheet dialog that lets the user pick a gift from tabbed pages and shows the cached
 * diamond balance in its header. The constructor fixes the tab keys from the cached emoticon
 * config. Pages are built only after the caller answers the onGetPackage request by passing the
 * backpack to getPackageSuccess, which fills each page's RecyclerView with a GiftItemAdapter and
 * then sets up the pager and the tab strip. Gift taps in those adapters store the chosen bean here
 * and report it through OnListener, and sendSuccess then charges its price when it did not come
 * from the backpack. Vip score, intimacy and familiar values decide which pages get a lock
 * overlay.
 */
package com.jallalor.yyhj_lib.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.PackageBean;
import com.jallalor.yyhj_lib.model.UnlockIntimacyFamiliarConfBean;
import com.jallalor.yyhj_lib.model.UnlockLevelConfBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.magicindicator.LinePagerIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import androidx.annotation.NonNull;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import androidx.core.content.ContextCompat;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

public class InteractiveGiftDialog extends BottomBaseDialog<InteractiveGiftDialog> implements View.OnClickListener
{
    private Context context;
    private MagicIndicator magic_indicator;
    /**
     * Ordered tab keys: vip levels plus the 10085 interaction and 10086 backpack markers; there is
     * one pager page and one title for each entry.
     */
    private List<Integer> tabs = null;
    private ViewPager view_pager;
    /**
     * Pre-inflated page views, one per tab in the same order, which the pager adapter adds and
     * removes instead of inflating.
     */
    private List<View> view_pager_items;
    private OnListener listener;
    /**
     * Set by a gift click listener and read by sendSuccess to decide what to charge.
     */
    private EmoticonsConfBean.EmoticonsConfListBean sendBean;
    /**
     * Backpack contents from the last non-empty getPackageSuccess call; null until then.
     */
    private List<PackageBean> packageBeanList;
    private TextView tv_masonry;
    /**
     * Cached config beans for the active mode; their count, package id, recipient and expiry
     * fields are overwritten while pages are built.
     */
    private List<EmoticonsConfBean.EmoticonsConfListBean> emoticonsConfList;
    private SharedManager sharedManager;
    /**
     * Read only while pages are built, so setIntimacyFamiliar has to come before getPackageSuccess
     * to affect the lock overlays; both start at 0.
     */
    private double intimacy;
    private double familiar;
    /**
     * Set once the backpack has arrived, so setUiBeforShow does not request it again on a later
     * show.
     */
    private boolean bGetPackage = false;
    /**
     * Chooses between the two config sources and between one interaction tab and one tab per vip
     * level.
     */
    private boolean bHaveFree;
    // Tab keys for the interaction tab and the backpack tab
    private final int interactiveTabVipLevel = 10085;
    private final int packageTabVipLevel = 10086;

    public InteractiveGiftDialog(Context context, boolean bHaveFree)
    {
        super(context);
        this.context = context;
        this.bHaveFree = bHaveFree;
        this.sharedManager = SharedManager.getInstance(context);
        tabs = new ArrayList<>();
        // In free mode the general config list is used and a single interaction tab covers all of
        // it; otherwise the video list is split into one tab per distinct non-zero vip level.
        if (bHaveFree)
        {
            emoticonsConfList = SaveJsonUtil.getEmoticonsConfList(context);
        }
        else
        {
            emoticonsConfList = SaveJsonUtil.getVideoEmoticonsConfList(context);
        }

        // With a missing or empty config list, only the backpack tab added below exists.
        if (emoticonsConfList != null && emoticonsConfList.size() > 0)
        {
            if (bHaveFree)
            {
                tabs.add(interactiveTabVipLevel);
                for (EmoticonsConfBean.EmoticonsConfListBean bean : emoticonsConfList)
                {
                    if (bean.getViplevel() == 0) break;
                }
            }
            else
            {
                // Example: viplevels 3, 0, 2, 3 add tabs 3 and 2, and the sort makes them 2, 3;
                // level 0 beans get no tab here.
                for (EmoticonsConfBean.EmoticonsConfListBean bean : emoticonsConfList)
                {
                    if (bean.getViplevel() != 0 && !tabs.contains(bean.getViplevel()))
                    {
                        tabs.add(bean.getViplevel());
                    }
                    else
                    {
                        bean.getViplevel();
                    }
                }
                Collections.sort(tabs, new Comparator<Integer>()
                {
                    @Override
                    public int compare(Integer o1, Integer o2)
                    {
                        return o1.compareTo(o2);
                    }
                });
            }
        }
        // The backpack tab is added last, whatever the config held.
        tabs.add(packageTabVipLevel);
    }

    /**
     * Like the other static accessors below, this exposes private state to the adapter and click
     * listeners in this package.
     */
    public static OnListener getListener(InteractiveGiftDialog dialog)
    {
        return dialog.listener;
    }

    public static SharedManager getSharedManager(InteractiveGiftDialog dialog)
    {
        return dialog.sharedManager;
    }

    public static List getTabs(InteractiveGiftDialog dialog)
    {
        return dialog.tabs;
    }

    public static ViewPager getViewPager(InteractiveGiftDialog dialog)
    {
        return dialog.view_pager;
    }

    public static List getViewPagerItems(InteractiveGiftDialog dialog)
    {
        return dialog.view_pager_items;
    }

    public static void setSendBean(InteractiveGiftDialog dialog, EmoticonsConfBean.EmoticonsConfListBean sendBean)
    {
        dialog.sendBean = sendBean;
    }

    @Override
    public View onCreateView()
    {
        View view = View.inflate(mContext, R.layout.dialog_interactive_gift, null);
        magic_indicator = view.findViewById(R.id.magic_indicator);
        tv_masonry = view.findViewById(R.id.tv_masonry);
        // The header starts from the balance in the shared manager; sendSuccess updates it
        // afterwards.
        tv_masonry.setText(String.valueOf(sharedManager.getDiamond()));
        view_pager = view.findViewById(R.id.view_pager);
        return view;
    }

    @Override
    public void setUiBeforShow()
    {
        // The backpack is requested only while it has not arrived and only when a listener is set;
        // a listener added after this runs gets no request until it runs again.
        if (!bGetPackage && listener != null)
        {
            if (tv_masonry != null)
            {
                // When the header view exists, the request is posted to run 250 ms later through
                // that view instead of immediately.
                tv_masonry.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onGetPackage();
                    }
                }, 250);
            }
            else
            {
                listener.onGetPackage();
            }
        }
    }

    private void initMagicIndicator()
    {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter()
        {
            @Override
            public int getCount()
            {
                return tabs.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index)
            {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // Each title layout holds two variants, rl_tab1 for the first tab and rl_tab2 for
                // the rest, and shows one at a time.
                commonPagerTitleView.setContentView(R.layout.interactive_gift_view_pager_title);

                RelativeLayout rl_tab1 = commonPagerTitleView.findViewById(R.id.rl_tab1);
                RelativeLayout rl_tab2 = commonPagerTitleView.findViewById(R.id.rl_tab2);
                TextView tv_name1 = commonPagerTitleView.findViewById(R.id.tv_name1);
                TextView tv_name2 = commonPagerTitleView.findViewById(R.id.tv_name2);
                View view_indicator1 = commonPagerTitleView.findViewById(R.id.view_indicator1);
                View view_indicator2 = commonPagerTitleView.findViewById(R.id.view_indicator2);
                final int selectedColor = ContextCompat.getColor(mContext, R.color.color_595a4f);
                final int normalColor = ContextCompat.getColor(mContext, R.color.color_d1d2cd);
                // The initial colours assume page 0 is selected: its title starts in the selected
                // colour with its indicator shown, and the others start in the normal colour.
                if (index == 0)
                {
                    CommonHelper.setViewVisibility(rl_tab1, View.VISIBLE);
                    CommonHelper.setViewVisibility(rl_tab2, View.GONE);
                    tv_name1.setTextColor(selectedColor);
                    // Tab key to label: 0 is free, 10086 backpack, 10085 interaction, and any
                    // other key reads as "Lv" plus the number, such as "Lv 2".
                    if (tabs.get(index) == 0)
                    {
                        tv_name1.setText(R.string.free);
                    }
                    else if (tabs.get(index) == packageTabVipLevel)
                    {
                        tv_name1.setText(R.string.beibao);
                    }
                    else if (tabs.get(index) == interactiveTabVipLevel)
                    {
                        tv_name1.setText(R.string.interaction);
                    }
                    else
                    {
                        tv_name1.setText("Lv " + tabs.get(index));
                    }
                    CommonHelper.setViewVisibility(view_indicator1, View.VISIBLE);
                }
                else
                {
                    CommonHelper.setViewVisibility(rl_tab1, View.GONE);
                    CommonHelper.setViewVisibility(rl_tab2, View.VISIBLE);
                    tv_name2.setTextColor(normalColor);
                    if (tabs.get(index) == 0)
                    {
                        tv_name2.setText(R.string.free);
                    }
                    else if (tabs.get(index) == packageTabVipLevel)
                    {
                        tv_name2.setText(R.string.beibao);
                    }
                    else if (tabs.get(index) == interactiveTabVipLevel)
                    {
                        tv_name2.setText(R.string.interaction);
                    }
                    else
                    {
                        tv_name2.setText("Lv " + tabs.get(index));
                    }
                    CommonHelper.setViewVisibility(view_indicator2, View.GONE);
                }

                commonPagerTitleView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Tapping a title moves the pager, which then drives the title callbacks
                        // through ViewPagerHelper.bind.
                        view_pager.setCurrentItem(index);
                    }
                });
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener()
                {
                    @Override
                    public void onSelected(int i, int i1)
                    {
                        // Both names take the selected colour because only one variant is visible;
                        // the index i decides which variant and indicator show.
                        tv_name1.setTextColor(selectedColor);
                        tv_name2.setTextColor(selectedColor);
                        if (i == 0)
                        {
                            CommonHelper.setViewVisibility(rl_tab1, View.VISIBLE);
                            CommonHelper.setViewVisibility(rl_tab2, View.GONE);
                            CommonHelper.setViewVisibility(view_indicator1, View.VISIBLE);
                        }
                        else
                        {
                            CommonHelper.setViewVisibility(rl_tab1, View.GONE);
                            CommonHelper.setViewVisibility(rl_tab2, View.VISIBLE);
                            CommonHelper.setViewVisibility(view_indicator2, View.VISIBLE);
                        }
                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b)
                    {
                        // During a swipe, the fraction v blends the name from the normal to the
                        // selected colour; onLeave blends it back the other way.
                        int color = ArgbEvaluatorHolder.eval(v, normalColor, selectedColor);
                        tv_name1.setTextColor(color);
                        tv_name2.setTextColor(color);
                    }

                    @Override
                    public void onDeselected(int i, int i1)
                    {
                        tv_name1.setTextColor(normalColor);
                        tv_name2.setTextColor(normalColor);
                        CommonHelper.setViewVisibility(view_indicator1, View.GONE);
                        CommonHelper.setViewVisibility(view_indicator2, View.GONE);
                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b)
                    {
                        int color = ArgbEvaluatorHolder.eval(v, selectedColor, normalColor);
                        tv_name1.setTextColor(color);
                        tv_name2.setTextColor(color);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context)
            {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 17.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // Both gradient colours are transparent, so the moving line is invisible and
                // selection is shown by the per-title indicator views instead.
                indicator.setGradientColors(ContextCompat.getColor(mContext, R.color.transparent),
                        ContextCompat.getColor(mContext, R.color.transparent));
                return indicator;
            }
        });
        magic_indicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the strip; getPackageSuccess calls
        // this after initViewPager, so the pager already has its adapter.
        ViewPagerHelper.bind(magic_indicator, view_pager);
    }

    private void initViewPager()
    {
        // With every page kept alive, the pre-inflated views stay attached while the user swipes
        // between tabs.
        view_pager.setOffscreenPageLimit(tabs.size());
        view_pager.setAdapter(new PagerAdapter()
        {
            @Override
            public int getCount()
            {
                return tabs.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
            {
                // The page object is the view itself, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public int getItemPosition(@NonNull Object object)
            {
                // Always reports the item as changed so pages are re-created on refresh
                return -2;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position)
            {
                // Pages come from view_pager_items, so initViewPagerItems has to run before the
                // pager asks for them.
                container.addView(view_pager_items.get(position));
                return view_pager_items.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
            {
                container.removeView((View) object);
            }
        });
    }

    private void initViewPagerItems()
    {
        // Rebuilds every page from scratch on each call, replacing the earlier list.
        view_pager_items = new ArrayList<>();
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        for (int i = 0; i < tabs.size(); i++)
        {
            // The backpack page is picked by its tab key, then the key 0 page; every other key
            // gets the level layout.
            boolean bBeibao = tabs.get(i) == packageTabVipLevel;
            View view_item = layoutInflater.inflate(R.layout.layout_interactive_gift_view, null);
            RecyclerView recyclerView = view_item.findViewById(R.id.recyclerView);
            int layoutId;
            List<EmoticonsConfBean.EmoticonsConfListBean> list = new ArrayList<>();
            if (bBeibao)
            {
                layoutId = R.layout.layout_interactive_gift_view_item3;
                // Each backpack entry is looked up in the prop config by prop id, and unknown ids
                // are skipped. Only model 4 props in free mode, or model 6 otherwise, are listed,
                // with the entry's count, id, recipient and expiry copied onto the config bean.
                if (packageBeanList != null)
                {
                    for (PackageBean bean : packageBeanList)
                    {
                        EmoticonsConfBean.EmoticonsConfListBean bean2 = SaveJsonUtil.getPropConfById(mContext, bean.getPropid());
                        if (bean2 == null) continue;

                        if (bHaveFree)
                        {
                            if (bean2.getModel() == 4)
                            {
                                bean2.setCnt(bean.getCnt());
                                bean2.setPackageId(bean.getId());
                                bean2.setTousername(bean.getTousername());
                                bean2.setExpire_time(bean.getExpire_time());
                                list.add(bean2);
                            }
                        }
                        else
                        {
                            if (bean2.getModel() == 6)
                            {
                                bean2.setCnt(bean.getCnt());
                                bean2.setPackageId(bean.getId());
                                bean2.setTousername(bean.getTousername());
                                bean2.setExpire_time(bean.getExpire_time());
                                list.add(bean2);
                            }
                        }
                    }
                }
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            }
            else if (tabs.get(i) == 0)
            {
                layoutId = R.layout.layout_interactive_gift_view_item2;
                // The grid page gets 15.5dp side margins and holds only level 0 beans, eight to a
                // row.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
                params.leftMargin = DensityUtil.dp2px(mContext, 15.5f);
                params.rightMargin = DensityUtil.dp2px(mContext, 15.5f);

                if (emoticonsConfList != null && emoticonsConfList.size() > 0)
                {
                    for (EmoticonsConfBean.EmoticonsConfListBean bean : emoticonsConfList)
                    {
                        if (bean.getViplevel() == 0)
                        {
                            list.add(bean);
                        }
                    }
                }
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 8));
            }
            else
            {
                layoutId = R.layout.layout_interactive_gift_view_item4;
                if (emoticonsConfList != null && emoticonsConfList.size() > 0)
                {
                    for (EmoticonsConfBean.EmoticonsConfListBean responseBean : emoticonsConfList)
                    {
                        // In free mode this page lists every config bean; otherwise it lists only
                        // those whose level matches the tab key.
                        if (bHaveFree)
                        {
                            // The count is reset before matching because these beans come from the
                            // cached list and may still carry a count from an earlier build; a
                            // prop missing from the backpack then shows its price.
                            responseBean.setCnt(0);
                            if (packageBeanList != null)
                            {
                                for (PackageBean bean : packageBeanList)
                                {
                                    // The first backpack entry with the same prop id wins, and
                                    // later entries for that prop are ignored.
                                    if (bean.getPropid() != responseBean.getId()) continue;

                                    responseBean.setCnt(bean.getCnt());
                                    responseBean.setPackageId(bean.getId());
                                    responseBean.setTousername(bean.getTousername());
                                    responseBean.setExpire_time(bean.getExpire_time());
                                    break;
                                }
                            }
                            list.add(responseBean);
                        }
                        else
                        {
                            if (tabs.get(i) != responseBean.getViplevel()) continue;

                            responseBean.setCnt(0);
                            if (packageBeanList != null)
                            {
                                for (PackageBean bean : packageBeanList)
                                {
                                    if (bean.getPropid() != responseBean.getId()) continue;

                                    responseBean.setCnt(bean.getCnt());
                                    responseBean.setPackageId(bean.getId());
                                    responseBean.setTousername(bean.getTousername());
                                    responseBean.setExpire_time(bean.getExpire_time());
                                    break;
                                }
                            }
                            list.add(responseBean);
                        }
                    }
                }
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                if (bHaveFree)
                {
                    // The interaction tab is locked until the user's vip score reaches the configured level
                    boolean bShowLockView = false;
                    String level = "0";
                    if (tabs.get(i) == interactiveTabVipLevel)
                    {
                        // Example: with an interactive threshold of 500 and a vip score of 300,
                        // the overlay is shown, labelled with the level getUserLevel gives for
                        // 500; any other key leaves the page unlocked.
                        UnlockLevelConfBean unlockLevelConfBean = SaveJsonUtil.getUserLevelUnlockConf(mContext);
                        bShowLockView = sharedManager.getVipScore() < unlockLevelConfBean.getInteractive();
                        level = SaveJsonUtil.getUserLevel(mContext, unlockLevelConfBean.getInteractive());
                    }
                    if (bShowLockView)
                    {
                        FrameLayout frameLayout = view_item.findViewById(R.id.fl_lock);
                        CommonHelper.setViewVisibility(frameLayout, View.VISIBLE);
                        TextView tv_qinmidu = view_item.findViewById(R.id.tv_qinmidu);
                        tv_qinmidu.setText(mContext.getString(R.string.s_level_limit, level));
                        View tv_chat = view_item.findViewById(R.id.tv_chat);
                        tv_chat.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                if (listener != null)
                                {
                                    // The overlay button only reports the tap; the caller decides
                                    // what follows.
                                    listener.onChatClickListener();
                                }
                            }
                        });
                    }
                }
                else
                {
                    // Level 2 and 3 tabs are locked until intimacy and familiarity reach the configured values
                    UnlockIntimacyFamiliarConfBean unlockIntimacyFamiliarConfBean = null;
                    // Only tab keys 2 and 3 have unlock rules; any other key leaves the config
                    // null, so the page stays unlocked.
                    if (tabs.get(i) == 2)
                    {
                        if (sharedManager.getIsBlogger() == 1)
                        {
                            unlockIntimacyFamiliarConfBean = SaveJsonUtil.getSecondgiftUnlockIntimacyFamiliarConf(mContext);
                        }
                        else
                        {
                            unlockIntimacyFamiliarConfBean = SaveJsonUtil.getSecondgiftUnlockIntimacyFamiliarConf(mContext);
                        }
                    }
                    else if (tabs.get(i) == 3)
                    {
                        if (sharedManager.getIsBlogger() == 1)
                        {
                            unlockIntimacyFamiliarConfBean = SaveJsonUtil.getThirdgiftUnlockIntimacyFamiliarConf(mContext);
                        }
                        else
                        {
                            unlockIntimacyFamiliarConfBean = SaveJsonUtil.getThirdgiftUnlockIntimacyFamiliarConf(mContext);
                        }
                    }

                    if (unlockIntimacyFamiliarConfBean != null)
                    {
                        // Either value below its threshold locks the page: with thresholds 50 and
                        // 20, intimacy 60 and familiar 10 still lock it.
                        boolean bShowLockView = intimacy < unlockIntimacyFamiliarConfBean.getIntimacy() || familiar < unlockIntimacyFamiliarConfBean.getFamiliar();
                        if (bShowLockView)
                        {
                            FrameLayout frameLayout = view_item.findViewById(R.id.fl_lock);
                            CommonHelper.setViewVisibility(frameLayout, View.VISIBLE);
                            TextView tv_qinmidu = view_item.findViewById(R.id.tv_qinmidu);
                            if (tabs.get(i) == 2)
                            {
                                tv_qinmidu.setText(R.string.txt_intersect_unlock);
                            }
                            else
                            {
                                tv_qinmidu.setText(R.string.txt_love_unlock);
                            }
                            TextView tv_chat = view_item.findViewById(R.id.tv_chat);
                            tv_chat.setText(R.string.increase_intimacy_immediately);
                            tv_chat.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    if (listener != null)
                                    {
                                        listener.onChatClickListener();
                                    }
                                }
                            });
                        }
                    }
                }
            }
            // The same list is passed as both the adapter data and itemList, and the layout id as
            // both row layout and itemLayout, which the adapter relies on for its last-row checks
            // and attach lookups.
            recyclerView.setAdapter(new GiftItemAdapter(this, mContext, layoutId, list, bBeibao, list, layoutId));
            view_pager_items.add(view_item);
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {

        }
    }

    /**
     * Charges for the pending bean. A bean with a positive count came from the backpack and costs
     * nothing, so it is left in place. Otherwise its price comes off the cached balance (100 minus
     * 30 gives 70), the bean is cleared, and the new balance is shown and announced with
     * UPDATE_DIAMOND.
     */
    public void sendSuccess()
    {
        if (sendBean == null) return;

        if (sendBean.getCnt() > 0)
        {
            return;
        }
        sharedManager.setDiamond(sharedManager.getDiamond() - sendBean.getDiamond());
        sendBean = null;
        tv_masonry.setText(String.valueOf(sharedManager.getDiamond()));
        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UPDATE_DIAMOND));
    }

    /**
     * Only stored; takes effect the next time getPackageSuccess builds the pages.
     */
    public void setIntimacyFamiliar(double intimacy, double familiar)
    {
        this.intimacy = intimacy;
        this.familiar = familiar;
    }

    /**
     * Returns this so the call can be chained.
     */
    public InteractiveGiftDialog setListener(OnListener listener)
    {
        this.listener = listener;
        return this;
    }

    /**
     * Marks the backpack as loaded and keeps the list only when it is non-empty, so an empty reply
     * leaves any earlier list in place. Then it builds the pages, the pager and the tab strip in
     * that order, since each step uses the one before.
     */
    public void getPackageSuccess(List<PackageBean> packageBeanList)
    {
        bGetPackage = true;
        if (packageBeanList != null && packageBeanList.size() > 0)
        {
            this.packageBeanList = packageBeanList;
        }
        initViewPagerItems();
        initViewPager();
        initMagicIndicator();
    }

    public void showDimBehindDisable()
    {
        // Turns off dimming behind the sheet before showing it.
        dimEnabled(false);
        super.show();
    }

    /**
     * Host callbacks: onGetPackage asks for the backpack, to be delivered through
     * getPackageSuccess; onOperatorClickListener reports a tapped gift after it was stored as the
     * pending bean; onChatClickListener reports a tap on a lock overlay's button.
     */
    public interface OnListener
    {
        void onGetPackage();

        void onOperatorClickListener(EmoticonsConfBean.EmoticonsConfListBean bean);

        void onChatClickListener();
    }
}
