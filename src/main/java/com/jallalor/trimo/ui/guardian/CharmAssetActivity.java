package com.jallalor.trimo.ui.guardian;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.ZbCfgAllBean;
import com.jallalor.networklib.bean.ZbPackBean;
import com.jallalor.networklib.bean.ZbPartPropDetailBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.CharmAssetFunctionDialog;
import com.jallalor.trimo.widget.recyclerview.DragRecyclerView;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.guide.util.ScreenUtils;
import com.jallalor.yyhj_lib.model.ZbPropBean;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundFrameLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.miretix.widgetlib.widget.StyleTextView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import app.dialog.NewcomerRewardsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CharmAssetActivity extends BaseAsyncActivity implements View.OnClickListener {
    /**
     * -1 means nothing is selected; otherwise it indexes packList, and the pack adapter shows the
     * mask only on that position. onMove sets it from the drag position, and the tap, close,
     * drag-end and server-result paths reset it to -1 before calling resetSelection.
     */
    public int selectedIndex = -1; // 当前选择的背包位置
    /**
     * Read from the launching intent's "id" extra (0 when absent) and sent to getZbPartPropDetail
     * in loadPartProps to fetch the worn parts.
     */
    public int assetId = 0;
    /**
     * Bound to the main looper so the delayed first-use dialog runs on the UI thread; onDestroy
     * removes all its pending callbacks so the dialog cannot be posted after the screen is gone.
     */
    private final Handler warnHandler = new Handler(Looper.getMainLooper());

    public OtherManager otherManager;
    /**
     * 模型id
     */
    public int modelId = 0;
    /**
     * Worn records from the last successful loadPartProps; showPartDetail scans it to find which
     * prop sits on a part when it is called with propId "0".
     */
    public List<ZbPartPropDetailBean> partPropList = new ArrayList<>();
    /**
     * 所有的部位id
     */
    public List<Integer> allPartIds = new ArrayList<>();
    /**
     * 模型列表
     */
    public List<ZbCfgAllBean.ModelsBean> modelList = new ArrayList<>();

    /**
     * 背包列表
     */
    public List<ZbPackBean.ListBean> packList = new ArrayList<>();
    /**
     * Set from the pack response's total on each non-empty page and shown in totalCharmText; it
     * stays 0 until such a page arrives.
     */
    public int totalCharm = 0;

    /**
     * 选中的背包物品id
     */
    public int selectedItemId = 0;
    /**
     * Part id string of the slot last tested during a drag. highlightSlot writes it from the
     * slot's tag and onDragEnd from each allowed part id; onDragEnd passes it to setPartProp.
     */
    public String currentPartTag = "0";
    /**
     * True when the current drag target accepts the dragged item. highlightSlot sets it only to
     * choose the frame colour. onDragEnd recomputes it per part and resets it to false right after
     * a match, so the next part in its loop starts clean.
     */
    public boolean partMatched = false;
    /**
     * Set by the card's wear button in onClick. While it is true, tapping a part view equips
     * selectedItemId on that part instead of opening its details. removeFloatingView clears it, so
     * closing or replacing the card ends this mode.
     */
    public boolean removeMode = false;
    /**
     * 0 means the card's button wears the selected item; a positive value makes the same button
     * call unloadPartProp with this id.
     */
    public int wornItemId = 0; //当前部位已穿戴的物品id
    /**
     * Type tabs ignore taps while this is false; each successful loadPacks response sets it back
     * to true.
     */
    public boolean modelSwitchReady = true;

    /**
     * 部位和View对应Map
     */
    public Map<String, ImageView> partViewMap = new HashMap<>();

    /**
     * 部位和框对应Map
     */
    public Map<String, RoundFrameLayout> partFrameMap = new HashMap<>();

    /**
     * 部位和item_id  对应Map
     */
    public Map<String, Integer> wornItemIds = new HashMap<>();
    /**
     * 新人奖励
     */
    public List<Integer> sendPropIds = new ArrayList<>();

    /**
     * The six reward views in fixed order; the reward animation takes the view at the same index
     * as each id in sendPropIds.
     */
    public List<ImageView> rewardViews = new ArrayList<>();

    /**
     * 获取模型Map
     */
    public Map<String, ZbCfgAllBean.ModelsBean> modelMap = new HashMap<>();
    /**
     * Level config keyed by the level number as a string, filled by loadZbCfg and read by
     * showPartDetail for the localised level name.
     */
    public Map<String, ZbCfgAllBean.LevelsBean> levelMap = new HashMap<>();

    /**
     * 选中的typeIndex
     */
    public int selectedTypeIndex = 0;

    /**
     * 背包列表适配器
     */
    public CommonAdapter<ZbPackBean.ListBean> packAdapter;
    /**
     * Maps an adapter position to the icon view last bound there. The tap and drag-start handlers
     * use that view as the anchor for the detail card; the map is cleared only in
     * setupEquipmentList.
     */
    public Map<Integer, ImageView> packViewMap = new HashMap<>();


    /**
     * 奖励View
     */
    public ImageView rewardOne;
    public ImageView rewardTwo;
    public ImageView rewardThree;
    public ImageView rewardFour;
    public ImageView rewardFive;
    public ImageView rewardSix;
    /**
     * Destination of the newcomer reward animation: each reward view moves toward it and shrinks
     * to half size.
     */
    public ImageView bottomBgImage;

    /**
     * Shown again by resetSelection; onMove hides it while the dragged entry's id is 15.
     */
    public ConstraintLayout roleLayout;
    public TextView identityText;
    public TextView totalCharmText;
    public TextView wearingCharmText;
    public ImageView equipOneIcon;
    public ImageView equipTwoIcon;
    public ImageView equipThreeIcon;
    public ImageView equipFourIcon;
    /**
     * Highlight frame for part "15", the role image; leftFrameOne to leftFrameFour are the frames
     * for parts "11" to "14".
     */
    public RoundFrameLayout roleFrame;
    public RoundFrameLayout leftFrameOne;
    public RoundFrameLayout leftFrameTwo;
    public RoundFrameLayout leftFrameThree;
    public RoundFrameLayout leftFrameFour;

    /**
     * 中间框
     */
    public RoundFrameLayout frameOne;
    public RoundFrameLayout frameTwo;
    public RoundFrameLayout frameThree;
    public RoundFrameLayout frameFour;
    public RoundFrameLayout frameFive;
    public RoundFrameLayout frameSix;
    public RoundFrameLayout frameSeven;
    public RoundFrameLayout frameEight;
    public RoundFrameLayout frameNine;
    public RoundFrameLayout frameTen;

    /**
     * 中间人物
     */
    public ImageView roleImage;

    /**
     * 中间装备
     */
    public ImageView roleEquipOne;
    public ImageView roleEquipTwo;
    public ImageView roleEquipThree;
    public ImageView roleEquipFour;
    public ImageView roleEquipFive;
    public ImageView roleEquipSix;
    public ImageView roleEquipSeven;
    public ImageView roleEquipEight;
    public ImageView roleEquipNine;
    public ImageView roleEquipTen;

    /**
     * 类型
     */
    public RecyclerView typeList;
    /**
     * Tab adapter backed by modelList itself, so loadZbCfg only has to refill that list and notify
     * the adapter.
     */
    public CommonAdapter<ZbCfgAllBean.ModelsBean> typeAdapter;
    /**
     * Backpack grid. Besides the adapter, it receives packList through setList after each load and
     * reports drags to the listener set in setupEquipmentList.
     */
    public DragRecyclerView equipmentList;
    /**
     * 刷新
     */
    public SmartRefreshLayout refreshLayout;
    /**
     * Host of the floating detail card; touching its background clears the selection and removes
     * the card.
     */
    public ConstraintLayout contentLayout;
    /**
     * The detail card currently attached to contentLayout, or null; showPartDetail replaces it and
     * removeFloatingView detaches it.
     */
    public View floatingView;

    /**
     * Screen coordinates from getLocationOnScreen, written by the layout listeners in initView and
     * compared with drag positions in onMove; they stay 0 until the first layout pass.
     */
    public int slot1X = 0;//位置1的X坐标
    public int slot1Y = 0;//位置1的Y坐标
    public int slot2X = 0;//位置2的X坐标
    public int slot2Y = 0;//位置2的Y坐标
    public int slot3X = 0;//位置3的X坐标
    public int slot3Y = 0;//位置3的Y坐标
    public int slot4X = 0;//位置4的X坐标
    public int slot4Y = 0;//位置4的Y坐标
    public int slot5X = 0;//位置5的X坐标
    public int slot5Y = 0;//位置5的Y坐标
    public int slot6X = 0;//位置6的X坐标
    public int slot6Y = 0;//位置6的Y坐标
    public int slot7X = 0;//位置7的X坐标
    public int slot7Y = 0;//位置7的Y坐标
    public int slot8X = 0;//位置8的X坐标
    public int slot8Y = 0;//位置8的Y坐标
    public int slot9X = 0;//位置9的X坐标
    public int slot9Y = 0;//位置9的Y坐标
    public int slot10X = 0;//位置10的X坐标
    public int slot10Y = 0;//位置10的Y坐标
    /**
     * Screen positions of the four side icons, kept current the same way but tested with
     * isOverSlot rather than isOverSlotAlt.
     */
    public int equipOneX = 0;//装备1的X坐标
    public int equipOneY = 0;//装备1的Y坐标
    public int equipTwoX = 0;//装备2的X坐标
    public int equipTwoY = 0;//装备2的Y坐标
    public int equipThreeX = 0;//装备3的X坐标
    public int equipThreeY = 0;//装备3的Y坐标
    public int equipFourX = 0;//装备4的X坐标
    public int equipFourY = 0;//装备4的Y坐标
    /**
     * Top-left corner of the role image on screen, the origin of the isOverPlayer box in onMove.
     */
    public int roleX = 0;//人物的X坐标
    public int roleY = 0;//人物的Y坐标
    /**
     * 图标大小
     */
    public int iconSize = 0;

    /**
     * 槽位大小
     */
    public int slotSize = 0;
    /**
     * Measured size of the role image from its layout listener; together with slotSize it sets the
     * size of the isOverPlayer box.
     */
    public int roleWidth = 0;
    public int roleHeight = 0;
    /**
     * Last drag position reported to onMove. onDragEnd receives no position of its own, so it
     * hit-tests with these values.
     */
    public int moveX = 0;
    public int moveY = 0;
    /**
     * Created in initData; every network call in this class goes through it and is skipped while
     * it is null.
     */
    public AppApiRepository repository;
    /**
     * Grid position of the last tapped pack cell. The wear button restores selectedIndex from it,
     * because the tap handler set selectedIndex to -1 before opening the card.
     */
    public int lastSelectedIndex = -1;
    public SharedManager sharedManager;

    /**
     * 跳转
     */
    public static void start(Context mContext, int id) {
        // The id extra becomes assetId in initData; a caller that leaves it out gets 0.
        Intent intent = new Intent(mContext, CharmAssetActivity.class);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // The repository is added as a lifecycle observer here and removed again in onDestroy.
        repository = new AppApiRepository();
        getLifecycle().addObserver(repository);
        sharedManager = SharedManager.getInstance(mContext);
        otherManager = OtherManager.getInstance(mContext);
        assetId = getIntent().getIntExtra("id", 0);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_charm_asset;
    }

    @Override
    public void initImmersionBar() {
        // keyboardEnable lets the immersion bar adjust for the soft keyboard; a white navigation
        // bar with dark icons is applied only where the library reports support for it.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {


        // Runs only while the saved flag is set. The dialog is posted 1000 ms later, and only its
        // result callback clears the flag, so the hint appears again on later visits until that
        // callback has run once.
        if (sharedManager.getSaveIsShowCharmAssetWarn()) {
            //显示功能使用提示
            warnHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CharmAssetFunctionDialog dialog = new CharmAssetFunctionDialog(mContext);
                    dialog.setListener(new CharmAssetFunctionDialog.CharmResultListener() {
                        @Override
                        public void result() {
                            dialog.dismiss();

                            /**
                             * 显示新人奖励
                             */
                            if (sendPropIds != null && !sendPropIds.isEmpty()) {
                                // Confirming the hint leads straight into the newcomer reward
                                // dialog when the pack response has supplied reward ids;
                                // sendPropIds is read at this moment, not when the runnable was
                                // posted.
                                NewcomerRewardsDialog newcomerRewardsDialog = new NewcomerRewardsDialog(mContext, sendPropIds);
                                newcomerRewardsDialog.setListener(new NewcomerRewardsDialog.OnRewardResultListener() {
                                    @Override
                                    public void result() {
                                        if (newcomerRewardsDialog != null) {
                                            newcomerRewardsDialog.dismiss();
                                        }
                                        // The growing value is passed to animateToSlot as the
                                        // animation length, not as a start delay. Starting at 600
                                        // and adding 500 before each use, three rewards animate
                                        // for 1100, 1600 and 2100 ms, so they arrive one after
                                        // another.
                                        long delay = 600;
                                        for (int i = 0; i < sendPropIds.size(); i++) {
                                            delay += 500;
                                            // Pairs the i-th reward id with the i-th of the six
                                            // reward views.
                                            ImageView rewardView = rewardViews.get(i);
                                            //设置图标
                                            ZbPropBean.ListBean zbEmoticonsConfListBean = SaveJsonUtil.getZBEmoticonsConfListBean(mContext, String.valueOf(sendPropIds.get(i)));
                                            if (zbEmoticonsConfListBean != null && !TextUtils.isEmpty(zbEmoticonsConfListBean.getIcon())) {
                                                GlideImageLoad.loadNormalNullPicture(mContext, zbEmoticonsConfListBean.getIcon(), rewardView);
                                            }
                                            // Shown before the animation starts; animateToSlot
                                            // hides the view again when its animation ends and
                                            // then schedules a backpack reload.
                                            CommonHelper.setViewVisibility(rewardView, View.VISIBLE);
                                            animateToSlot(rewardView, bottomBgImage, 0.5f, delay);
                                        }

                                    }
                                });
                                newcomerRewardsDialog.show();
                            }
                            sharedManager.setSaveIsShowCharmAssetWarn(false);
                        }
                    });
                    dialog.show();
                }
            }, 1000);

        }


        //填入id
        allPartIds.clear();
        // Fifteen part ids, 1 to 15, matching the keys of partViewMap; loadZbCfg gives this list
        // to the synthetic "all" model at the front of the tabs.
        allPartIds.add(1);
        allPartIds.add(2);
        allPartIds.add(3);
        allPartIds.add(4);
        allPartIds.add(5);
        allPartIds.add(6);
        allPartIds.add(7);
        allPartIds.add(8);
        allPartIds.add(9);
        allPartIds.add(10);
        allPartIds.add(11);
        allPartIds.add(12);
        allPartIds.add(13);
        allPartIds.add(14);
        allPartIds.add(15);

        otherManager.getSaveZBEmoticonsConfMap();


        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_warn).setOnClickListener(this);
        findViewById(R.id.tv_equipment_warehouse).setOnClickListener(this);
        contentLayout = findViewById(R.id.cl_content);
        //关闭弹窗
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Fires for each touch event that reaches the background: it drops the selection,
                // hides all frames and removes the card. Returning true consumes the event.
                selectedIndex = -1;
                resetSelection();
                removeFloatingView();
                return true;
            }
        });

        rewardOne = findViewById(R.id.iv_reward_one);
        rewardTwo = findViewById(R.id.iv_reward_two);
        rewardThree = findViewById(R.id.iv_reward_three);
        rewardFour = findViewById(R.id.iv_reward_four);
        rewardFive = findViewById(R.id.iv_reward_five);
        rewardSix = findViewById(R.id.iv_reward_six);
        // The order matters: the reward animation takes views from this list by the index of each
        // reward id.
        rewardViews.add(rewardOne);
        rewardViews.add(rewardTwo);
        rewardViews.add(rewardThree);
        rewardViews.add(rewardFour);
        rewardViews.add(rewardFive);
        rewardViews.add(rewardSix);
        bottomBgImage = findViewById(R.id.iv_charm_bottom_bg);
        roleLayout = findViewById(R.id.cl_role);
        identityText = findViewById(R.id.tv_identity);
        // getIsBlogger() == 1 picks the queen label, and any other value picks the knight label,
        // matching the role image chosen below.
        identityText.setText(mContext.getString(R.string.identity_colon_s, (sharedManager.getIsBlogger() == 1 ? mContext.getString(R.string.queen) : mContext.getString(R.string.knight))));

        totalCharmText = findViewById(R.id.tv_total_charm_value);
        // totalCharm is still 0 here; loadPacks rewrites this text when a non-empty page arrives.
        totalCharmText.setText(mContext.getString(R.string.total_value_colon_s, String.valueOf(totalCharm)));
        // partViewMap ends with keys "1" to "15": the ten slot views as "1" to "10", the side
        // icons as "11" to "14" and the role image as "15". loadPartProps, onDragEnd and
        // showPartDetail all look views up by these strings.
        partViewMap.clear();
        wornItemIds.clear();
        wearingCharmText = findViewById(R.id.tv_wearing_charm_value);

        equipOneIcon = findViewById(R.id.iv_equipment_one);
        equipOneIcon.setOnClickListener(this);
        partViewMap.put("11", equipOneIcon);

        equipTwoIcon = findViewById(R.id.iv_equipment_two);
        equipTwoIcon.setOnClickListener(this);
        partViewMap.put("12", equipTwoIcon);

        equipThreeIcon = findViewById(R.id.iv_equipment_three);
        equipThreeIcon.setOnClickListener(this);
        partViewMap.put("13", equipThreeIcon);

        equipFourIcon = findViewById(R.id.iv_equipment_four);
        equipFourIcon.setOnClickListener(this);
        partViewMap.put("14", equipFourIcon);

        roleFrame = findViewById(R.id.view_role);
        leftFrameOne = findViewById(R.id.view_left_one);
        leftFrameTwo = findViewById(R.id.view_left_two);
        leftFrameThree = findViewById(R.id.view_left_three);
        leftFrameFour = findViewById(R.id.view_left_four);
        partFrameMap.clear();
        partFrameMap.put("11", leftFrameOne);
        partFrameMap.put("12", leftFrameTwo);
        partFrameMap.put("13", leftFrameThree);
        partFrameMap.put("14", leftFrameFour);
        // partFrameMap uses the same keys, so the highlight frame for a part is found with the
        // same string used for its icon.
        partFrameMap.put("15", roleFrame);

        //中间人物
        roleImage = findViewById(R.id.iv_role);
        if (sharedManager.getIsBlogger() == 1) {
            roleImage.setImageResource(R.mipmap.icon_queen);
        } else {
            roleImage.setImageResource(R.mipmap.icon_knight);
        }
        // The role image is itself part "15"; loadPartProps draws the worn item's full picture
        // into it rather than a rounded icon.
        partViewMap.put("15", roleImage);

        roleEquipOne = findViewById(R.id.iv_role_equipment_one);
        roleEquipOne.setOnClickListener(this);
        partViewMap.put("1", roleEquipOne);

        roleEquipTwo = findViewById(R.id.iv_role_equipment_two);
        roleEquipTwo.setOnClickListener(this);
        partViewMap.put("2", roleEquipTwo);

        roleEquipThree = findViewById(R.id.iv_role_equipment_three);
        roleEquipThree.setOnClickListener(this);
        partViewMap.put("3", roleEquipThree);

        roleEquipFour = findViewById(R.id.iv_role_equipment_four);
        roleEquipFour.setOnClickListener(this);
        partViewMap.put("4", roleEquipFour);

        roleEquipFive = findViewById(R.id.iv_role_equipment_five);
        roleEquipFive.setOnClickListener(this);
        partViewMap.put("5", roleEquipFive);

        roleEquipSix = findViewById(R.id.iv_role_equipment_six);
        roleEquipSix.setOnClickListener(this);
        partViewMap.put("6", roleEquipSix);

        roleEquipSeven = findViewById(R.id.iv_role_equipment_seven);
        roleEquipSeven.setOnClickListener(this);
        partViewMap.put("7", roleEquipSeven);

        roleEquipEight = findViewById(R.id.iv_role_equipment_eight);
        roleEquipEight.setOnClickListener(this);
        partViewMap.put("8", roleEquipEight);

        roleEquipNine = findViewById(R.id.iv_role_equipment_nine);
        roleEquipNine.setOnClickListener(this);
        partViewMap.put("9", roleEquipNine);

        roleEquipTen = findViewById(R.id.iv_role_equipment_ten);
        roleEquipTen.setOnClickListener(this);
        partViewMap.put("10", roleEquipTen);

        frameOne = findViewById(R.id.view_one);
        frameTwo = findViewById(R.id.view_two);
        frameThree = findViewById(R.id.view_three);
        frameFour = findViewById(R.id.view_four);
        frameFive = findViewById(R.id.view_five);
        frameSix = findViewById(R.id.view_six);
        frameSeven = findViewById(R.id.view_seven);
        frameEight = findViewById(R.id.view_eight);
        frameNine = findViewById(R.id.view_nine);
        frameTen = findViewById(R.id.view_ten);


        typeList = findViewById(R.id.rv_type);

        partFrameMap.put("1", frameOne);
        partFrameMap.put("2", frameTwo);
        partFrameMap.put("3", frameThree);
        partFrameMap.put("4", frameFour);
        partFrameMap.put("5", frameFive);
        partFrameMap.put("6", frameSix);
        partFrameMap.put("7", frameSeven);
        partFrameMap.put("8", frameEight);
        partFrameMap.put("9", frameNine);
        partFrameMap.put("10", frameTen);

        //设置类型
        setupTypeList();

        // Pull-to-refresh is off and only footer load-more is active; page-1 reloads come from
        // code calling loadPacks, not from a gesture.
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // PAGE holds the last page loadPacks accepted, so this requests the next page for
                // the model tab currently selected.
                loadPacks(PAGE + 1, modelId, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadPacks(1, modelId, HttpResult.HttpResultLoadState.REFRESH);
            }
        });
        equipmentList = findViewById(R.id.rv_equipment);
        equipmentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The drag list is told whenever scrolling
                // starts or stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滚动停止
                    if (equipmentList != null) {
                        equipmentList.setIsScroll(false);
                    }
                } else {
                    if (equipmentList != null) {
                        equipmentList.setIsScroll(true);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.d("onScrolled:", String.valueOf(dy));
            }
        });

        //设置装备
        setupEquipmentList();


        //统一设置
        roleImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // The listener is never removed, so it runs after every layout pass and keeps roleX,
            // roleY and the role size current.
            @Override
            public void onGlobalLayout() {
                // 在这里处理异步布局完成的逻辑
                int[] location = new int[2];
                roleImage.getLocationOnScreen(location);
                // 获取imageView在屏幕上的x坐标
                roleX = location[0];
                // 获取imageView在屏幕上的y坐标
                roleY = location[1];

                // 获取imageView的布局参数
                ViewGroup.LayoutParams params = roleImage.getLayoutParams();
                roleWidth= roleImage.getWidth();
                roleHeight= roleImage.getHeight();
                // 设置imageView的width和height为实际像素值
                params.width = roleImage.getWidth();
                params.height = roleImage.getHeight();
                // Writing the measured width and height back into the layout params fixes the view
                // at that pixel size for later layout passes.
                roleImage.setLayoutParams(params);

            }
        });
        equipOneIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 在这里处理异步布局完成的逻辑
                int[] location = new int[2];
                equipOneIcon.getLocationOnScreen(location);
                // 获取imageView在屏幕上的x坐标
                equipOneX = location[0];
                // 获取imageView在屏幕上的y坐标
                equipOneY = location[1];

                // 获取imageView的布局参数
                ViewGroup.LayoutParams params = equipOneIcon.getLayoutParams();
                // iconSize comes only from the first side icon. The other three side icons are set
                // to the same size, and isOverSlot uses it for the width and height of their hit
                // boxes; it is 0 until this listener has run.
                iconSize = equipOneIcon.getWidth();
                // 设置imageView的width和height为实际像素值
                params.width = iconSize;
                params.height = iconSize;
                equipOneIcon.setLayoutParams(params);

            }
        });
        equipTwoIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 在这里处理异步布局完成的逻辑
                int[] location = new int[2];
                equipTwoIcon.getLocationOnScreen(location);
                // 获取imageView在屏幕上的x坐标
                equipTwoX = location[0];
                // 获取imageView在屏幕上的y坐标
                equipTwoY = location[1];

                // 获取imageView的布局参数
                ViewGroup.LayoutParams params = equipTwoIcon.getLayoutParams();
                // 设置imageView的width和height为实际像素值
                params.width = iconSize;
                params.height = iconSize;
                equipTwoIcon.setLayoutParams(params);

            }
        });
        equipThreeIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 在这里处理异步布局完成的逻辑
                int[] location = new int[2];
                equipThreeIcon.getLocationOnScreen(location);
                // 获取imageView在屏幕上的x坐标
                equipThreeX = location[0];
                // 获取imageView在屏幕上的y坐标
                equipThreeY = location[1];

                // 获取imageView的布局参数
                ViewGroup.LayoutParams params = equipThreeIcon.getLayoutParams();
                // 设置imageView的width和height为实际像素值
                params.width = iconSize;
                params.height = iconSize;
                equipThreeIcon.setLayoutParams(params);

            }
        });

        equipFourIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 在这里处理异步布局完成的逻辑
                int[] location = new int[2];
                equipFourIcon.getLocationOnScreen(location);
                // 获取imageView在屏幕上的x坐标
                equipFourX = location[0];
                // 获取imageView在屏幕上的y坐标
                equipFourY = location[1];

                // 获取imageView的布局参数
                ViewGroup.LayoutParams params = equipFourIcon.getLayoutParams();
                // 设置imageView的width和height为实际像素值
                params.width = iconSize;
                params.height = iconSize;
                equipFourIcon.setLayoutParams(params);

            }
        });
        roleEquipOne.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 在这里处理异步布局完成的逻辑
                int[] location = new int[2];
                roleEquipOne.getLocationOnScreen(location);
                // 获取imageView在屏幕上的x坐标
                slot1X = location[0];
                // 获取imageView在屏幕上的y坐标
                slot1Y = location[1];
                // slotSize is taken from the first figure slot only and is the unit of every hit
                // box: isOverSlotAlt, the left edge of isOverSlot and both margins of isOverPlayer
                // scale with it.
                slotSize = roleEquipOne.getWidth();

            }
        });

        roleEquipTwo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 在这里处理异步布局完成的逻辑
                int[] location = new int[2];
                roleEquipTwo.getLocationOnScreen(location);
                // 获取imageView在屏幕上的x坐标
                slot2X = location[0];
                // 获取imageView在屏幕上的y坐标
                slot2Y = location[1];
            }
        });
        roleEquipThree.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 在这里处理异步布局完成的逻辑
                int[] location = new int[2];
                roleEquipThree.getLocationOnScreen(location);
                // 获取imageView在屏幕上的x坐标
                slot3X = location[0];
                // 获取imageView在屏幕上的y坐标
                slot3Y = location[1];
            }
        });

        roleEquipFour.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 在这里处理异步布局完成的逻辑
                int[] location = new int[2];
                roleEquipFour.getLocationOnScreen(location);
                // 获取imageView在屏幕上的x坐标
                slot4X = location[0];
                // 获取imageView在屏幕上的y坐标
                slot4Y = location[1];
            }
        });
        roleEquipFive.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 在这里处理异步布局完成的逻辑
                int[] location = new int[2];
                roleEquipFive.getLocationOnScreen(location);
                // 获取imageView在屏幕上的x坐标
                slot5X = location[0];
                // 获取imageView在屏幕上的y坐标
                slot5Y = location[1];
            }
        });
        roleEquipSix.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 在这里处理异步布局完成的逻辑
                int[] location = new int[2];
                roleEquipSix.getLocationOnScreen(location);
                // 获取imageView在屏幕上的x坐标
                slot6X = location[0];
                // 获取imageView在屏幕上的y坐标
                slot6Y = location[1];
            }
        });
        roleEquipSeven.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 在这里处理异步布局完成的逻辑
                int[] location = new int[2];
                roleEquipSeven.getLocationOnScreen(location);
                // 获取imageView在屏幕上的x坐标
                slot7X = location[0];
                // 获取imageView在屏幕上的y坐标
                slot7Y = location[1];
            }
        });
        roleEquipEight.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 在这里处理异步布局完成的逻辑
                int[] location = new int[2];
                roleEquipEight.getLocationOnScreen(location);
                // 获取imageView在屏幕上的x坐标
                slot8X = location[0];
                // 获取imageView在屏幕上的y坐标
                slot8Y = location[1];
            }
        });
        roleEquipNine.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 在这里处理异步布局完成的逻辑
                int[] location = new int[2];
                roleEquipNine.getLocationOnScreen(location);
                // 获取imageView在屏幕上的x坐标
                slot9X = location[0];
                // 获取imageView在屏幕上的y坐标
                slot9Y = location[1];
            }
        });
        roleEquipTen.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 在这里处理异步布局完成的逻辑
                int[] location = new int[2];
                roleEquipTen.getLocationOnScreen(location);
                // 获取imageView在屏幕上的x坐标
                slot10X = location[0];
                // 获取imageView在屏幕上的y坐标
                slot10Y = location[1];
            }
        });


        //设置
        loadPartProps(false);

        //设置模型数据
        loadZbCfg();


        /**
         * 刷新背包
         */
        loadPacks(1, modelId, HttpResult.HttpResultLoadState.FISTLOAD);


    }


    @Override
    public void onClick(View v) {
        // Also receives clicks from the detail card's close and wear/remove buttons, because
        // showPartDetail registers this activity as their listener.
        switch (v.getId()) {
            // Opens the hint dialog without a result listener, so, unlike the first-use path, it
            // leads to no reward dialog and leaves the saved flag unchanged.
            case R.id.iv_warn: {
                //提示
                CharmAssetFunctionDialog dialog = new CharmAssetFunctionDialog(mContext);
                dialog.show();
            }
            break;
            case R.id.iv_back: {
                finish();
            }
            break;
            // The card's button. It unequips when the card was opened for a worn part (wornItemId
            // set in showPartDetail); otherwise it enters wear mode for the pack item tapped last.
            case R.id.tv_remove: {
                if (wornItemId > 0) {
                    //解除装备
                    unloadPartProp(wornItemId);
                } else {
                    //继续穿戴
                    selectedIndex = lastSelectedIndex;
                    //选择
                    if (packAdapter != null
                            && selectedIndex > -1
                            && selectedIndex < packList.size()) {
                        // Rebinds that cell so its mask shows again; the tap had redrawn the grid
                        // without one.
                        packAdapter.notifyItemChanged(selectedIndex);
                    }
                    //关闭弹窗
                    removeFloatingView();
                    // removeFloatingView just above clears removeMode, so removeMode can only be
                    // switched on after it; reversing the two calls would leave wear mode off.
                    if (selectedIndex > -1 && selectedIndex < packList.size()) {
                        String propId = String.valueOf(packList.get(selectedIndex).getProp_id());
                        // selectedItemId is the pack entry id that setPartProp sends to the server
                        // when a green part is tapped next.
                        selectedItemId = packList.get(selectedIndex).getId();
                        ZbPropBean.ListBean zbEmoticonsConfListBean = SaveJsonUtil.getZBEmoticonsConfListBean(mContext, propId);
                        // With part ids present, only the frames of the allowed parts are shown,
                        // in green, as targets. Without them every frame is hidden and wear mode
                        // stays off.
                        if (zbEmoticonsConfListBean.getPart_ids() != null) {
                            //显示拖拽区域
                            removeMode = true;
                            for (Integer id : zbEmoticonsConfListBean.getPart_ids()) {
                                partFrameMap.get(String.valueOf(id)).setVisibility(View.VISIBLE);
                                partFrameMap.get(String.valueOf(id)).getDelegate().setBackgroundColor(mContext.getColor(R.color.color_green50));
                            }
                        } else {
                            //隐藏
                            if (partFrameMap != null) {
                                for (Map.Entry<String, RoundFrameLayout> entry : partFrameMap.entrySet()) {
                                    partFrameMap.get(entry.getKey()).setVisibility(View.GONE);
                                }
                            }
                        }
                    }


                }

            }
            break;
            // Each part view's tag is read as its part id string. In wear mode the tap equips
            // selectedItemId there; otherwise it opens the card for whatever is worn on that part,
            // passing propId "0" so showPartDetail looks the prop up.
            case R.id.iv_equipment_one: {
                String partId = (String) equipOneIcon.getTag();
                if (removeMode) {
                    //穿戴到该部位
                    setPartProp(selectedItemId, partId);
                } else {
                    showPartDetail(equipOneIcon, partId, "0", true);
                }

            }
            break;
            case R.id.iv_equipment_two: {
                String partId = (String) equipTwoIcon.getTag();
                if (removeMode) {
                    //穿戴到该部位
                    setPartProp(selectedItemId, partId);
                } else {
                    showPartDetail(equipTwoIcon, partId, "0", true);
                }

            }
            break;
            case R.id.iv_equipment_three: {
                String partId = (String) equipThreeIcon.getTag();
                if (removeMode) {
                    //穿戴到该部位
                    setPartProp(selectedItemId, partId);
                } else {
                    showPartDetail(equipThreeIcon, partId, "0", true);
                }

            }
            break;
            case R.id.iv_equipment_four: {
                String partId = (String) equipFourIcon.getTag();
                if (removeMode) {
                    //穿戴到该部位
                    setPartProp(selectedItemId, partId);
                } else {
                    showPartDetail(equipFourIcon, partId, "0", true);
                }

            }
            break;
            // The ten figure slots repeat the side-icon logic; only the view whose tag is read
            // differs.
            case R.id.iv_role_equipment_one: {
                String partId = (String) roleEquipOne.getTag();
                if (removeMode) {
                    //穿戴到该部位
                    setPartProp(selectedItemId, partId);
                } else {
                    showPartDetail(roleEquipOne, partId, "0", true);
                }

            }
            break;
            case R.id.iv_role_equipment_two: {
                String partId = (String) roleEquipTwo.getTag();
                if (removeMode) {
                    //穿戴到该部位
                    setPartProp(selectedItemId, partId);
                } else {
                    showPartDetail(roleEquipTwo, partId, "0", true);
                }

            }
            break;
            case R.id.iv_role_equipment_three: {
                String partId = (String) roleEquipThree.getTag();
                if (removeMode) {
                    //穿戴到该部位
                    setPartProp(selectedItemId, partId);
                } else {
                    showPartDetail(roleEquipThree, partId, "0", true);
                }
            }
            break;
            case R.id.iv_role_equipment_four: {
                String partId = (String) roleEquipFour.getTag();
                if (removeMode) {
                    //穿戴到该部位
                    setPartProp(selectedItemId, partId);
                } else {
                    showPartDetail(roleEquipFour, partId, "0", true);
                }

            }
            break;
            case R.id.iv_role_equipment_five: {
                String partId = (String) roleEquipFive.getTag();
                if (removeMode) {
                    //穿戴到该部位
                    setPartProp(selectedItemId, partId);
                } else {
                    showPartDetail(roleEquipFive, partId, "0", true);
                }

            }
            break;
            case R.id.iv_role_equipment_six: {
                String partId = (String) roleEquipSix.getTag();
                if (removeMode) {
                    //穿戴到该部位
                    setPartProp(selectedItemId, partId);
                } else {
                    showPartDetail(roleEquipSix, partId, "0", true);
                }
            }
            break;
            case R.id.iv_role_equipment_seven: {
                String partId = (String) roleEquipSeven.getTag();
                if (removeMode) {
                    //穿戴到该部位
                    setPartProp(selectedItemId, partId);
                } else {
                    showPartDetail(roleEquipSeven, partId, "0", true);
                }
            }
            break;
            case R.id.iv_role_equipment_eight: {
                String partId = (String) roleEquipEight.getTag();
                if (removeMode) {
                    //穿戴到该部位
                    setPartProp(selectedItemId, partId);
                } else {
                    showPartDetail(roleEquipEight, partId, "0", true);
                }
            }
            break;
            case R.id.iv_role_equipment_nine: {
                String partId = (String) roleEquipNine.getTag();
                if (removeMode) {
                    //穿戴到该部位
                    setPartProp(selectedItemId, partId);
                } else {
                    showPartDetail(roleEquipNine, partId, "0", true);
                }
            }
            break;
            case R.id.iv_role_equipment_ten: {
                String partId = (String) roleEquipTen.getTag();
                if (removeMode) {
                    //穿戴到该部位
                    setPartProp(selectedItemId, partId);
                } else {
                    showPartDetail(roleEquipTen, partId, "0", true);
                }
            }
            break;
            // The card's close button clears the selection and, through resetSelection, removes
            // the card.
            case R.id.iv_close: {
                selectedIndex = -1;
                resetSelection();
            }
            break;
        }
    }

    /**
     * 清空选中
     */
    private void resetSelection() {
        // Rebinding the whole grid applies the current selectedIndex to every mask, which is why
        // callers set it first. Afterwards all fifteen frames are hidden, the role layout is shown
        // again and the card is removed, which also ends wear mode.
        if (packAdapter != null) {
            packAdapter.notifyDataSetChanged(); // 刷新列表
        }
        CommonHelper.setViewVisibility(roleFrame, View.GONE);
        CommonHelper.setViewVisibility(leftFrameOne, View.GONE);
        CommonHelper.setViewVisibility(leftFrameTwo, View.GONE);
        CommonHelper.setViewVisibility(leftFrameThree, View.GONE);
        CommonHelper.setViewVisibility(leftFrameFour, View.GONE);
        CommonHelper.setViewVisibility(frameOne, View.GONE);
        CommonHelper.setViewVisibility(frameTwo, View.GONE);
        CommonHelper.setViewVisibility(frameThree, View.GONE);
        CommonHelper.setViewVisibility(frameFour, View.GONE);
        CommonHelper.setViewVisibility(frameFive, View.GONE);
        CommonHelper.setViewVisibility(frameSix, View.GONE);
        CommonHelper.setViewVisibility(frameSeven, View.GONE);
        CommonHelper.setViewVisibility(frameEight, View.GONE);
        CommonHelper.setViewVisibility(frameNine, View.GONE);
        CommonHelper.setViewVisibility(frameTen, View.GONE);
        CommonHelper.setViewVisibility(roleLayout, View.VISIBLE);
        removeFloatingView();
    }

    /**
     * 移除详情弹窗
     */
    public final void removeFloatingView() {
        // Wear mode ends here even when there is no card to remove.
        removeMode = false;
        if (floatingView != null) {
            // The card is detached only while it is still a direct child of contentLayout; the
            // field is set to null together with the removal, and the loop stops at the first
            // match.
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                View child = contentLayout.getChildAt(i);
                if (child == floatingView) {
                    if (contentLayout != null) {
                        contentLayout.removeView(floatingView);
                        floatingView = null;
                    }
                    return;
                }
            }
        }
    }

    /**
     * 恢复默认装备图标
     */
    public final void resetEquipmentImages() {
        // Restores every part's placeholder picture so that parts no longer worn do not keep an
        // old icon; loadPartProps calls this before drawing the current worn items.
        roleEquipOne.setImageResource(R.mipmap.icon_role_equipment_one);
        roleEquipTwo.setImageResource(R.mipmap.icon_role_equipment_two);
        roleEquipThree.setImageResource(R.mipmap.icon_role_equipment_three);
        roleEquipFour.setImageResource(R.mipmap.icon_role_equipment_four);
        roleEquipFive.setImageResource(R.mipmap.icon_role_equipment_five);
        roleEquipSix.setImageResource(R.mipmap.icon_role_equipment_six);
        roleEquipSeven.setImageResource(R.mipmap.icon_role_equipment_seven);
        roleEquipEight.setImageResource(R.mipmap.icon_role_equipment_eight);
        roleEquipNine.setImageResource(R.mipmap.icon_role_equipment_nine);
        roleEquipTen.setImageResource(R.mipmap.icon_role_equipment_ten);
        equipOneIcon.setImageResource(R.mipmap.icon_equipment_one);
        equipTwoIcon.setImageResource(R.mipmap.icon_equipment_two);
        equipThreeIcon.setImageResource(R.mipmap.icon_equipment_three);
        equipFourIcon.setImageResource(R.mipmap.icon_equipment_four);
        // Uses the same queen/knight rule as initView for the role image, which is part "15".
        if (sharedManager.getIsBlogger() == 1) {
            roleImage.setImageResource(R.mipmap.icon_queen);
        } else {
            roleImage.setImageResource(R.mipmap.icon_knight);
        }
    }


    /**
     * 调整类型
     */
    public final void setupTypeList() {
        // One horizontal tab per entry of modelList. The list starts empty and is filled by
        // loadZbCfg, with the "all" tab (id 0) at index 0.
        typeList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        typeAdapter = new CommonAdapter<ZbCfgAllBean.ModelsBean>(mContext, R.layout.layout_charm_type_item, modelList) {
            @Override
            public void convert(ViewHolder holder, ZbCfgAllBean.ModelsBean bean, int position) {
                TextView textView = holder.getView(R.id.tv_type);
                // The label uses the name for the current language code when name_list has one,
                // and the plain name otherwise.
                String type = bean.getName();
                if (bean.getName_list() != null) {
                    if (bean.getName_list().containsKey(AppUtil.LanguageCode(mContext))) {
                        type = bean.getName_list().get(AppUtil.LanguageCode(mContext));
                    }
                }
                textView.setText(type);
                if (selectedTypeIndex == position) {
                    textView.setBackgroundResource(R.mipmap.equipment_select_bg);
                } else {
                    textView.setBackgroundResource(R.mipmap.equipment_unselect_bg);
                }
                holder.setOnClickListener(R.id.tv_type, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any open card is closed first, even when the tap is then ignored because
                        // modelSwitchReady is false.
                        removeFloatingView();
                        if (!modelSwitchReady) {
                            return;
                        }
                        // Rebinding all tabs moves the selected background. modelId then filters
                        // the backpack, and the reload starts again from page 1.
                        selectedTypeIndex = position;
                        notifyDataSetChanged();
                        modelId = bean.getId();
                        // Ends any footer load still in progress so the page-1 reload starts from
                        // a settled footer.
                        refreshLayout.closeHeaderOrFooter();
                        loadPacks(1, modelId, HttpResult.HttpResultLoadState.REFRESH);
                    }
                });
            }
        };
        typeList.setAdapter(typeAdapter);
    }

    /**
     * 调整装备
     */
    private void setupEquipmentList() {
        // packViewMap is rebuilt as cells bind, so positions recorded for an earlier adapter are
        // dropped.
        packViewMap.clear();
        // Four cells per row; with the padding in loadPacks, a short backpack still fills three
        // rows of four.
        equipmentList.setLayoutManager(new GridLayoutManager(mContext, 4));
        packAdapter = new CommonAdapter<ZbPackBean.ListBean>(mContext, R.layout.layout_charm_item, packList) {
            @Override
            public void convert(ViewHolder holder, ZbPackBean.ListBean bean, int position) {
                ImageView imageView = holder.getView(R.id.iv_item_equipment);
                // Recorded on every bind, so the map holds the view most recently bound at this
                // position.
                packViewMap.put(position, imageView);
                RoundFrameLayout roundFrameLayout = holder.getView(R.id.rfl_mask);
                // 处理选择状态
                if (selectedIndex == position) {
                    // The mask marks the selected or dragged cell. It depends only on
                    // selectedIndex, so a cell changes only when it is rebound.
                    CommonHelper.setViewVisibility(roundFrameLayout, View.VISIBLE);
                } else {
                    CommonHelper.setViewVisibility(roundFrameLayout, View.GONE);
                }
                //设置图标
                int propId = bean.getProp_id();
                // Display data comes from the locally saved prop config, found by prop id. A
                // missing entry or empty icon clears the image, so a reused cell does not keep
                // another item's icon.
                ZbPropBean.ListBean zbEmoticonsConfListBean = SaveJsonUtil.getZBEmoticonsConfListBean(mContext, String.valueOf(propId));
                if (zbEmoticonsConfListBean != null && !TextUtils.isEmpty(zbEmoticonsConfListBean.getIcon())) {
                    GlideImageLoad.loadNormalNullPicture(mContext, zbEmoticonsConfListBean.getIcon(), imageView);
                } else {
                    imageView.setImageResource(0);
                }
                //设置佩戴状态
                ImageView alreadyWornSign = holder.getView(R.id.iv_item_equipment_sign_bg);
                StyleTextView alreadyWorn = holder.getView(R.id.stv_already_worn);
                // part_id above 0 means the entry is worn; loadPartProps(true) rewrites these ids
                // after each change.
                if (bean.getPart_id() > 0) {
                    CommonHelper.setViewVisibility(alreadyWornSign, View.VISIBLE);
                    CommonHelper.setViewVisibility(alreadyWorn, View.VISIBLE);
                } else {
                    CommonHelper.setViewVisibility(alreadyWornSign, View.GONE);
                    CommonHelper.setViewVisibility(alreadyWorn, View.GONE);
                }
                //设置星星
                RecyclerView st = holder.getView(R.id.rv_stellar);
                // One star per prop level; no star list is set when the config is missing.
                if (zbEmoticonsConfListBean != null) {
                    setupStellarList(st, zbEmoticonsConfListBean.getLevel());
                }
                //价值
                TextView valueText1 = holder.getView(R.id.tv_wearing_charm_value);
                // Entries with id 0 are the blank padding cells appended by loadPacks; they hide
                // the value text.
                if (bean.getId() == 0) {
                    //空位 隐藏
                    CommonHelper.setViewVisibility(valueText1, View.GONE);
                } else {
                    CommonHelper.setViewVisibility(valueText1, View.VISIBLE);
                    if (zbEmoticonsConfListBean != null) {
                        holder.setText(R.id.tv_wearing_charm_value, String.valueOf(zbEmoticonsConfListBean.getValue()));
                    }
                }
                holder.setOnClickListener(R.id.iv_item_equipment_bg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the one captured when this cell was bound, and it is checked
                        // against packList again before use.
                        if (packViewMap.containsKey(position)) {
                            int curPosition = position;
                            if (curPosition > -1 && curPosition < packList.size()) {
                                selectedIndex = -1;
                                // The cell is remembered in lastSelectedIndex while selectedIndex
                                // is cleared, so the card opens with no mask; the wear button
                                // later restores the mask from lastSelectedIndex.
                                lastSelectedIndex = position;
                                resetSelection();
                                int partId = packList.get(position).getPart_id();
                                int propId = packList.get(position).getProp_id();
                                // The entry's own part_id is passed on: a part with a worn record
                                // gives a remove button, and one without gives a wear button.
                                showPartDetail(packViewMap.get(position), String.valueOf(partId), String.valueOf(propId), true);

                            }
                        }

                    }
                });
            }
        };
        equipmentList.setAdapter(packAdapter);
        equipmentList.setOnItemMoveListener(new DragRecyclerView.OnItemMoveListener() {
            @Override
            public void onDragStart(int position) {
                // 获取当前点击项的ImageView
                if (packViewMap.containsKey(position)) {
                    // Starting a drag opens the card for the dragged entry, as a tap would; the
                    // first onMove then removes it through resetSelection.
                    if (position < packList.size()) {
                        int partId = packList.get(position).getPart_id();
                        int propId = packList.get(position).getProp_id();
                        showPartDetail(packViewMap.get(position), String.valueOf(partId), String.valueOf(propId), true);
                    }
                }

            }

            @Override
            public void onDragEnd(int position) {
                // Clears highlights and the card first; selectedIndex goes to -1 so the grid drops
                // the drag mask.
                selectedIndex = -1;
                resetSelection();

                // position is the dragged cell. Its pack id becomes selectedItemId, and each of
                // its allowed part ids is hit-tested at the last drag point (moveX, moveY) against
                // that part view's current screen position.
                if (position < packList.size()) {
                    selectedItemId = packList.get(position).getId();
                    String propId = String.valueOf(packList.get(position).getProp_id());
                    ZbPropBean.ListBean zbEmoticonsConfListBean = SaveJsonUtil.getZBEmoticonsConfListBean(mContext, propId);
                    partMatched = false;
                    if (zbEmoticonsConfListBean != null && zbEmoticonsConfListBean.getPart_ids() != null) {
                        //拖拽到哪个部位
                        for (Integer id : zbEmoticonsConfListBean.getPart_ids()) {
                            if (partViewMap != null && partViewMap.containsKey(String.valueOf(id))) {
                                ImageView imageView = partViewMap.get(String.valueOf(id));
                                int[] location = new int[2];
                                imageView.getLocationOnScreen(location);
                                // 获取imageView在屏幕上的x坐标
                                int x = location[0];
                                // 获取imageView在屏幕上的y坐标
                                int y = location[1];
                                //人物单独处理
                                if (id == 15) {
                                    // Part 15 uses the role box, parts 11 to 14 the side-icon box,
                                    // and parts 1 to 10 the figure-slot box.
                                    partMatched = isOverPlayer(moveX, moveY, x, y);
                                } else {
                                    //拖拽到左侧装备
                                    if (id > 10) {
                                        partMatched = isOverSlot(moveX, moveY, x, y);
                                    } else {
                                        //拖拽到模特
                                        partMatched = isOverSlotAlt(moveX, moveY, x, y);
                                    }
                                }
                                // currentPartTag follows the part just tested, matched or not, so
                                // the setPartProp call below sends the part that matched.
                                currentPartTag = String.valueOf(id);
                            }
                            //穿上
                            if (partMatched) {
                                // Reset at once so the next allowed part is tested on its own; if
                                // the point lies in two allowed boxes, setPartProp is called once
                                // for each of them.
                                partMatched = false;
                                setPartProp(selectedItemId, currentPartTag);
                            }
                        }
                    }
                }
            }

            @Override
            public void onMove(int relativeX, int relativeY) {
                // 处理移动事件，记录位置并高亮槽位
                moveX = relativeX;
                moveY = relativeY;
                // The dragged cell's position comes from the drag list, so highlightSlot knows
                // which entry's part ids to compare and the grid masks that cell.
                selectedIndex = equipmentList.getmDragPosition();
                //重置槽位显示
                resetSelection();
                //显示拖拽区域
                if (selectedIndex > -1 && selectedIndex < packList.size()) {
                    // When the dragged entry's id is 15, the role layout is hidden; if the point
                    // is over the role box, only the role frame is lit and the slot checks below
                    // are skipped.
                    if (packList.get(selectedIndex).getId() == 15) {
                        //佩戴角色
                        CommonHelper.setViewVisibility(roleLayout, View.GONE); //隐藏原来的
                        if (isOverPlayer(relativeX, relativeY, roleX, roleY)) {
                            //显示槽位
                            highlightSlot(roleImage, roleFrame);
                            return;
                        }
                    }
                }
                //当前移动到某个槽位
                if (isOverSlot(relativeX, relativeY, equipOneX, equipOneY)) {
                    //显示槽位
                    highlightSlot(equipOneIcon, leftFrameOne);
                }
                // 检查位置2
                if (isOverSlot(relativeX, relativeY, equipTwoX, equipTwoY)) {
                    highlightSlot(equipTwoIcon, leftFrameTwo);
                }
                // 检查位置3
                if (isOverSlot(relativeX, relativeY, equipThreeX, equipThreeY)) {
                    highlightSlot(equipThreeIcon, leftFrameThree);
                }
                // 检查位置4
                if (isOverSlot(relativeX, relativeY, equipFourX, equipFourY)) {
                    highlightSlot(equipFourIcon, leftFrameFour);
                }
                // 检查位置1
                if (isOverSlotAlt(relativeX, relativeY, slot1X, slot1Y)) {
                    // The figure slots use isOverSlotAlt, whose box is sized by slotSize in both
                    // directions, while the side icons above use iconSize for width and height.
                    // Each check is independent, so overlapping boxes can light several frames in
                    // the same move.
                    highlightSlot(roleEquipOne, frameOne);
                }
                // 检查位置2
                if (isOverSlotAlt(relativeX, relativeY, slot2X, slot2Y)) {
                    highlightSlot(roleEquipTwo, frameTwo);
                }
                // 检查位置3
                if (isOverSlotAlt(relativeX, relativeY, slot3X, slot3Y)) {
                    highlightSlot(roleEquipThree, frameThree);
                }
                // 检查位置4
                if (isOverSlotAlt(relativeX, relativeY, slot4X, slot4Y)) {
                    highlightSlot(roleEquipFour, frameFour);
                }
                // 检查位置5
                if (isOverSlotAlt(relativeX, relativeY, slot5X, slot5Y)) {
                    highlightSlot(roleEquipFive, frameFive);
                }
                // 检查位置6
                if (isOverSlotAlt(relativeX, relativeY, slot6X, slot6Y)) {
                    highlightSlot(roleEquipSix, frameSix);
                }
                // 检查位置7
                if (isOverSlotAlt(relativeX, relativeY, slot7X, slot7Y)) {
                    highlightSlot(roleEquipSeven, frameSeven);
                }
                // 检查位置8
                if (isOverSlotAlt(relativeX, relativeY, slot8X, slot8Y)) {
                    highlightSlot(roleEquipEight, frameEight);
                }
                // 检查位置9
                if (isOverSlotAlt(relativeX, relativeY, slot9X, slot9Y)) {
                    highlightSlot(roleEquipNine, frameNine);
                }
                // 检查位置10
                if (isOverSlotAlt(relativeX, relativeY, slot10X, slot10Y)) {
                    highlightSlot(roleEquipTen, frameTen);
                }

            }
        });
    }

    /**
     * 设置亮星列表
     */
    public final void setupStellarList(RecyclerView recyclerView, int level) {
        // 准备数据（每个等级一个）
        List<String> dataList = new ArrayList<>();
        // One empty string per level, so level 3 gives three items and a level of 0 or less gives
        // none. The star look comes entirely from item_stellar_layout, so convert binds nothing.
        for (int i = 0; i < level; i++) {
            dataList.add("");
        }
        // 设置布局管理器为水平方向的LinearLayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        // A new layout manager and adapter are created on each call, and a call happens on each
        // bind of a grid cell that has config.
        recyclerView.setLayoutManager(layoutManager);
        // 设置适配器
        CommonAdapter stellarAdapter = new CommonAdapter<String>(mContext, R.layout.item_stellar_layout, dataList) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {

            }
        };
        recyclerView.setAdapter(stellarAdapter);
    }

    /**
     * 高亮槽位
     */
    public final void highlightSlot(ImageView slot, RoundFrameLayout frame) {
        //当前移动到某个槽位
        if (selectedIndex > -1 && selectedIndex < packList.size()) {
            // Acts only while selectedIndex points into packList. The slot's tag is compared as
            // text with the item's allowed part ids; the frame turns green if it matches and red
            // otherwise. As a side effect this sets currentPartTag and partMatched, which
            // onDragEnd later overwrites. A padding placeholder has no part ids and matches no slot.
            int propId = packList.get(selectedIndex).getProp_id();
            // Config is looked up by the selected entry's prop id; its part id list is copied, or
            // replaced by an empty list when absent.
            ZbPropBean.ListBean zbEmoticonsConfListBean = SaveJsonUtil.getZBEmoticonsConfListBean(mContext, String.valueOf(propId));
            List<Integer> intList = zbEmoticonsConfListBean.getPart_ids() != null ? new ArrayList<>(zbEmoticonsConfListBean.getPart_ids()) : new ArrayList<>();
            //当前槽位
            currentPartTag = slot.getTag().toString();
            partMatched = false;
            //符合标记更新
            for (Integer i : intList) {
                if (currentPartTag.equals(String.valueOf(i))) {
                    partMatched = true;
                }
            }
            if (frame != null) {
                CommonHelper.setViewVisibility(frame, View.VISIBLE);
                if (partMatched) {
                    frame.getDelegate().setBackgroundColor(mContext.getColor(R.color.color_green50));
                } else {
                    frame.getDelegate().setBackgroundColor(mContext.getColor(R.color.color_red50));
                }
            }

        }

    }

    /**
     * 判断是否在左侧装备槽内
     */
    public final boolean isOverSlot(int relativeX, int relativeY, int slotX, int slotY) {
        // Hit box for a side icon, measured from its top-left corner; a keyboard height above 150
        // px, as reported by the drag list, shifts the box down. With slotSize 100, iconSize 80
        // and the icon at (50, 400), x runs from -38 to 144.4 in both cases, and y runs from 400
        // to 560 without the keyboard and from 480 to 610 with it.
        if (equipmentList.getBottomKeyboardHeight() > 150) {
            // 显示了软键盘
            return relativeX > slotX - slotSize * 0.88
                    && relativeX < slotX + iconSize * 1.18
                    && relativeY > slotY + slotSize * 0.8
                    && relativeY < slotY + 2 * iconSize + slotSize * 0.5;
        } else {
            // 隐藏了
            return relativeX > slotX - slotSize * 0.88
                    && relativeX < slotX + iconSize * 1.18
                    && relativeY > slotY
                    && relativeY < slotY + 2 * iconSize;
        }
    }

    /**
     * 判断是否在人物装备槽内
     */
    public final boolean isOverSlotAlt(int relativeX, int relativeY, int slotX, int slotY) {
        // Hit box for a figure slot, sized only by slotSize. With slotSize 100 and the slot at
        // (200, 300), x runs from 112 to 318, and y runs from 300 to 548 without the keyboard and
        // from 380 to 585 with it.
        if (equipmentList.getBottomKeyboardHeight() > 150) {
            // 显示了软键盘
            return relativeX > slotX - slotSize * 0.88
                    && relativeX < slotX + slotSize * 1.18
                    && relativeY > slotY + slotSize * 0.8
                    && relativeY < slotY + slotSize * 2.85;
        } else {
            //隐藏
            return relativeX > slotX - slotSize * 0.88
                    && relativeX < slotX + slotSize * 1.18
                    && relativeY > slotY
                    && relativeY < slotY + slotSize * 2.48;
        }

    }

    /**
     * 判断是否在人物内
     */
    public final boolean isOverPlayer(int relativeX, int relativeY, int roleX, int roleY) {
        // Role box built from roleX/roleY and the measured role size, widened by slotSize to the
        // left and by half a slot to the right, with no keyboard adjustment. With roleX 300, width
        // 400 and slotSize 100, it accepts x from 200 to 750.
        return relativeX > roleX - slotSize
                && relativeX < roleX + roleWidth + (slotSize * 0.5)
                && relativeY > roleY
                && relativeY < roleY + roleHeight;
    }


    /**
     * 将一个View移动并缩放到另一个View的位置
     *
     * @param viewToMove   要移动的View
     * @param targetView   持有目标位置的View
     * @param targetScale  目标缩放比例 (例如: 0.5f 为缩小50%)
     * @param durationInMs 动画持续时间 (毫秒)
     */
    public final void animateToSlot(View viewToMove, View targetView, float targetScale, long durationInMs) {
        // --- 步骤 1: 获取位置信息 ---
        // 获取两个视图在屏幕上的绝对位置
        final int[] startLocation = new int[2];   // 目标view的位置
        targetView.getLocationOnScreen(startLocation);
        final int[] endLocation = new int[2];     // 要移动的view的位置
        viewToMove.getLocationOnScreen(endLocation);
        final int[] containerLoc = new int[2];    // 容器的位置
        ((View) viewToMove.getParent()).getLocationOnScreen(containerLoc);
        // --- 步骤 2: 计算动画所需的 X 和 Y ---
        float valueX = startLocation[0];
        // The horizontal offset is the target's absolute screen x, added to the current
        // translation. The vertical offset is the target's y minus the moving view's y minus its
        // parent's y.
        float valueY = (startLocation[1] - endLocation[1] - containerLoc[1]);

        // --- 补偿缩放导致的位移 ---
        // 按缩放比例补偿两个视图中心点的高度差
        float offsetX_of_corner = valueX;
        // Adds half the height difference of the two views, scaled by targetScale; the line after
        // halves the total and adds the current translationY. For target y 1800, view y 600,
        // parent y 100, heights 200 and 100 and scale 0.5: 1100 + 25 = 1125, halved to 562.5, plus
        // the existing translation.
        float offsetY_of_corner = valueY + ((targetView.getHeight() / 2f) - (viewToMove.getHeight() / 2f)) * targetScale;

        float animationValueX = offsetX_of_corner;
        float animationValueY = (float) (viewToMove.getTranslationY() + offsetY_of_corner * 0.5);
        Log.d("moveAndScaleView:", "valueY=" + animationValueY);
        // durationInMs sets how long the move and scale take; the animation starts at once, with
        // no start delay.
        viewToMove.animate()
                .translationX(viewToMove.getTranslationX() + animationValueX)
                .translationY(animationValueY)
                .scaleX(targetScale)
                .scaleY(targetScale)
                .setDuration(durationInMs)
                .setInterpolator(new AccelerateDecelerateInterpolator()) // 可自定义插值器
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // 动画开始时的回调

                        Log.d("Animation", "移动缩放动画开始");
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // 动画结束时的回调
                        Log.d("Animation", "移动缩放动画结束");
                        // 让View消失
                        CommonHelper.setViewVisibility(viewToMove, View.GONE);
                        // Once the view is hidden, a page-1 backpack reload follows 1800 ms later;
                        // with several rewards, each animation schedules its own reload.
                        viewToMove.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //刷新
                                loadPacks(1, modelId, HttpResult.HttpResultLoadState.REFRESH);
                            }
                        }, 1800);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // 动画被取消时的回调
                        Log.d("Animation", "移动缩放动画取消");
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // 动画重复时的回调（由于未设置重复次数，通常不会被调用）
                        Log.d("Animation", "移动缩放动画重复");
                    }
                })
                .start();
    }


    /**
     * 获取背包
     */
    public final void loadPacks(int page, int modelId, HttpResult.HttpResultLoadState loadState) {
        // A page-1 request turns load-more back on and clears the no-more-data state before
        // sending, so an earlier end of list does not block the new one.
        if (page == 1) {
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.resetNoMoreData();
            }
        }
        if (repository != null) {
            // The result arrives in the callbacks below; only onSuccess touches the list, and both
            // callbacks settle the refresh layout's footer.
            repository.getZbPackList(page, modelId, new AppApiRepository.ResultCallback<BaseBean<ZbPackBean>>() {
                @Override
                public void onError(ApiException e) {
                    showToast(e.getDisplayMessage());
                    // A failed first load or refresh turns load-more off entirely; a failed later
                    // page only ends the footer's loading state.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD
                            || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        if (refreshLayout != null) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    } else {
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                        }
                    }
                }

                @Override
                public void onSuccess(BaseBean<ZbPackBean> result) {
                    // Code 0 is the success case; any other code only settles the footer and
                    // leaves the list as it was.
                    if (result.getCode() == 0) {
                        if (result.getData() != null && result.getData().getList() != null && !result.getData().getList().isEmpty()) {
                            //更新总价值
                            totalCharm = result.getData().getTotal();
                            totalCharmText.setText(mContext.getString(R.string.total_value_colon_s, String.valueOf(totalCharm)));
                            //更新数据
                            if (page == 1) {
                                // Page 1 replaces the list and resets PAGE, while any other page
                                // appends and advances PAGE by one, so load-more asks for PAGE + 1
                                // next. Pages 1, 2 and 3 loaded in order leave PAGE at 3.
                                PAGE = 1;
                                packList.clear();
                            } else {
                                PAGE++;
                            }
                            packList.addAll(result.getData().getList());
                            if (result.getData().isMore()) {
                                //有更多
                                if (refreshLayout != null) {
                                    refreshLayout.finishRefresh();
                                    refreshLayout.finishLoadMore();
                                }
                            } else {
                                //没有更多
                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD
                                        || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                    if (refreshLayout != null) {
                                        // When a first load or refresh is already the last page,
                                        // the footer stops following the content.
                                        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                                    }
                                }

                            }
                            if (equipmentList != null) {
                                // The drag list is handed the same packList object after each
                                // change.
                                equipmentList.setList(packList);
                            }
                        } else {
                            // An empty page leaves packList as it was; for a first load or refresh
                            // it also ends the refresh and turns load-more off.
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD
                                    || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                if (refreshLayout != null) {
                                    refreshLayout.finishRefresh();
                                    refreshLayout.setEnableLoadMore(false);

                                }
                            } else {
                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        }
                        // The list is padded with blank entries up to 12 cells, three rows of
                        // four, so 5 real entries get 7 blanks. Blanks are made with the
                        // no-argument constructor, and the cell binding hides the value for id 0.
                        if (packList != null && packList.size() < 12) {
                            //不足12个时补空位
                            int needAddCount = 12 - packList.size();
                            for (int i = 0; i < needAddCount; i++) {
                                packList.add(new ZbPackBean.ListBean());
                            }
                        }
                        // Reward ids are replaced only when the response carries a non-empty list,
                        // so an empty list keeps the earlier ids for the reward dialog.
                        if (result.getData() != null && result.getData().getSend_prop_ids() != null
                                && result.getData().getSend_prop_ids().size() > 0) {
                            sendPropIds.clear();
                            sendPropIds.addAll(result.getData().getSend_prop_ids());
                        }
                    } else {
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD
                                || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                                refreshLayout.setEnableLoadMore(false);
                            }
                        } else {
                            if (refreshLayout != null) {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }
                    if (packAdapter != null) {
                        packAdapter.notifyDataSetChanged();
                        if (equipmentList != null && page == 1) {
                            // The scroll back to the top is posted 100 ms later so it runs after
                            // the adapter change. Only a first page scrolls; load-more keeps the
                            // position.
                            equipmentList.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    equipmentList.scrollToPosition(0);
                                }
                            }, 100);
                        }
                    }
                    // Reached on every successful response, whatever its code; a failed request
                    // does not set it.
                    modelSwitchReady = true;
                }
            });
        }
    }

    /**
     * 穿戴装备
     */
    public final void setPartProp(int packId, String partId) {
        // packId is the backpack entry id and partId the target part's id string. On a true
        // status, the wearing text shows the returned number, the selection is cleared, and
        // loadPartProps(true) redraws the parts and reorders the grid; a false status changes
        // nothing.
        if (repository != null) {
            repository.setZbPartProp(packId, partId, new AppApiRepository.ResultCallback<BaseBean<Integer>>() {
                @Override
                public void onSuccess(BaseBean<Integer> result) {
                    if (result.isStatu()) {
                        wearingCharmText.setText(String.valueOf((result.getData())));
                        //清空
                        selectedIndex = -1;
                        resetSelection();
                        //刷新部位
                        loadPartProps(true);
                    }
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }

    }

    /**
     * 解除装备
     */
    public final void unloadPartProp(int itemId) {
        // Same flow as setPartProp, for unequipping: the response message is shown as a toast,
        // then the parts are reloaded, which also recomputes the wearing value.
        if (repository != null) {
            repository.removeZbPartProp(itemId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> result) {
                    if (result.isStatu()) {
                        WKToast.show(result.getMsg());
                        //清空
                        selectedIndex = -1;
                        resetSelection();
                        //刷新部位
                        loadPartProps(true);
                    }
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }

    }


    /**
     * 设置模型以及模型level
     */
    public final void loadZbCfg() {
        // Rebuilds the tabs with a synthetic "all" model first (id 0, the localised "all" string,
        // every part id), followed by the server models. modelMap is built from the server models
        // only, keyed by id string, and levelMap is keyed by level.
        if (repository != null) {
            repository.getZbCfgAll(new AppApiRepository.ResultCallback<BaseBean<ZbCfgAllBean>>() {
                @Override
                public void onSuccess(BaseBean<ZbCfgAllBean> result) {
                    if (result.isStatu() && result.getData() != null) {
                        //设置模型
                        if (result.getData().getModels() != null) {
                            modelList.clear();
                            modelList.add(new ZbCfgAllBean.ModelsBean(0, mContext.getString(R.string.all), "", allPartIds));
                            modelList.addAll(result.getData().getModels());
                            if (typeAdapter != null) {
                                typeAdapter.notifyDataSetChanged();
                            }
                            modelMap.clear();
                            for (ZbCfgAllBean.ModelsBean bean : result.getData().getModels()) {
                                String key = String.valueOf(bean.getId());
                                modelMap.put(key, bean);
                            }
                        }
                        //设置等级
                        if (result.getData().getLevels() != null) {
                            levelMap.clear();
                            for (ZbCfgAllBean.LevelsBean bean : result.getData().getLevels()) {
                                String key = String.valueOf(bean.getLevel());
                                levelMap.put(key, bean);
                            }
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }

    }

    /**
     * 设置部位
     */
    public final void loadPartProps(boolean isUpdate) {
        // isUpdate false, used for the first load, only draws the worn icons; true also rewrites
        // part_id on every backpack entry and moves worn entries to the front of the grid.
        if (repository != null) {
            repository.getZbPartPropDetail(assetId, new AppApiRepository.ResultCallback<BaseBean<List<ZbPartPropDetailBean>>>() {
                @Override
                public void onSuccess(BaseBean<List<ZbPartPropDetailBean>> result) {
                    if (result.isStatu()) {
                        //1.清空装备
                        resetEquipmentImages();
                        // Placeholders have already been restored just above, even when the
                        // response data turns out to be null.
                        if (result.getData() != null) {
                            // wornItemIds maps each part id string to its worn record's id;
                            // showPartDetail reads it to choose between wear and remove.
                            wornItemIds.clear();
                            partPropList.clear();
                            partPropList.addAll(result.getData());
                            int wornCharmValue = 0;
                            // Clearing every part_id first means only entries still worn in this
                            // response keep the worn badge.
                            if (isUpdate) {
                                for (ZbPackBean.ListBean packBean : packList) {
                                    packBean.setPart_id(0);
                                }
                            }
                            //2.循环穿戴
                            for (ZbPartPropDetailBean bean : partPropList) {
                                wornItemIds.put(String.valueOf(bean.getPart_id()), bean.getId());
                                ZbPropBean.ListBean zbEmoticonsConfListBean = SaveJsonUtil.getZBEmoticonsConfListBean(mContext, String.valueOf(bean.getProp_id()));
                                //更新价值
                                wornCharmValue += zbEmoticonsConfListBean.getValue();
                                // Parts 1 to 10 are the figure slots and 11 to 14 the side icons,
                                // drawn rounded with radius 12; part 15 draws the full picture
                                // into the role image. Other part ids draw nothing but still add
                                // to the worn value.
                                switch (bean.getPart_id()) {
                                    case 1:
                                        GlideImageLoad.loadInRound(mContext, zbEmoticonsConfListBean.getIcon(), roleEquipOne, 12);
                                        break;
                                    case 2:
                                        GlideImageLoad.loadInRound(mContext, zbEmoticonsConfListBean.getIcon(), roleEquipTwo, 12);
                                        break;
                                    case 3:
                                        GlideImageLoad.loadInRound(mContext, zbEmoticonsConfListBean.getIcon(), roleEquipThree, 12);
                                        break;
                                    case 4:
                                        GlideImageLoad.loadInRound(mContext, zbEmoticonsConfListBean.getIcon(), roleEquipFour, 12);
                                        break;
                                    case 5:
                                        GlideImageLoad.loadInRound(mContext, zbEmoticonsConfListBean.getIcon(), roleEquipFive, 12);
                                        break;
                                    case 6:
                                        GlideImageLoad.loadInRound(mContext, zbEmoticonsConfListBean.getIcon(), roleEquipSix, 12);
                                        break;
                                    case 7:
                                        GlideImageLoad.loadInRound(mContext, zbEmoticonsConfListBean.getIcon(), roleEquipSeven, 12);
                                        break;
                                    case 8:
                                        GlideImageLoad.loadInRound(mContext, zbEmoticonsConfListBean.getIcon(), roleEquipEight, 12);
                                        break;
                                    case 9:
                                        GlideImageLoad.loadInRound(mContext, zbEmoticonsConfListBean.getIcon(), roleEquipNine, 12);
                                        break;
                                    case 10:
                                        GlideImageLoad.loadInRound(mContext, zbEmoticonsConfListBean.getIcon(), roleEquipTen, 12);
                                        break;
                                    case 11:
                                        GlideImageLoad.loadInRound(mContext, zbEmoticonsConfListBean.getIcon(), equipOneIcon, 12);
                                        break;
                                    case 12:
                                        GlideImageLoad.loadInRound(mContext, zbEmoticonsConfListBean.getIcon(), equipTwoIcon, 12);
                                        break;
                                    case 13:
                                        GlideImageLoad.loadInRound(mContext, zbEmoticonsConfListBean.getIcon(), equipThreeIcon, 12);
                                        break;
                                    case 14:
                                        GlideImageLoad.loadInRound(mContext, zbEmoticonsConfListBean.getIcon(), equipFourIcon, 12);
                                        break;
                                    case 15:
                                        GlideImageLoad.loadNormalPicture(mContext, zbEmoticonsConfListBean.getIcon(), roleImage);
                                        break;
                                    default:
                                        break;
                                }
                                // Runs once per worn record, moving the matching entry to the
                                // front, so the record handled last ends up first: records A then
                                // B give B, A, then the rest in their old order.
                                if (isUpdate) {
                                    //将已穿戴的移到前面
                                    List<ZbPackBean.ListBean> otherList = new ArrayList<>();
                                    List<ZbPackBean.ListBean> wornList = new ArrayList<>();
                                    for (ZbPackBean.ListBean packBean : packList) {
                                        if (bean.getId() == packBean.getId()) {
                                            packBean.setPart_id(bean.getPart_id());
                                            wornList.add(packBean);
                                        } else {
                                            otherList.add(packBean);
                                        }
                                    }
                                    wornList.addAll(otherList);
                                    packList.clear();
                                    packList.addAll(wornList);
                                    equipmentList.setList(packList);
                                }
                            }
                            // The sum of all worn items' values, replacing the number setPartProp
                            // wrote from its response.
                            wearingCharmText.setText(String.valueOf(wornCharmValue));
                            // The selection index is dropped because the reorder may have moved
                            // the entry it pointed at.
                            selectedIndex = -1;
                            if (isUpdate && packAdapter != null) {
                                packAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }

    }

    /**
     * Opens the detail card for a prop beside the given view. propId "0" means whatever is worn on
     * partId; if nothing is found or the prop has no config, nothing happens and any open card
     * stays.
     */
    public final void showPartDetail(View view, String partId, String propId, boolean canClick) {
        if ("0".equals(propId)) {
            if (partPropList != null) {
                propId = "0";
                // If several records share the part, the last one in partPropList wins.
                for (ZbPartPropDetailBean bean : partPropList) {
                    if (String.valueOf(bean.getPart_id()).equals(partId)) {
                        propId = String.valueOf(bean.getProp_id());
                    }
                }
            } else {
                propId = "0";
            }
        }
        if (!"0".equals(propId)) {
            ZbPropBean.ListBean zbEmoticonsConfListBean = SaveJsonUtil.getZBEmoticonsConfListBean(mContext, propId);
            if (zbEmoticonsConfListBean != null && zbEmoticonsConfListBean.getId() != 0) {
                removeFloatingView();
                // wornItemId is set only when canClick is true and the part has a worn record; it
                // decides whether the card's button wears or removes.
                wornItemId = 0;
                if (canClick) {
                    if (wornItemIds.containsKey(partId)) {
                        wornItemId = wornItemIds.get(partId);
                    }
                }
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT);
                // 获取目标view的位置
                int[] location = new int[2];
                // The card is placed away from the screen edge nearest the view. In the lower half
                // it is anchored to the bottom edge, ending at the view's top; in the right half
                // it is anchored to the right edge, ending at the view's centre.
                view.getLocationOnScreen(location);
                int halfIconWidth = (int) (0.5 * view.getWidth());
                int halfIconHeight = (int) (0.5 * view.getHeight());
                // 获取view在屏幕上的x坐标
                int iconx = location[0];
                // 获取view在屏幕上的y坐标
                int icony = location[1];
                int screenWidth = ScreenUtils.getScreenWidth(mContext);
                int screenHeight = ScreenUtils.getScreenHeight(mContext);
                int halfScreenWidth = (int) (0.5 * screenWidth);
                int halfScreenHeight = (int) (0.5 * screenHeight);
                //判断显示位置
                if (halfScreenHeight < icony) {
                    //下边,上移
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                } else {
                    layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                    //上边
                }
                if (halfScreenWidth < iconx) {
                    //右边,左移
                    layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                } else {
                    //左边,右移
                    layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                }
                // On a 1080×2400 screen, a 100×100 view at (800, 1500) lies below 1200 and right
                // of 540, giving bottomMargin 900 and rightMargin 1080 - 800 - 50 = 230. A view at
                // (100, 300) gets topMargin 350 and leftMargin 150.
                if (halfScreenHeight < icony) {
                    layoutParams.bottomMargin = screenHeight - icony;
                } else {
                    layoutParams.topMargin = icony + halfIconHeight;
                }
                if (halfScreenWidth < iconx) {
                    layoutParams.rightMargin = screenWidth - iconx - halfIconWidth;
                } else {
                    layoutParams.leftMargin = iconx + halfIconWidth;
                }

                // Inflated without a parent; the constraints computed above are supplied when the
                // card is added to contentLayout.
                floatingView = LayoutInflater.from(mContext).inflate(R.layout.dialog_charm_asset_detail_layout, null);
                ConstraintLayout constraintLayout = floatingView.findViewById(R.id.cl_dialog);
                // Consuming touches on the card keeps them from reaching contentLayout's touch
                // listener, which would otherwise close the card.
                constraintLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        //拦截事件
                        return true;
                    }
                });
                ImageView close = floatingView.findViewById(R.id.iv_close);
                // Close and the wear/remove button reach this activity's onClick through their ids
                // iv_close and tv_remove.
                close.setOnClickListener(this);
                //价值
                TextView valueText = floatingView.findViewById(R.id.tv_equipment_value);
                //图标
                ImageView icon = floatingView.findViewById(R.id.iv_equipment_icon);
                //名称
                TextView nameText = floatingView.findViewById(R.id.tv_equipment_name);
                //等级
                TextView leverText = floatingView.findViewById(R.id.tv_equipment_level);
                //简介
                TextView briefText = floatingView.findViewById(R.id.tv_equipment_brief);
                //移除和穿戴
                TextView removeText = floatingView.findViewById(R.id.tv_remove);
                removeText.setOnClickListener(this);
                CommonHelper.setViewVisibility(removeText, View.VISIBLE);
                //设置文字
                if (wornItemId == 0) {
                    removeText.setText(mContext.getString(R.string.wear));
                } else {
                    removeText.setText(mContext.getString(R.string.remove));
                }
                //设置内容
                valueText.setText(String.valueOf(zbEmoticonsConfListBean.getValue()));
                //设置图标
                if (!TextUtils.isEmpty(zbEmoticonsConfListBean.getIcon())) {
                    GlideImageLoad.loadInRound(mContext, zbEmoticonsConfListBean.getIcon(), icon, 12);
                }
                //设置名称
                String name = zbEmoticonsConfListBean.getName();
                // Name, model and level each prefer the entry for the current language code and
                // fall back to the prop's own text.
                String lang = AppUtil.LanguageCode(mContext);
                if (zbEmoticonsConfListBean.getName_list() != null) {
                    if (zbEmoticonsConfListBean.getName_list().containsKey(lang)) {
                        name = zbEmoticonsConfListBean.getName_list().get(lang);
                    }
                }
                nameText.setText(name);
                //设置等级
                String model = zbEmoticonsConfListBean.getModel_name();
                // Model and level names are looked up in the maps from loadZbCfg; before that
                // config has loaded, the prop's own names are used.
                String modelKey = String.valueOf(zbEmoticonsConfListBean.getModel_id());
                if (modelMap != null && modelMap.containsKey(modelKey)) {
                    ZbCfgAllBean.ModelsBean modelsBean = modelMap.get(modelKey);
                    if (modelsBean != null) {
                        Map<String, String> map = modelsBean.getName_list();
                        if (map != null) {
                            if (map.containsKey(lang)) {
                                model = map.get(lang);
                            }
                        }
                    }
                }
                String levelk = String.valueOf(zbEmoticonsConfListBean.getLevel());
                String level = zbEmoticonsConfListBean.getLevel_name();
                if (levelMap != null && levelMap.containsKey(levelk)) {
                    ZbCfgAllBean.LevelsBean levelsBean = levelMap.get(levelk);
                    if (levelsBean != null) {
                        Map<String, String> map = levelsBean.getName_list();
                        if (map != null) {
                            if (map.containsKey(lang)) {
                                level = map.get(lang);
                            }
                        }
                    }
                }
                // The separator is one character, so the colour span starts at model.length() + 1.
                // With model "Hat" and level "Gold", the text is "Hat·Gold" and characters 4 to 8
                // are coloured.
                String text = model + "·" + level;
                // Everything up to addView sits inside the try, so an exception here, for example
                // Color.parseColor rejecting the level colour, means the card is not added.
                try {
                    // 获取开始位置和结束位置
                    int start = model.length() + 1;
                    int end = text.length();
                    // 创建 SpannableString
                    SpannableString spannableString = new SpannableString(text);
                    int color;
                    // An empty level colour falls back to the color_f98439 resource.
                    if (TextUtils.isEmpty(zbEmoticonsConfListBean.getLevel_color())) {
                        color = mContext.getColor(R.color.color_f98439);
                    } else {
                        color = Color.parseColor(zbEmoticonsConfListBean.getLevel_color());
                    }
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                    spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // 设置到 TextView 中
                    leverText.setText(spannableString);
                    //设置简介
                    String brief = zbEmoticonsConfListBean.getBrief();
                    if (zbEmoticonsConfListBean.getBrief_list() != null) {
                        if (zbEmoticonsConfListBean.getBrief_list().containsKey(lang)) {
                            brief = zbEmoticonsConfListBean.getBrief_list().get(lang);
                        }
                    }
                    briefText.setText(brief);
                    contentLayout.addView(floatingView, layoutParams);
                } catch (Exception e) {

                }
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the first-use dialog if the screen closes within its 1000 ms delay; the repository
        // observer is removed only when initData has created the repository.
        warnHandler.removeCallbacksAndMessages(null);
        if (repository != null) {
            getLifecycle().removeObserver(repository);
        }
    }
}
