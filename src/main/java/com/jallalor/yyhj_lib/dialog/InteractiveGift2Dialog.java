/*
 * Shows a bottom-sheet gift picker whose tabs are either the distinct VIP levels found in the
 * cached interaction-gift config or a single gift tab, always followed by a package (backpack)
 * tab. The constructor fixes the tab list; before each show the dialog asks its listener to fetch
 * the user's package, and the host must answer with getPackageSuccess, which builds one horizontal
 * RecyclerView page per tab, then the ViewPager adapter, then the title indicator bound to that
 * pager. Gift beans are shared objects from the config list: package counts, ids, recipient names
 * and expiry times are written onto them before display. Clicks pass the item to the listener, and
 * for non-bloggers remember it so sendSuccess can deduct its diamond price afterwards.
 */
package com.jallalor.yyhj_lib.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.iwgang.countdownview.CountdownView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.InfoBean;
import com.jallalor.yyhj_lib.model.PackageBean;
import com.jallalor.yyhj_lib.model.UnlockIntimacyFamiliarConfBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.magicindicator.LinePagerIndicator;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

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

import androidx.viewpager.widget.PagerAdapter;

import androidx.core.content.ContextCompat;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Bottom dialog holding tabbed gift lists; onCreateView must have run before getPackageSuccess,
 * because the page builders use the pager and indicator views it looks up.
 */
public class InteractiveGift2Dialog extends BottomBaseDialog<InteractiveGift2Dialog> implements View.OnClickListener {

    private Context context;
    private SharedManager sharedManager;
    private List<View> view_pager_items; //Tab页视图集合
    private List<EmoticonsConfBean.EmoticonsConfListBean> ordinaryGiftConfList;
    private ViewPager view_pager;
    private TextView tv_masonry;
    private MagicIndicator magic_indicator;
    private OnListener listener;
    /**
     * When true, gifts are split into one tab per non-zero VIP level; when false they all share
     * one gift tab.
     */
    private boolean bLv;
    /**
     * Ordered tab keys: real VIP levels ascending, or the gift sentinel, then the package sentinel
     * last; indexes here match pager pages and title views.
     */
    private List<Integer> tabs = null;
    private InfoBean infoBean;
    /**
     * Set once a package list has been delivered, so later shows stop asking the listener for it
     * again.
     */
    private boolean bGetPackage = false;
    /**
     * Keeps its last non-empty value; a null or empty reply does not clear it.
     */
    private List<PackageBean> packageBeanList;
    /**
     * Intimacy and familiarity start at 0 and are checked against unlock thresholds only when
     * pages are built, so setIntimacyFamiliar has to be called before getPackageSuccess to count.
     */
    private double intimacy;
    private double familiar;
    private int privacy_switch = 0;
    /**
     * Item a non-blogger last tapped; sendSuccess reads it to charge diamonds and then clears it.
     */
    private EmoticonsConfBean.EmoticonsConfListBean sendBean;

    /**
     * Sentinel tab keys that label the gift and package tabs; they only need to differ from every
     * real VIP level placed in tabs.
     */
    private final int giftTabVipLevel = 10085;
    private final int packageTabVipLevel = 10086;

    /**
     * Builds the tab list right away from the cached config, so it is fixed for the dialog's life;
     * later config changes do not add tabs.
     */
    public InteractiveGift2Dialog(Context context, boolean bLv, InfoBean infoBean) {
        super(context);
        this.context = context;
        this.bLv = bLv;
        this.infoBean = infoBean;
        sharedManager = SharedManager.getInstance(context);
        tabs = new ArrayList<>();
        ordinaryGiftConfList = SaveJsonUtil.getInteractionGiftConfList(context);
        // With a null or empty config list no gift tab is added, leaving only the package tab.
        if(ordinaryGiftConfList != null && ordinaryGiftConfList.size() > 0){
            if(bLv){
                for(EmoticonsConfBean.EmoticonsConfListBean data : ordinaryGiftConfList){
                    if(data.getViplevel() != 0 && !tabs.contains(data.getViplevel())){
                        tabs.add(data.getViplevel());
                    }
                }
                // Distinct non-zero levels in ascending order, e.g. config levels 3, 0, 1, 3, 2
                // give tabs 1, 2, 3 and then the package sentinel; gifts at level 0 get no tab.
                Collections.sort(tabs, new Comparator<Integer>(){
                    public int compare(Integer obj1, Integer obj2) {
                        return obj1.compareTo(obj2);
                    }
                });
            }else{
                // Without level split, one gift tab stands for the whole ordinary list.
                tabs.add(giftTabVipLevel);
            }
        }
        // Added in every case, so the package tab is always the last page.
        tabs.add(packageTabVipLevel);
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_interactive_gift2, null);
        magic_indicator = inflate.findViewById(R.id.magic_indicator);
        view_pager = inflate.findViewById(R.id.view_pager);
        tv_masonry = inflate.findViewById(R.id.tv_masonry);
        // Shows the diamond balance stored in SharedManager; sendSuccess refreshes it after a paid
        // send.
        tv_masonry.setText(String.valueOf( sharedManager.getDiamond()));
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        if(!bGetPackage && listener != null){
            if(tv_masonry != null) {
                tv_masonry.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGetPackage();
                    }
                }, 250);
            }else{
                listener.onGetPackage();
            }
        }
    }

    /**
     * Called by the host after a send succeeds; an item that came from the package (count above
     * zero) is free, so nothing is deducted, e.g. balance 100 and a 30-diamond gift with count 0
     * leave 70.
     */
    public void sendSuccess(){
        if(sendBean != null){
            if(sendBean.getCnt() > 0){
                return;
            }
            long diamond = sharedManager.getDiamond();
            // Balance is read, reduced and stored again, then the view and an UPDATE_DIAMOND event
            // tell the rest of the app.
            sharedManager.setDiamond(diamond - sendBean.getDiamond());
            sendBean = null;
            tv_masonry.setText(String.valueOf( sharedManager.getDiamond()));
            EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.UPDATE_DIAMOND));
        }
    }

    /**
     * Stores the current intimacy and familiarity used to decide which level tabs show the lock
     * overlay.
     */
    public void setIntimacyFamiliar(double lv, double fam){
        intimacy = lv;
        familiar = fam;
    }

    /**
     * Returns this so it can be chained with show calls; the listener must be set before showing
     * or no package request is made.
     */
    public InteractiveGift2Dialog setListener(OnListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * Builds the tab strip with one title view per tab and binds it to the pager, so it must run
     * after initViewPager has set the adapter.
     */
    private void initMagicIndicator(){
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Pivot 0.65 keeps the selected title a little right of centre when the strip scrolls.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                int normalColor = ContextCompat.getColor(mContext, R.color.color_d1d2cd);
                int selectedColor = ContextCompat.getColor(mContext, R.color.color_595a4f);
                commonPagerTitleView.setContentView(R.layout.interactive_gift2_view_pager_title);
                RelativeLayout rl_tab1 = commonPagerTitleView.findViewById(R.id.rl_tab1);
                RelativeLayout rl_tab2 = commonPagerTitleView.findViewById(R.id.rl_tab2);
                TextView tv_name1 = commonPagerTitleView.findViewById(R.id.tv_name1);
                TextView tv_name2 = commonPagerTitleView.findViewById(R.id.tv_name2);
                View view_indicator1 = commonPagerTitleView.findViewById(R.id.view_indicator1);
                View view_indicator2 = commonPagerTitleView.findViewById(R.id.view_indicator2);
                // Tab 0 starts selected, so it begins in the selected color with its indicator
                // shown, and the rest start in the normal color with it hidden.
                if(index == 0){
                    CommonHelper.setViewVisibility(rl_tab1, View.VISIBLE);
                    CommonHelper.setViewVisibility(rl_tab2, View.GONE);
                    tv_name1.setTextColor(selectedColor);
                    if (tabs.get(index) == packageTabVipLevel) {
                        tv_name1.setText(R.string.beibao);
                    }else if (tabs.get(index) == giftTabVipLevel) {
                        tv_name1.setText(R.string.gift);
                    }else{
                        // Level tabs read, e.g., "Lv 2" for level 2.
                        tv_name1.setText("Lv " + tabs.get(index));
                    }
                    CommonHelper.setViewVisibility(view_indicator1, View.VISIBLE);
                }else{
                    CommonHelper.setViewVisibility(rl_tab1, View.GONE);
                    CommonHelper.setViewVisibility(rl_tab2, View.VISIBLE);
                    tv_name2.setTextColor(normalColor);
                    if (tabs.get(index) == packageTabVipLevel) {
                        tv_name2.setText(R.string.beibao);
                    }else if (tabs.get(index) == giftTabVipLevel) {
                        tv_name2.setText(R.string.gift);
                    }else{
                        tv_name2.setText("Lv " + tabs.get(index));
                    }
                    CommonHelper.setViewVisibility(view_indicator2, View.GONE);
                }
                // Tapping a title moves the pager, and the pager's change then drives the listener
                // below.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view_pager.setCurrentItem(index);
                    }
                });
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        tv_name1.setTextColor(selectedColor);
                        tv_name2.setTextColor(selectedColor);
                        if(index == 0){
                            CommonHelper.setViewVisibility(rl_tab1, View.VISIBLE);
                            CommonHelper.setViewVisibility(rl_tab2, View.GONE);
                            CommonHelper.setViewVisibility(view_indicator1, View.VISIBLE);
                        }else{
                            CommonHelper.setViewVisibility(rl_tab1, View.GONE);
                            CommonHelper.setViewVisibility(rl_tab2, View.VISIBLE);
                            CommonHelper.setViewVisibility(view_indicator2, View.VISIBLE);
                        }
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        int color = ArgbEvaluatorHolder.eval(enterPercent, normalColor, selectedColor);
                        tv_name1.setTextColor(color);
                        tv_name2.setTextColor(color);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tv_name1.setTextColor(normalColor);
                        tv_name2.setTextColor(normalColor);
                        CommonHelper.setViewVisibility(view_indicator1, View.GONE);
                        CommonHelper.setViewVisibility(view_indicator2, View.GONE);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        // Reverse blend while leaving, so the colour fades back to normal as
                        // leavePercent reaches 1.
                        int color = ArgbEvaluatorHolder.eval(leavePercent, selectedColor, normalColor);
                        tv_name1.setTextColor(color);
                        tv_name2.setTextColor(color);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 17));
                indicator.setRoundRadius(UIUtil.dip2px(context, 10));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setGradientColors(ContextCompat.getColor(mContext, R.color.transparent), ContextCompat.getColor(mContext, R.color.transparent));
                return indicator;
            }
        });
        magic_indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magic_indicator, view_pager);
    }

    /**
     * Serves the prebuilt pages from view_pager_items, so initViewPagerItems must run first or
     * instantiateItem fails.
     */
    private void initViewPager(){
        // Keeps every page alive off screen, so lists and running countdowns are not destroyed
        // when switching tabs.
        view_pager.setOffscreenPageLimit(tabs.size());
        view_pager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            @NonNull
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Pages are the same prebuilt views each time, so destroyItem only detaches them
                // and this reattaches them.
                container.addView(view_pager_items.get(position));
                return view_pager_items.get(position);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // -2 is PagerAdapter.POSITION_NONE, so on a data change the pager drops and
                // reinstantiates every page.
                return -2; // 使view重回
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return (view == o);
            }
        });
    }

    /**
     * Builds one page per tab, in tab order, into a fresh list, so calling it again after a new
     * package list replaces every page.
     */
    private void initViewPagerItems(){
        privacy_switch = sharedManager.getPrivacySwitch();
        view_pager_items = new ArrayList<>();
        LayoutInflater inflate = LayoutInflater.from(mContext);
        for(int i = 0 ; i < tabs.size() ; i++){
            // Unboxed int comparison with the package sentinel decides which item layout and which
            // data source this page uses.
            boolean isPackageTab = tabs.get(i) == packageTabVipLevel;
            int itemLayout = R.layout.layout_interactive_gift2_view_item;
            // Every page uses the same container layout; only the RecyclerView item layout
            // differs.
            View view = inflate.inflate(R.layout.layout_interactive_gift2_view, null);

            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            List data = new ArrayList();
            if (isPackageTab) {
                itemLayout = R.layout.layout_interactive_gift2_view_item2;
                if(packageBeanList != null) {
                    for (PackageBean packageBean : packageBeanList) {
                        EmoticonsConfBean.EmoticonsConfListBean bean = SaveJsonUtil.getPropConfById(mContext, packageBean.getPropid());
                        // Only package entries whose prop config exists and has model 8 are shown,
                        // and the package's count, id, recipient and expiry are copied onto that
                        // config bean.
                        if(bean != null && bean.getModel() == 8){
                            bean.setCnt(packageBean.getCnt());
                            bean.setPackageId(packageBean.getId());
                            bean.setTousername(packageBean.getTousername());
                            bean.setExpire_time(packageBean.getExpire_time());
                            data.add(bean);
                        }
                    }
                }
            }else{
                //普通赠送礼物列表
                itemLayout = R.layout.layout_interactive_gift2_view_item;
                // For each gift bean the count is reset to 0 before matching, because the same
                // bean objects are reused on every rebuild and would otherwise keep a stale count
                // from an earlier package list.
                if (ordinaryGiftConfList != null && ordinaryGiftConfList.size() > 0) {
                    for(EmoticonsConfBean.EmoticonsConfListBean bean : ordinaryGiftConfList){
                        if(bLv){
                            // A bean goes only into the tab whose key equals its VIP level.
                            if (tabs.get(i) == bean.getViplevel()) {
                                bean.setCnt(0);
                                if(packageBeanList != null) {
                                    for (PackageBean packageBean : packageBeanList) {
                                        if (packageBean.getPropid() == bean.getId()) {
                                            bean.setCnt(packageBean.getCnt());
                                            bean.setPackageId(packageBean.getId());
                                            bean.setTousername(packageBean.getTousername());
                                            bean.setExpire_time(packageBean.getExpire_time());
                                            // Only the first package entry with the matching prop
                                            // id is applied.
                                            break;
                                        }
                                    }
                                }
                                data.add(bean);
                            }
                        }else{
                            bean.setCnt(0);
                            if(packageBeanList != null) {
                                for (PackageBean packageBean : packageBeanList) {
                                    if (packageBean.getPropid() == bean.getId()) {
                                        bean.setCnt(packageBean.getCnt());
                                        bean.setPackageId(packageBean.getId());
                                        bean.setTousername(packageBean.getTousername());
                                        bean.setExpire_time(packageBean.getExpire_time());
                                        break;
                                    }
                                }
                            }
                            // Gifts with belong 1 are listed only when infoBean is set and either
                            // the user is a private blogger or both the other user's privacy flag
                            // and the stored privacy switch are 1; other gifts are always listed.
                            if (bean.getBelong() == 1) {
                                if (infoBean != null && (sharedManager.getPrivateBlogger() == 1 || (infoBean.getIs_privacy() == 1 && privacy_switch == 1))) {
                                    data.add(bean);
                                }
                            } else {
                                data.add(bean);
                            }
                        }
                    }
                }

                // Only tabs keyed 2 and 3 can be locked; any other level gets no unlock config and
                // stays open.
                if(bLv){
                    UnlockIntimacyFamiliarConfBean unlockIntimacyFamiliarConf = null;
                    if (tabs.get(i) == 2) {
                        if (sharedManager.getIsBlogger() == 1) {
                            unlockIntimacyFamiliarConf = SaveJsonUtil.getSecondgiftUnlockIntimacyFamiliarConf(mContext);
                        }else{
                            unlockIntimacyFamiliarConf = SaveJsonUtil.getSecondgiftUnlockIntimacyFamiliarConf(mContext);
                        }
                    }else if (tabs.get(i) == 3) {
                        if (sharedManager.getIsBlogger() == 1) {
                            unlockIntimacyFamiliarConf = SaveJsonUtil.getThirdgiftUnlockIntimacyFamiliarConf(mContext);
                        }else{
                            unlockIntimacyFamiliarConf = SaveJsonUtil.getThirdgiftUnlockIntimacyFamiliarConf(mContext);
                        }
                    }
                    // The lock overlay appears when either value is under its threshold, e.g.
                    // intimacy 40 against a required 50 locks the tab even if familiarity is
                    // enough; the list underneath is still filled.
                    if(unlockIntimacyFamiliarConf != null && (intimacy < unlockIntimacyFamiliarConf.getIntimacy() || familiar < unlockIntimacyFamiliarConf.getFamiliar())){
                        FrameLayout fl_lock = view.findViewById(R.id.fl_lock);
                        CommonHelper.setViewVisibility(fl_lock, View.VISIBLE);
                        TextView tv_qinmidu = view.findViewById(R.id.tv_qinmidu);
                        if(tabs.get(i) == 2){
                            tv_qinmidu.setText(R.string.txt_intersect_unlock);
                        }else{
                            tv_qinmidu.setText(R.string.txt_love_unlock);
                        }
                        TextView tv_chat = view.findViewById(R.id.tv_chat);
                        tv_chat.setText(R.string.increase_intimacy_immediately);
                        tv_chat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null){
                                    listener.onChatClickListener();
                                }
                            }
                        });
                    }
                }
            }
            // Highest show_sort first, and for equal show_sort the higher id first, e.g. sorts 5,
            // 3, 3 with ids 12 and 20 on the 3s give 5, then id 20, then id 12.
            Collections.sort(data, new Comparator<EmoticonsConfBean.EmoticonsConfListBean>() {
                @Override
                public int compare(EmoticonsConfBean.EmoticonsConfListBean o1, EmoticonsConfBean.EmoticonsConfListBean o2) {
                    if(o2.getShow_sort() != o1.getShow_sort()){
                        return Integer.compare(o2.getShow_sort(), o1.getShow_sort());
                    } else {
                        return Integer.compare(o2.getId(), o1.getId());
                    }
                }
            });
            // The adapter keeps this page's data list; setCountdown below belongs to this adapter
            // and is shared by both item kinds.
            recyclerView.setAdapter(new CommonAdapter<EmoticonsConfBean.EmoticonsConfListBean>(mContext, itemLayout, data) {
                @Override
                public void convert(ViewHolder holder, EmoticonsConfBean.EmoticonsConfListBean t, int position) {
                    if(isPackageTab){
                        FrameLayout fl_content = holder.getView(R.id.fl_content);
                        ViewGroup.LayoutParams layoutParams = fl_content.getLayoutParams();
                        // Four items fit across after 76 dp of padding, e.g. a 1080 px screen at
                        // density 3 gives (1080 − 228) / 4 = 213 px each.
                        layoutParams.width = (DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 76)) / 4;
                        fl_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(sharedManager.getIsBlogger() == 1){
                                    if(listener != null){
                                        listener.onOperatorClickListener(t);
                                    }
                                }else{
                                    if(listener != null){
                                        // Bloggers' clicks are forwarded without recording
                                        // sendBean, so sendSuccess never charges them.
                                        sendBean = t;
                                        listener.onOperatorClickListener(t);
                                    }
                                }
                            }
                        });

                        View ll_content = holder.getView(R.id.ll_content);
                        ViewGroup.LayoutParams ll_content_layoutParams = ll_content.getLayoutParams();
                        ll_content_layoutParams.width = layoutParams.width;

                        // Marks exclusive items (a recipient name is set) and time-limited ones
                        // (positive expiry); the 8 dp spacer shows when neither applies, the 5 dp
                        // one when exactly one does, and neither when both do.
                        boolean bExclusive = !TextUtils.isEmpty(t.getTousername());
                        holder.setVisible(R.id.iv_exclusive, bExclusive);
                        boolean bLimit = t.getExpire_time() > 0;
                        holder.setVisible(R.id.iv_limit_time, bLimit);
                        if(!bExclusive && !bLimit){
                            holder.setVisible(R.id.view_8dp, true);
                            holder.setVisible(R.id.view_5dp, false);
                        }else if(bExclusive && bLimit){
                            holder.setVisible(R.id.view_8dp, false);
                            holder.setVisible(R.id.view_5dp, false);
                        }else{
                            holder.setVisible(R.id.view_8dp, false);
                            holder.setVisible(R.id.view_5dp, true);
                        }

                        GlideImageLoad.loadFitCenterImage(mContext, t.getIcon(), (ImageView) holder.getView(R.id.siv_image));
                        holder.setText(R.id.tv_name, SaveJsonUtil.getPropNameByBean(t));
                        holder.setText(R.id.tv_cnt, String.valueOf(t.getCnt()));
                        holder.setVisible(R.id.tv_exclusive_username, !TextUtils.isEmpty(t.getTousername()));
                        holder.setText(R.id.tv_exclusive_username, t.getTousername());
                        holder.setVisible(R.id.cv_countdownView, t.getExpire_time() > 0);
                        // Expiry is in seconds, so it is converted to ms before subtracting the
                        // current time; an expiry of 0 gives a negative value and the view shows
                        // zeros.
                        setCountdown((CountdownView) holder.getView(R.id.cv_countdownView), t.getExpire_time() * 1000 - System.currentTimeMillis());
                    }else{
                        FrameLayout fl_content = holder.getView(R.id.fl_content);
                        ViewGroup.LayoutParams layoutParams = fl_content.getLayoutParams();
                        layoutParams.width = (DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 76)) / 4;

                        // Gifts with belong 1 get their own background resource.
                        if(t.getBelong() == 1){
                            fl_content.setBackgroundResource(R.drawable.shape_efe7da_stroke_0_solid_10radius_color_24f39dda_bg);
                        }else{
                            fl_content.setBackgroundResource(R.drawable.shape_efe7da_stroke_0_solid_10radius_bg);
                        }

                        fl_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(sharedManager.getIsBlogger() == 1){
                                    if(listener != null){
                                        listener.onOperatorClickListener(t);
                                    }
                                }else{
                                    if(listener != null){
                                        sendBean = t;
                                        listener.onOperatorClickListener(t);
                                    }
                                }
                            }
                        });
                        // Side spacers appear only on the first and last item, so list edges get
                        // extra margin.
                        holder.setVisible(R.id.view_left, position == 0);
                        holder.setVisible(R.id.view_right, position == data.size() - 1);

                        View ll_content = holder.getView(R.id.ll_content);
                        ViewGroup.LayoutParams ll_content_layoutParams = ll_content.getLayoutParams();
                        // Edge items grow by 14 dp to hold their spacer, e.g. 213 px plus 42 px at
                        // density 3 gives 255 px.
                        ll_content_layoutParams.width = layoutParams.width + ((position == 0 || position == data.size() - 1) ? DensityUtil.dp2px(mContext, 14) : 0);

                        GlideImageLoad.loadFitCenterImage(mContext, t.getIcon(), (ImageView) holder.getView(R.id.siv_image));
                        holder.setText(R.id.tv_name, SaveJsonUtil.getPropNameByBean(t));
                        boolean bExclusive = !TextUtils.isEmpty(t.getTousername());
                        holder.setVisible(R.id.iv_exclusive, bExclusive);
                        boolean bLimit = t.getExpire_time() > 0;
                        holder.setVisible(R.id.iv_limit_time, bLimit);
                        // A gift the user holds in the package shows its count, badges and
                        // countdown; otherwise it shows its diamond price.
                        if(t.getCnt() > 0){
                            holder.setVisible(R.id.ll_masonry, false);
                            holder.setVisible(R.id.ll_number, true);

                            if(!bExclusive && !bLimit){
                                holder.setVisible(R.id.view_8dp, true);
                                holder.setVisible(R.id.view_5dp, false);
                            }else if(bExclusive && bLimit){
                                holder.setVisible(R.id.view_8dp, false);
                                holder.setVisible(R.id.view_5dp, false);
                            }else{
                                holder.setVisible(R.id.view_8dp, false);
                                holder.setVisible(R.id.view_5dp, true);
                            }

                            holder.setText(R.id.tv_cnt, String.valueOf(t.getCnt()));
                            holder.setVisible(R.id.tv_exclusive_username, !TextUtils.isEmpty(t.getTousername()));
                            holder.setText(R.id.tv_exclusive_username, t.getTousername());
                            holder.setVisible(R.id.cv_countdownView, t.getExpire_time() > 0);
                            setCountdown((CountdownView) holder.getView(R.id.cv_countdownView), t.getExpire_time() * 1000 - System.currentTimeMillis());
                        }else{
                            holder.setVisible(R.id.ll_masonry, true);
                            holder.setVisible(R.id.ll_number, false);
                            holder.setText(R.id.tv_masonry, String.valueOf(t.getDiamond()));
                        }
                    }
                }

                @Override
                public void onViewAttachedToWindow(ViewHolder holder) {
                    // Restarts the countdown when an item scrolls back in, because detaching stops
                    // it; a negative position means the holder is no longer bound, so nothing is
                    // done.
                    final int pos = holder.getBindingAdapterPosition();
                    if (pos < 0) return;
                    EmoticonsConfBean.EmoticonsConfListBean t = (EmoticonsConfBean.EmoticonsConfListBean) data.get(pos);
                    setCountdown((CountdownView) holder.getView(R.id.cv_countdownView), t.getExpire_time() * 1000 - System.currentTimeMillis());
                }

                @Override
                public void onViewDetachedFromWindow(ViewHolder holder) {
                    // Stops the timer of items leaving the screen so hidden views do not keep
                    // ticking.
                    CountdownView cvCountdownView = holder.getView(R.id.cv_countdownView);
                    if (cvCountdownView != null) {
                        cvCountdownView.stop();
                    }
                }

                // Runs the countdown while time remains, otherwise stops it and shows zero
                public void setCountdown(CountdownView countdownView, long timeMs){
                    if(countdownView == null){
                        return;
                    }
                    if(timeMs > 0) {
                        countdownView.start(timeMs);
                    }else{
                        countdownView.stop();
                        countdownView.allShowZero();
                    }
                }
            });
            view_pager_items.add(view);
        }
    }

    /**
     * Host callbacks: an item was tapped, the lock overlay's chat button was tapped, and the
     * package list is needed; onGetPackage must be answered with getPackageSuccess to build the
     * pages.
     */
    public interface OnListener {
        void onOperatorClickListener(EmoticonsConfBean.EmoticonsConfListBean data);
        void onChatClickListener();
        void onGetPackage();
    }

    /**
     * Marks the package as received and rebuilds every page, then the pager adapter and then the
     * indicator; that order matters because each step reads what the previous one set up.
     */
    public void getPackageSuccess(List<PackageBean> packageBeanList){
        bGetPackage = true;
        // Keeps an earlier package list when the new one is null or empty, so an empty reply does
        // not wipe counts already shown.
        if(packageBeanList != null && packageBeanList.size() > 0){
            this.packageBeanList = packageBeanList;
        }
        initViewPagerItems();
        initViewPager();
        initMagicIndicator();
    }

    /**
     * Shows the dialog with the background dimming turned off; dimEnabled must be set before
     * super.show() to apply.
     */
    public void showDimBehindDisable(){
        dimEnabled(false);
        super.show();
    }
}
