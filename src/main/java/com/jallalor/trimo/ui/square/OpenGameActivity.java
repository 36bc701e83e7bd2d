/*
 * Lets the user set a gem amount and fill six reward slots with items picked from a backpack tab
 * or a free video reel tab, then sends the result as an event and closes. initData creates the API
 * repository and reads the game id, and initView wires the amount field, the six-slot grid and the
 * two tab pages in that order. Tapping an item on a tab page puts it into a slot and lowers its
 * count, and deleting a slot hands one count back to the matching backpack item. These handlers
 * share rewardSlots, backpackItems and selectedSlot. The open button checks the amount and slot
 * count, then posts an OPEN_GAME event carrying one GameBean.
 */
package com.jallalor.trimo.ui.square;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.social.AppApiRepository;

import cn.iwgang.countdownview.CountdownView;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.OpenGameBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.model.GameBean;
import com.jallalor.yyhj_lib.model.PackageBean;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TextViewUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.magicindicator.LinePagerIndicator;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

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

public class OpenGameActivity extends BaseAsyncActivity implements View.OnClickListener {

    //游戏id
    public int gameId;

    /**
     * Registered as a lifecycle observer in initData and removed again in onDestroy, so its
     * lifetime follows the activity's.
     */
    public AppApiRepository request;
    public RecyclerView rewardRecyclerView;
    public EditText gemInput;
    public MagicIndicator indicator;
    /**
     * Holds the page type of each tab in display order, where 0 is the backpack and 1 is the free
     * video reel. The pager, the indicator and the page views are all indexed by this list, so its
     * order decides which page sits where.
     */
    public List<Integer> tabTypes = null;
    public List<EmoticonsConfBean.EmoticonsConfListBean> freeVideoReelList;//免费视频短剧

    public ViewPager viewPager;
    public List<View> pageViews;


    /**
     * A slot whose id is 0 counts as empty. Every placement, deletion and validation step looks
     * for that value.
     */
    public List<OpenGameBean> rewardSlots = new ArrayList<>();//6个
    public CommonAdapter<OpenGameBean> rewardAdapter;
    public String gemCount;
    /**
     * Both this adapter and reelAdapter are assigned inside createPageViews. The slot delete
     * handler calls backpackAdapter, so it relies on the tab pages having been built.
     */
    public CommonAdapter<EmoticonsConfBean.EmoticonsConfListBean> backpackAdapter;
    public List<EmoticonsConfBean.EmoticonsConfListBean> backpackItems = new ArrayList<>();
    public CommonAdapter<EmoticonsConfBean.EmoticonsConfListBean> reelAdapter;
    //背包数据是否加载
    public boolean dataLoaded = false;

    //选中的格子
    public int selectedSlot = -1;

    /**
     * The extra key must match the one read in initData. If no extra is present, the game id there
     * falls back to 0.
     */
    public static void start(Context context, int gameId) {
        Intent intent = new Intent(context, OpenGameActivity.class);
        intent.putExtra("gameId", gameId);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_open_game;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The repository is created before initView runs, because createPageViews calls
        // loadBackpack, which uses it.
        request = new AppApiRepository();
        getLifecycle().addObserver(request);

        gameId = getIntent().getIntExtra("gameId", 0);
    }


    @Override
    public void initView() {
        setTitleText(getString(R.string.open_game));

        findViewById(R.id.iv_game).setOnClickListener(this);

        gemInput = findViewById(R.id.et_gem);
        setupGemInput();

        rewardRecyclerView = findViewById(R.id.recyclerview);
        setupRewardGrid();

        initTabPages();

        findViewById(R.id.tv_open).setOnClickListener(this);
    }

    private void setupGemInput() {
        gemInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String inputText = s.toString();
                    // Deleting inside afterTextChanged fires this watcher again, so removal
                    // repeats until the text no longer begins with "0". For example, "05" becomes
                    // "5", so the field can never hold a leading zero.
                    if (inputText.indexOf("0") == 0) {
                        s.delete(0, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setupRewardGrid() {
        // Six columns for six slots, so every slot shares one row.
        rewardRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 6));
        // Seeds six empty slots with id 0, which the placement and validation code treats as free.
        for (int i = 0; i < 6; i++) {
            rewardSlots.add(new OpenGameBean(0));
        }
        rewardAdapter = new CommonAdapter<OpenGameBean>(mContext, R.layout.layout_open_game_reword_item, rewardSlots) {
            @Override
            public void convert(ViewHolder holder, OpenGameBean bean, int position) {

                // Only the slot at selectedSlot shows the cover. Tapping any slot changes
                // selectedSlot, and redrawing the whole list moves the cover off the slot that
                // held it before.
                holder.setVisible(R.id.siv_cover, selectedSlot == position);
                holder.setOnClickListener(R.id.siv_image, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedSlot = position;
                        notifyDataSetChanged();
                    }
                });
                GlideImageLoad.loadFitCenterImage(mContext, bean.getGifturl(), holder.getView(R.id.siv_image), R.color.transparent);
                // The delete control appears only on a filled slot, that is, one with an id above
                // 0.
                holder.setVisible(R.id.iv_delete, bean.getId() > 0);
                holder.setVisible(R.id.view_delete, bean.getId() > 0);
                holder.setOnClickListener(R.id.view_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returns one unit to the first backpack item whose package id equals the
                        // slot's backpack id. If no item matches, no count changes, but the slot
                        // is still cleared below.
                        for (EmoticonsConfBean.EmoticonsConfListBean item : backpackItems) {
                            if (item.getPackageId() == bean.getBackpackid()) {
                                item.setCnt(item.getCnt() + 1);
                                break;
                            }
                        }
                        backpackAdapter.notifyDataSetChanged();
                        // Resetting the id to 0 marks the slot empty again, so the next picked
                        // item can take it.
                        bean.setId(0);
                        bean.setGifturl("");
                        bean.setBackpackid(0);
                        notifyDataSetChanged();
                    }
                });
            }
        };
        rewardRecyclerView.setAdapter(rewardAdapter);
    }

    public final void initTabPages() {
        tabTypes = new ArrayList<>();

        freeVideoReelList = SaveJsonUtil.getFreeVideoReelConfList(mContext);
        tabTypes.add(0);//背包
        tabTypes.add(1);//免费视频短剧

        indicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.view_pager);

        createPageViews();
        setupViewPager();
        setupIndicator();
    }

    public final void createPageViews() {
        pageViews = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int type = 0; type < tabTypes.size(); type++) {
            // Each page inflates the same container layout. Only the item layout and the list
            // bound to it differ between the backpack and the reel page.
            final boolean isBackpack = tabTypes.get(type) == 0;

            View pageView = inflater.inflate(R.layout.layout_interactive_gift2_view, null);
            RecyclerView recyclerView = pageView.findViewById(R.id.recyclerView);

            // The horizontal list combines with the width below, so that about four items are
            // visible at once.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));

            CommonAdapter<EmoticonsConfBean.EmoticonsConfListBean> adapter = new CommonAdapter<EmoticonsConfBean.EmoticonsConfListBean>(mContext, isBackpack ? R.layout.layout_interactive_gift2_view_item2 : R.layout.layout_open_game_view_item, isBackpack ? backpackItems : freeVideoReelList) {
                @Override
                public void convert(ViewHolder holder, EmoticonsConfBean.EmoticonsConfListBean bean, int position) {

                    FrameLayout fl_content = holder.getView(R.id.fl_content);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fl_content.getLayoutParams();
                    // Splits the screen width, less a 76dp margin, into four equal item widths.
                    // For example, if the screen is 1080px and 76dp converts to 228px, each item
                    // is (1080 - 228) / 4 = 213px wide.
                    layoutParams.width = (DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 76)) / 4;
                    layoutParams.topMargin = DensityUtil.dp2px(mContext, 10);

                    fl_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //背包道具数量不足时不可用
                            if (isBackpack && bean.getCnt() <= 0) {
                                return;
                            }
                            // Chooses the target slot. The selected slot is used if it is empty,
                            // otherwise the first empty slot. For example, with selectedSlot 3
                            // filled and slots 0 and 1 filled, slot 2 is used. If all six slots
                            // are filled, usedPos stays -1 and the tap does nothing.
                            int usedPos = -1;
                            if (selectedSlot > -1 && rewardSlots.get(selectedSlot).getId() == 0) {
                                usedPos = selectedSlot;
                            } else {
                                for (int i = 0; i < rewardSlots.size(); i++) {
                                    if (rewardSlots.get(i).getId() == 0) {
                                        usedPos = i;
                                        break;
                                    }
                                }
                            }
                            if (usedPos > -1) {
                                // Copies the item's id, icon and package id into the slot. The
                                // package id is what the delete handler later uses to find the
                                // backpack item to refund.
                                rewardSlots.get(usedPos).setId(bean.getId());
                                rewardSlots.get(usedPos).setGifturl(bean.getIcon());
                                rewardSlots.get(usedPos).setBackpackid(bean.getPackageId());
                                rewardAdapter.notifyDataSetChanged();

                                // Only backpack items are blocked at a zero count above. Reel
                                // items are decremented here without that check.
                                bean.setCnt(bean.getCnt() - 1);
                                notifyDataSetChanged();
                            }
                        }
                    });
                    LinearLayout fl_content_2 = holder.getView(R.id.ll_content);
                    ViewGroup.LayoutParams layoutParams2 = fl_content_2.getLayoutParams();
                    // The inner content view takes the same computed width, so the label and the
                    // image box line up.
                    layoutParams2.width = layoutParams.width;

                    GlideImageLoad.loadFitCenterImage(mContext, bean.getIcon(), holder.getView(R.id.siv_image));
                    holder.setText(R.id.tv_name, SaveJsonUtil.getPropNameByBean(bean));

                    if (isBackpack) {
                        holder.setVisible(R.id.iv_exclusive, !TextUtils.isEmpty(bean.getTousername()));
                        holder.setVisible(R.id.iv_limit_time, bean.getExpire_time() > 0);

                        // Decides which spacer to show from the two badges. When both the
                        // exclusive and the time-limit badge show, neither spacer is shown. When
                        // neither badge shows, the 8dp spacer is used. When exactly one shows, the
                        // 5dp spacer is used.
                        if (!TextUtils.isEmpty(bean.getTousername()) && bean.getExpire_time() > 0) {
                            holder.setVisible(R.id.view_8dp, false);
                            holder.setVisible(R.id.view_5dp, false);
                        } else if (TextUtils.isEmpty(bean.getTousername()) && bean.getExpire_time() <= 0) {
                            holder.setVisible(R.id.view_8dp, true);
                            holder.setVisible(R.id.view_5dp, false);
                        } else {
                            holder.setVisible(R.id.view_8dp, false);
                            holder.setVisible(R.id.view_5dp, true);
                        }
                        holder.setText(R.id.tv_cnt, String.valueOf(bean.getCnt()));
                        holder.setVisible(R.id.tv_exclusive_username, !TextUtils.isEmpty(bean.getTousername()));
                        holder.setText(R.id.tv_exclusive_username, bean.getTousername());

                        holder.setVisible(R.id.cv_countdownView, bean.getExpire_time() > 0);
                        CountdownView cv_countdownView = holder.getView(R.id.cv_countdownView);
                        long cur = System.currentTimeMillis();
                        // Expire time is multiplied by 1000 before the current time in
                        // milliseconds is subtracted, which treats it as seconds. For example, an
                        // expiry 100 seconds ahead gives 100000 ms to count down.
                        long hour = bean.getExpire_time() * 1000 - cur;
                        refreshCountdown(cv_countdownView, hour);
                    }
                }

                @Override
                public void onViewAttachedToWindow(ViewHolder holder) {
                    // A negative position means the holder is no longer bound to an adapter item,
                    // so there is no bean to read.
                    int position = holder.getBindingAdapterPosition();
                    if (position < 0) return;
                    EmoticonsConfBean.EmoticonsConfListBean bean = isBackpack ? backpackItems.get(position) : freeVideoReelList.get(position);
                    CountdownView cv_countdownView = holder.getView(R.id.cv_countdownView);
                    long cur = System.currentTimeMillis();
                    long hour = bean.getExpire_time() * 1000 - cur;
                    // Restarts the countdown whenever a recycled view comes back on screen, since
                    // onViewDetachedFromWindow stops it.
                    refreshCountdown(cv_countdownView, hour);
                }

                @Override
                public void onViewDetachedFromWindow(ViewHolder holder) {
                    CountdownView cv_countdownView = holder.getView(R.id.cv_countdownView);
                    if (cv_countdownView != null) {
                        cv_countdownView.stop();
                    }
                }

                public void refreshCountdown(CountdownView cv_countdownView, long milliseconds) {
                    // Reel item layouts are looked up through the same id, so a missing countdown
                    // view is skipped here rather than used.
                    if (cv_countdownView == null) {
                        return;
                    }
                    // A remaining time of zero or less stops the view and shows all zeros instead
                    // of starting a countdown.
                    if (milliseconds > 0) {
                        cv_countdownView.start(milliseconds);
                    } else {
                        cv_countdownView.stop();
                        cv_countdownView.allShowZero();
                    }
                }
            };
            if (isBackpack) {
                // The backpack request starts as soon as its page is built, so the first tab has
                // data without waiting for a page change.
                backpackAdapter = adapter;

                recyclerView.setAdapter(backpackAdapter);
                loadBackpack();
            } else {
                reelAdapter = adapter;

                recyclerView.setAdapter(reelAdapter);
            }
            pageViews.add(pageView);
        }
    }

    //加载背包
    public final void loadBackpack() {
        request.getBackpackList(new AppApiRepository.ResultCallback<BaseBean<List<PackageBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<PackageBean>> resp) {
                // The list is replaced only when the response code is 0 and the data is not empty.
                // Any other successful response leaves the current items in place but still marks
                // the data as loaded.
                if (resp.getCode() == 0 && resp.getData() != null && resp.getData().size() > 0) {
                    backpackItems.clear();
                    for (PackageBean packageBean : resp.getData()) {
                        EmoticonsConfBean.EmoticonsConfListBean bean = SaveJsonUtil.getPropConfById(mContext, packageBean.getPropid());

                        // Keeps only items whose prop config is found and whose model is 1, 2, 5,
                        // 7 or 9. Other backpack entries never appear on the tab.
                        if (bean != null && (bean.getModel() == 1 || bean.getModel() == 2 || bean.getModel() == 5
                                || bean.getModel() == 7 || bean.getModel() == 9)) {
                            // Copies the count, package id, recipient name and expiry from the
                            // backpack entry onto the config bean. The slot and delete handlers
                            // read these fields.
                            bean.setCnt(packageBean.getCnt());
                            bean.setPackageId(packageBean.getId());
                            bean.setTousername(packageBean.getTousername());
                            bean.setExpire_time(packageBean.getExpire_time());
                            backpackItems.add(bean);
                        }
                    }
                    backpackAdapter.notifyDataSetChanged();
                }
                dataLoaded = true;
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());

                // On failure the list is emptied and the data is marked as loaded, so switching
                // tabs does not retry the request.
                backpackItems.clear();
                backpackAdapter.notifyDataSetChanged();
                dataLoaded = true;
            }
        });
    }

    private void setupIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Sets the scroll pivot of the tab strip to 0.65 of its width.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return tabTypes.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY uses the fixed 14dp line width set below, rather than a width that
                // follows the title.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 14));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 10));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                linePagerIndicator.setGradientColors(ContextCompat.getColor(mContext, R.color.color_c2a38f),
                        ContextCompat.getColor(mContext, R.color.color_c2a38f));
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.open_game_view_pager_title);
                final TextView textView = commonPagerTitleView.findViewById(R.id.tv_name);

                int titleColorSelected = ContextCompat.getColor(mContext, R.color.color_2e2c27);
                int titleColorDefault = ContextCompat.getColor(mContext, R.color.color_95908a);

                // No page-change callback has run when the titles are built. The first tab is
                // therefore styled as selected (18sp, bold) and the rest as unselected (14sp), to
                // match the pager's starting page 0.
                if (index == 0) {
                    textView.setTextSize(18);
                    textView.setTextColor(titleColorSelected);
                    TextViewUtil.addFakeBold(textView);
                    if (tabTypes.get(index) == 0) {
                        textView.setText(R.string.beibao);
                    } else {
                        textView.setText(R.string.free_video_reel);
                    }
                } else {
                    textView.setTextSize(14);
                    textView.setTextColor(titleColorDefault);
                    TextViewUtil.addUnFakeBold(textView);
                    if (tabTypes.get(index) == 0) {
                        textView.setText(R.string.beibao);
                    } else {
                        textView.setText(R.string.free_video_reel);
                    }
                }
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        textView.setTextSize(18);
                        textView.setTextColor(titleColorSelected);
                        TextViewUtil.addFakeBold(textView);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        // Blends from the unselected color toward the selected color by the given
                        // fraction while the tab scrolls into view. onLeave blends the other way.
                        int color = ArgbEvaluatorHolder.eval(leavePercent, titleColorDefault, titleColorSelected);
                        textView.setTextColor(color);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        textView.setTextSize(14);
                        textView.setTextColor(titleColorDefault);
                        TextViewUtil.addUnFakeBold(textView);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        int color = ArgbEvaluatorHolder.eval(enterPercent, titleColorSelected, titleColorDefault);
                        textView.setTextColor(color);
                    }
                });
                return commonPagerTitleView;
            }
        });
        indicator.setNavigator(commonNavigator);
    }

    private void setupViewPager() {
        // With the limit equal to the tab count, both prebuilt pages stay attached, so their
        // adapters and countdowns are not torn down on swipe.
        viewPager.setOffscreenPageLimit(tabTypes.size());
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return tabTypes.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }


            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Pages are built once in createPageViews, and this method only attaches the view
                // at the same index as its tab.
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Returning POSITION_NONE makes the pager treat every page as changed on
                // notifyDataSetChanged and attach it again.
                return POSITION_NONE;
            }
        });
        // Forwards the pager's scroll events to the indicator. This keeps the line and the title
        // colors in step with a swipe.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
                // Requests the backpack only when the backpack tab is selected and no earlier
                // request has returned.
                if (tabTypes.get(position) == 0) {
                    if (!dataLoaded) {
                        loadBackpack();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.nav_back) {
            onBackPressed();
        } else if (id == R.id.iv_game) {
            showToast(getString(R.string.diamonds_earned_in_the_game_are_yours_to_keep));
        } else if (id == R.id.tv_open) {
            gemCount = gemInput.getText().toString().trim();
            if (TextUtils.isEmpty(gemCount)) {
                showToast(getString(R.string.txt_open_game1));
                return;
            }
            // complete counts the filled slots, and total only records whether at least one slot
            // is filled. For example, slots 0, 2 and 5 filled give complete 3 and total 1, which
            // passes both checks below.
            int complete = 0;
            int total = 0;
            for (OpenGameBean item : rewardSlots) {
                if (item.getId() > 0) {
                    complete++;
                    total = 1;
                }
            }
            // No filled slot gives one message, and one or two filled slots give the message
            // asking for at least three items.
            if (total <= 0) {
                showToast(getString(R.string.txt_open_game2));
                return;
            }
            if (complete < 3) {
                showToast(getString(R.string.please_add_at_least_3_items));
                return;
            }

            List<GameBean> array = new ArrayList<>();
            GameBean bean = new GameBean();
            bean.setGameId(gameId);
            // The trimmed input is converted to an integer for the price. The text watcher keeps
            // the field from starting with a zero.
            bean.setPrice(TypeConversionUtil.stringToInteger(gemCount));

            List<GameBean.ConfigBean> configList = new ArrayList<>();
            // Builds one entry for every slot, including empty ones, with indexes starting at 1.
            // For example, with slots 0, 2 and 5 filled, the entries at indexes 2, 4 and 6 carry
            // gift id 0.
            for (int i = 0; i < rewardSlots.size(); i++) {
                OpenGameBean item = rewardSlots.get(i);
                GameBean.ConfigBean configBean = new GameBean.ConfigBean();
                configBean.setIndex(i + 1);
                configBean.setGiftId(item.getId());
                configBean.setBackpackid(item.getBackpackid());
                configList.add(configBean);
            }
            bean.setConfig(configList);
            array.add(bean);

            EventBusEntity eventBusEntity = new EventBusEntity();
            eventBusEntity.game = array;
            // The built game is handed on only through this event, and the activity then closes.
            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.OPEN_GAME, eventBusEntity));

            onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observer registered in initData.
        getLifecycle().removeObserver(request);
    }
}
