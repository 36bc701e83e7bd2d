/*
 * Shows a diamond top-up sheet and runs the purchase through Google Play Billing. loadData fetches
 * the package list, gives each package a display type and fills two lists: a two-row horizontal
 * grid of packages and a vertical list of offer date labels with countdowns. The recharge button
 * creates a server trade order and stores its orderSn and googleGoodsTag. It then queries the Play
 * product and launches the billing flow. Purchases from purchasesUpdatedListener, or found again
 * in onResume, are consumed and then verified with the server through rechargeSuccess, which reads
 * those two stored fields. On success the local balance is raised and the sheet closes.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import app.social.AppApiRepository;

import cn.iwgang.countdownview.CountdownView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.RechargeTradeBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.RechargeBean;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.Util;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.core.BillingManager;
import app.core.TextFormatUtil;

import androidx.core.content.ContextCompat;
import org.greenrobot.eventbus.Subscribe;
import com.android.billingclient.api.BillingClientStateListener;

/**
 * 这是充值钻石收银台的弹窗页面，目前走的是Google的支付
 */
public class MineRechargeGemDialogActivity extends BaseAsyncActivity implements View.OnClickListener {
    private SharedManager sharedManager;
    private AppApiRepository rechargeApi;
    private TextView gems;
    private WkRelativeLayout stateLayout;
    private TextView gemAdditionalFees;
    /**
     * Read from the "bHideBg" extra. When true the background stays transparent; otherwise
     * initView dims it after an 800 ms delay.
     */
    private boolean hideBg = false;
    /**
     * Read from the "type" extra. initView maps 1 to 5 to their own tip prefixes, and any other
     * value to the default tip.
     */
    private int rechargeType;
    /**
     * Diamond amount from the "propDiamond" extra. initView shows this amount minus the stored
     * balance in the tip line.
     */
    private long propDiamond;
    private long myDiamond;
    /**
     * Event id from the "eId" extra, passed unchanged to createRechargeTrade when an order is
     * made.
     */
    private String eventId;
    private View bgView;
    private RecyclerView recyclerView;
    private CommonAdapter<RechargeBean.RechargeListBean> adapter;
    /**
     * Backing list of the grid adapter. The adapter is built over this same list object, so
     * loadData changes it in place with clear and addAll instead of assigning a new list.
     */
    private List<RechargeBean.RechargeListBean> rechargeList = new ArrayList();
    private RecyclerView recyclerView_dayEndTime;
    private CommonAdapter<RechargeBean.RechargeDayEndTimeListBean> adapter_dayEndTime;
    /**
     * One entry per distinct offer date label. loadData rebuilds it on a type-1 load, and the
     * second adapter is built over this same object.
     */
    private List<RechargeBean.RechargeDayEndTimeListBean> dayEndTimeList = new ArrayList();
    /**
     * The package the recharge button buys. loadData resets it to the first package after each
     * successful load, and a tap on a grid item replaces it.
     */
    private RechargeBean.RechargeListBean selectRechargeBean;
    /**
     * Server order number from the latest createRechargeTrade. rechargeSuccess sends it with every
     * purchase token it verifies, so only the most recent order is held.
     */
    private String orderSn;
    /**
     * Reset to 0 at the start of a type-1 load and set to the id of the last listed package after
     * each successful load.
     */
    private int lastRechargeId = 0;
    /**
     * Play product id of the latest order. It is sent for verification and also used to find the
     * package whose diamonds are credited locally.
     */
    private String googleGoodsTag;
    private BillingClient billingClient;
    private float price;
    /**
     * Set true only when billing setup finishes with response code 0, and false on disconnect.
     * launchPurchaseFlow reconnects first while it is false.
     */
    private boolean isBillingClientConnected = false;

    // Opens the full recharge page instead of this dialog; the extra arguments are unused.
    public static void start(Context context, int type, long propDiamond, long myDiamond) {
        MineRechargeGemActivity.launchRechargeWithToast(context, true);
    }

    // Opens the full recharge page instead of this dialog; the extra arguments are unused.
    public static void show(Context context, int type, long propDiamond, long myDiamond) {
        MineRechargeGemActivity.launchRechargeWithToast(context, true);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_mine_recharge_gem_dialog;
    }

    /**
     * Makes the bar adjust for the soft keyboard. It sets a white navigation bar with dark icons
     * only where dark navigation icons are supported.
     */
    @Override
    public void initImmersionBar() {
        this.mImmersionBar = ImmersionBar.with(this);
        this.mImmersionBar.keyboardEnable(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            this.mImmersionBar.navigationBarColor(R.color.white);
            this.mImmersionBar.navigationBarDarkIcon(true);
        }
        this.mImmersionBar.init();
    }

    /**
     * Reads the intent extras, registers for EventBus events and attaches the repository to the
     * activity lifecycle. onDestroy undoes both registrations. initView reads sharedManager and
     * rechargeType, which are set here.
     */
    @Override
    public void initData(Bundle bundle) {
        EventBusUtils.register(this);
        this.rechargeApi = new AppApiRepository();
        getLifecycle().addObserver(this.rechargeApi);
        this.hideBg = getIntent().getBooleanExtra("bHideBg", false);
        // The default is the field's own value, which is 0 on a new instance.
        this.rechargeType = getIntent().getIntExtra("type", this.rechargeType);
        this.propDiamond = getIntent().getLongExtra("propDiamond", 0L);
        this.myDiamond = getIntent().getLongExtra("myDiamond", 0L);
        this.eventId = getIntent().getStringExtra("eId");
        this.sharedManager = SharedManager.getInstance(this.mContext);
        // Overwrites the stored balance with the extra, so a missing "myDiamond" extra stores 0.
        this.sharedManager.setDiamond(this.myDiamond);
        // Starts connecting with no product, so the client can already be ready when a purchase
        // starts or when onResume looks for pending purchases.
        initBilling();
    }

    @Override
    public void initView() {
        String tipPrefix;
        this.gems = (TextView) findViewById(R.id.tv_gem);
        this.gems.setText(TextFormatUtil.addThousandsSeparator(String.valueOf(this.sharedManager.getDiamond())));
        this.gemAdditionalFees = (TextView) findViewById(R.id.tv_gem_tip);
        String defaultTip = getString(R.string.txt_recharge_tip3);
        // Picks the tip prefix from rechargeType. For example, 3 gives txt_recharge_tip7, and 0 or
        // 9 give txt_recharge_tip3.
        switch (this.rechargeType) {
            case 1:
                tipPrefix = getString(R.string.txt_recharge_tip5);
                break;
            case 2:
                tipPrefix = getString(R.string.txt_recharge_tip6);
                break;
            case 3:
                tipPrefix = getString(R.string.txt_recharge_tip7);
                break;
            case 4:
                tipPrefix = getString(R.string.txt_recharge_tip8);
                break;
            case 5:
                tipPrefix = getString(R.string.txt_recharge_tip9);
                break;
            default:
                tipPrefix = defaultTip;
                break;
        }
        // Builds the tip line from the prefix, the shortfall, a diamond icon and a suffix.
        // Example: propDiamond 5000 with a stored balance of 1200 shows 3800 with thousands
        // separators.
        SpanUtils.with(this.gemAdditionalFees).append(tipPrefix + TextFormatUtil.addThousandsSeparator(String.valueOf(this.propDiamond - this.sharedManager.getDiamond()))).setForegroundColor(ContextCompat.getColor(this.mContext, R.color.color_4a4843)).appendImage(R.mipmap.icon_diamond1).append(getString(R.string.txt_recharge_tip4)).setForegroundColor(ContextCompat.getColor(this.mContext, R.color.color_4a4843)).create();
        this.stateLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
        this.stateLayout.setAllviewBackgroundColor(ContextCompat.getColor(this.mContext, R.color.transparent));
        // The retry button reloads from the start with the full-screen loading state.
        this.stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                MineRechargeGemDialogActivity.this.loadData(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        // Starts in the success state; the loadData call at the end of this method switches it to
        // loading.
        this.stateLayout.loadSuccess();
        initRecyclerView();
        initRecyclerView_DayEndTime();
        this.bgView = findViewById(R.id.view_bg);
        // With hideBg the background stays clear. Otherwise the dim is applied 800 ms later, and
        // the runnable checks isFinishing and isDestroyed because it can run after the sheet has
        // closed.
        if (this.hideBg) {
            this.bgView.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.transparent));
        } else {
            this.bgView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!MineRechargeGemDialogActivity.this.isFinishing() && !MineRechargeGemDialogActivity.this.isDestroyed() && MineRechargeGemDialogActivity.this.bgView != null) {
                        MineRechargeGemDialogActivity.this.bgView.setBackgroundColor(ContextCompat.getColor(MineRechargeGemDialogActivity.this.mContext, R.color.black50));
                    }
                }
            }, 800L);
        }
        // A tap on the dimmed background, the close icon or the recharge button is handled in
        // onClick.
        this.bgView.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_recharge).setOnClickListener(this);
        loadData(1, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    /**
     * Two spans with HORIZONTAL orientation make two rows that scroll sideways, so positions 0 and
     * 1 fill the first column, 2 and 3 the second, and so on.
     */
    private void initRecyclerView() {
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.mContext, 2, GridLayoutManager.HORIZONTAL, false));
        this.adapter = new CommonAdapter<RechargeBean.RechargeListBean>(this.mContext, R.layout.layout_mine_recharge_gem_dialog_item, this.rechargeList) {
            @Override
            public void onViewAttachedToWindow(ViewHolder viewHolder) {
                int bindingAdapterPosition = viewHolder.getBindingAdapterPosition();
                RechargeBean.RechargeListBean rechargeListBean = MineRechargeGemDialogActivity.this.rechargeList.get(bindingAdapterPosition);
                if (rechargeListBean.getEnd_time() > 0) {
                    updateCountdown((CountdownView) viewHolder.getView(R.id.cv_countdownView), (rechargeListBean.getEnd_time() * 1000) - System.currentTimeMillis());
                }
            }

            @Override
            public void onViewDetachedFromWindow(ViewHolder viewHolder) {
                CountdownView countdownView = (CountdownView) viewHolder.getView(R.id.cv_countdownView);
                if (countdownView != null) {
                    countdownView.stop();
                }
            }

            @Override
            public void convert(ViewHolder viewHolder, final RechargeBean.RechargeListBean rechargeListBean, final int position) {
                // Single selection: the first selected item found is cleared, this one is marked,
                // both positions are redrawn, and selectRechargeBean follows. Tapping the item
                // that is already selected changes nothing.
                viewHolder.setOnClickListener(R.id.fl_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!rechargeListBean.isbSelect()) {
                            // Deselect the previously selected item before selecting this one
                            for (int i = 0; i < MineRechargeGemDialogActivity.this.rechargeList.size(); i++) {
                                RechargeBean.RechargeListBean bean = MineRechargeGemDialogActivity.this.rechargeList.get(i);
                                if (bean.isbSelect()) {
                                    bean.setbSelect(false);
                                    notifyItemChanged(i);
                                    break;
                                }
                            }
                            rechargeListBean.setbSelect(true);
                            notifyItemChanged(position);
                            MineRechargeGemDialogActivity.this.selectRechargeBean = rechargeListBean;
                        }
                    }
                });
                // The type is set by loadData. Types 2 to 5 show a countdown to end_time, 1 shows
                // the first-recharge background without one, and 0 shows the plain label.
                int type = rechargeListBean.getType();
                String sendText = "";
                // Type 5 also shows the extra activity frame and centres the countdown with no
                // left margin.
                if (type == 5) {
                    viewHolder.setVisible(R.id.fl_activity, true);
                    viewHolder.setVisible(R.id.tv_preference, false);
                    viewHolder.setVisible(R.id.fl_shuangshiyi_activity, true);
                    CountdownView countdownView = (CountdownView) viewHolder.getView(R.id.cv_countdownView);
                    CommonHelper.setViewVisibility(countdownView, View.VISIBLE);
                    viewHolder.setVisible(R.id.tv_normal, false);
                    viewHolder.setBackgroundRes(R.id.fl_activity, R.mipmap.icon_shuangshiyi_bg3);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) countdownView.getLayoutParams();
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    layoutParams.leftMargin = 0;
                    updateCountdown(countdownView, rechargeListBean.getEnd_time() * 1000L - System.currentTimeMillis());
                } else if (type == 4) {
                    viewHolder.setVisible(R.id.fl_activity, true);
                    viewHolder.setVisible(R.id.tv_preference, false);
                    viewHolder.setVisible(R.id.fl_shuangshiyi_activity, false);
                    CountdownView countdownView = (CountdownView) viewHolder.getView(R.id.cv_countdownView);
                    CommonHelper.setViewVisibility(countdownView, View.VISIBLE);
                    viewHolder.setVisible(R.id.tv_normal, false);
                    viewHolder.setBackgroundRes(R.id.fl_activity, R.mipmap.icon_wanshengjie_bg2);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) countdownView.getLayoutParams();
                    layoutParams.gravity = Gravity.LEFT;
                    layoutParams.leftMargin = DensityUtil.dp2px(mContext, 32.0F);
                    updateCountdown(countdownView, rechargeListBean.getEnd_time() * 1000L - System.currentTimeMillis());
                } else if (type == 3) {
                    viewHolder.setVisible(R.id.fl_activity, true);
                    viewHolder.setVisible(R.id.tv_preference, false);
                    viewHolder.setVisible(R.id.fl_shuangshiyi_activity, false);
                    CountdownView countdownView = (CountdownView) viewHolder.getView(R.id.cv_countdownView);
                    CommonHelper.setViewVisibility(countdownView, View.VISIBLE);
                    viewHolder.setVisible(R.id.tv_normal, false);
                    viewHolder.setBackgroundRes(R.id.fl_activity, R.mipmap.icon_chongzhiyouhui_bg2);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) countdownView.getLayoutParams();
                    layoutParams.gravity = Gravity.LEFT;
                    layoutParams.leftMargin = DensityUtil.dp2px(mContext, 32.0F);
                    updateCountdown(countdownView, rechargeListBean.getEnd_time() * 1000L - System.currentTimeMillis());
                } else if (type == 2) {
                    viewHolder.setVisible(R.id.fl_activity, true);
                    viewHolder.setVisible(R.id.tv_preference, true);
                    viewHolder.setVisible(R.id.fl_shuangshiyi_activity, false);
                    CountdownView countdownView = (CountdownView) viewHolder.getView(R.id.cv_countdownView);
                    CommonHelper.setViewVisibility(countdownView, View.VISIBLE);
                    viewHolder.setVisible(R.id.tv_normal, false);
                    viewHolder.setBackgroundRes(R.id.fl_activity, R.mipmap.icon_chongzhitehui_bg2);
                    String dateStringFromFormat = DateUtil.getDateStringFromFormat(rechargeListBean.getBegin_time() * 1000L, "MM.dd");
                    String dateStringFromFormat2 = DateUtil.getDateStringFromFormat(rechargeListBean.getEnd_time() * 1000L, "MM.dd");
                    if (!TextUtils.isEmpty(dateStringFromFormat) && !TextUtils.isEmpty(dateStringFromFormat2)) {
                        dateStringFromFormat.equals(dateStringFromFormat2);
                    } else {
                        dateStringFromFormat = "";
                    }
                    // Only the begin date goes into the label. If either the begin or the end date
                    // formats to an empty string, the label argument is empty.
                    viewHolder.setText(R.id.tv_preference, MineRechargeGemDialogActivity.this.getString(R.string.s_preference, dateStringFromFormat));
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) countdownView.getLayoutParams();
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    layoutParams.leftMargin = 0;
                    updateCountdown(countdownView, rechargeListBean.getEnd_time() * 1000L - System.currentTimeMillis());
                } else if (type == 1) {
                    viewHolder.setVisible(R.id.fl_activity, true);
                    viewHolder.setVisible(R.id.tv_preference, false);
                    viewHolder.setVisible(R.id.fl_shuangshiyi_activity, false);
                    CommonHelper.setViewVisibility((CountdownView) viewHolder.getView(R.id.cv_countdownView), View.GONE);
                    viewHolder.setVisible(R.id.tv_normal, false);
                    viewHolder.setBackgroundRes(R.id.fl_activity, R.mipmap.icon_shouchongfuli_bg2);
                } else {
                    viewHolder.setVisible(R.id.fl_activity, false);
                    viewHolder.setVisible(R.id.tv_normal, true);
                }
                // oricnt is the base diamond count of the package.
                viewHolder.setText(R.id.tv_gem, String.valueOf(rechargeListBean.getOricnt()));
                boolean hasRose;
                // ext_send is parsed as a JSON object and each key is read as a prop id, with
                // entries joined by two spaces in key iteration order. Key 1001 becomes the
                // bonus-diamond text. Key 100027 is always named 玫瑰 and turns on the rose icon.
                // Any other key uses its stored prop name followed by x and the count. Example:
                // {"1001":50,"100027":3} gives the bonus text for 50, then 玫瑰x3.
                if (!TextUtils.isEmpty(rechargeListBean.getExt_send())) {
                    hasRose = false;
                    try {
                        // ext_send maps prop ids to bonus counts
                        JSONObject object = new JSONObject(rechargeListBean.getExt_send());
                        Iterator<String> iterator = object.keys();
                        if (iterator != null && iterator.hasNext()) {
                            sendText = "";
                            while (iterator.hasNext()) {
                                if (!TextUtils.isEmpty(sendText)) {
                                    sendText = sendText + "  ";
                                }
                                String key = iterator.next();
                                int propId = TypeConversionUtil.stringToInteger(key);
                                if (1001 == propId) {
                                    sendText = sendText + MineRechargeGemDialogActivity.this.getString(R.string.send_s_gem, "" + object.optInt(key));
                                    continue;
                                }
                                String propNameById = SaveJsonUtil.getPropNameById(mContext, propId);
                                if (propId == 100027) {
                                    hasRose = true;
                                    if (!"玫瑰".equals(propNameById)) {
                                        propNameById = "玫瑰";
                                    }
                                }
                                sendText = sendText + propNameById + "x" + object.optInt(key);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendText = MineRechargeGemDialogActivity.this.getString(R.string.send_s_gem, String.valueOf(rechargeListBean.getSendcnt()));
                    }
                    viewHolder.setText(R.id.tv_send, sendText);
                } else {
                    viewHolder.setText(R.id.tv_send, MineRechargeGemDialogActivity.this.getString(R.string.send_s_gem, String.valueOf(rechargeListBean.getSendcnt())));
                    hasRose = false;
                }
                // The rose and the other icon are exclusive, chosen by whether key 100027
                // appeared.
                viewHolder.setVisible(R.id.iv_meigui, hasRose);
                viewHolder.setVisible(R.id.iv_laba, !hasRose);
                // The price turns red when selected and grey otherwise, and is shown with an "RM "
                // prefix.
                viewHolder.setTextColor(R.id.tv_money, rechargeListBean.isbSelect() ? ContextCompat.getColor(mContext, R.color.color_d14953) : ContextCompat.getColor(mContext, R.color.color_95908a));
                viewHolder.setText(R.id.tv_money, "RM " + Util.formatMoneyNotUnit(String.valueOf(rechargeListBean.getPrice())));
                // The selected border is one colour for any activity type above 0 and another for
                // plain type 0. An unselected item has a transparent border.
                if (rechargeListBean.isbSelect()) {
                    if (rechargeListBean.getType() > 0) {
                        viewHolder.setBackgroundRes(R.id.view_select, R.drawable.shape_d14953_2stroke_0_solid_8radius_bg);
                    } else {
                        viewHolder.setBackgroundRes(R.id.view_select, R.drawable.shape_c2a38f_2stroke_0_solid_8radius_bg);
                    }
                } else {
                    viewHolder.setBackgroundColor(R.id.view_select, ContextCompat.getColor(mContext, R.color.transparent));
                }
                // Positions 0 and 1 form the first column and get the left spacer. Only the last
                // position gets the right spacer; with 7 items that is position 6.
                viewHolder.setVisible(R.id.view_left, position <= 1);
                viewHolder.setVisible(R.id.view_right, position == MineRechargeGemDialogActivity.this.rechargeList.size() - 1);
            }

            // A positive remaining time starts the countdown from that many milliseconds. Zero or
            // negative stops it and shows all zeros. Example: end_time 1000 s ahead of now starts
            // at 1,000,000 ms.
            public void updateCountdown(CountdownView countdownView, long j) {
                if (countdownView == null) {
                    return;
                }
                if (j > 0) {
                    countdownView.start(j);
                } else {
                    countdownView.stop();
                    countdownView.allShowZero();
                }
            }
        };
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * A vertical list with one row per offer date label, each counting down to the end_time stored
     * with that label.
     */
    public final void initRecyclerView_DayEndTime() {
        this.recyclerView_dayEndTime = (RecyclerView) findViewById(R.id.recyclerview_dayendtime);
        this.recyclerView_dayEndTime.setLayoutManager(new LinearLayoutManager(this.mContext));
        this.adapter_dayEndTime = new CommonAdapter<RechargeBean.RechargeDayEndTimeListBean>(this.mContext, R.layout.layout_mine_recharge_gem_dialog_day_endtime_item, this.dayEndTimeList) {
            @Override
            public void onViewAttachedToWindow(ViewHolder viewHolder) {
                // Restarts the countdown when the row is shown again. Entries are only added with
                // a positive end_time.
                int bindingAdapterPosition = viewHolder.getBindingAdapterPosition();
                RechargeBean.RechargeDayEndTimeListBean dayEndTimeBean = MineRechargeGemDialogActivity.this.dayEndTimeList.get(bindingAdapterPosition);
                updateCountdown((CountdownView) viewHolder.getView(R.id.cv_countdownView), (dayEndTimeBean.getEnd_time() * 1000) - System.currentTimeMillis());
            }

            @Override
            public void onViewDetachedFromWindow(ViewHolder viewHolder) {
                CountdownView countdownView = (CountdownView) viewHolder.getView(R.id.cv_countdownView);
                if (countdownView != null) {
                    countdownView.stop();
                }
            }

            @Override
            public void convert(ViewHolder viewHolder, RechargeBean.RechargeDayEndTimeListBean rechargeDayEndTimeListBean, final int i) {
                // The title is the s_top_up_special_offer string filled with the label, for
                // example "11.01-11.11".
                viewHolder.setText(R.id.tv_activity_title, MineRechargeGemDialogActivity.this.getString(R.string.s_top_up_special_offer, rechargeDayEndTimeListBean.getDay()));
                updateCountdown((CountdownView) viewHolder.getView(R.id.cv_countdownView), (rechargeDayEndTimeListBean.getEnd_time() * 1000) - System.currentTimeMillis());
            }

            public void updateCountdown(CountdownView countdownView, long j) {
                if (countdownView == null) {
                    return;
                }
                if (j > 0) {
                    countdownView.start(j);
                } else {
                    countdownView.stop();
                    countdownView.allShowZero();
                }
            }
        };
        this.recyclerView_dayEndTime.setAdapter(this.adapter_dayEndTime);
    }

    /**
     * A type of 1 reloads from scratch: it resets lastRechargeId, clears both lists and sets PAGE
     * to 1. Any other type appends and increments PAGE. FISTLOAD shows the loading state. Only
     * FISTLOAD and REFRESH update the state layout on failure, empty data or success; other states
     * change it silently or not at all.
     */
    public void loadData(int type, final HttpResult.HttpResultLoadState loadState) {
        if (type == 1) {
            this.lastRechargeId = 0;
        }
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            this.stateLayout.loadState();
        }
        this.rechargeApi.getRechargeList(new AppApiRepository.ResultCallback<BaseBean<RechargeBean>>() {
            @Override
            public void onSuccess(BaseBean<RechargeBean> baseBean) {
                // A non-zero code leaves both lists unchanged and shows the failure state for
                // FISTLOAD or REFRESH.
                if (baseBean.getCode() != 0) {
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        MineRechargeGemDialogActivity.this.stateLayout.loadFail();
                        return;
                    }
                    return;
                }
                // A null or empty list also leaves existing items in place and shows the no-data
                // state for FISTLOAD or REFRESH.
                if (baseBean.getData() == null || baseBean.getData().getList() == null || baseBean.getData().getList().size() <= 0) {
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        MineRechargeGemDialogActivity.this.stateLayout.loadNoData();
                        return;
                    }
                    return;
                }
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                    MineRechargeGemDialogActivity.this.stateLayout.loadSuccess();
                }
                if (type == 1) {
                    MineRechargeGemDialogActivity.this.PAGE = 1;
                    MineRechargeGemDialogActivity.this.rechargeList.clear();
                    MineRechargeGemDialogActivity.this.dayEndTimeList.clear();
                } else {
                    MineRechargeGemDialogActivity.this.PAGE++;
                }
                MineRechargeGemDialogActivity.this.rechargeList.addAll(baseBean.getData().getList());
                // The earlier check guarantees at least one new item, so after a type-1 clear
                // index 0 exists and becomes the preselected package.
                MineRechargeGemDialogActivity.this.rechargeList.get(0).setbSelect(true);
                // Classifies each package in priority order. A relation_activitytag gives 4, a
                // relation_goodstag gives 3, and goods_limit_type 5 gives 5 for the two listed
                // Play tags or 2 otherwise. These three need both begin_time and end_time above 0.
                // goods_limit_type 4 gives 1, and anything else gives 0. Example: a goods tag with
                // both times set gives 3 even when goods_limit_type is 5.
                for (RechargeBean.RechargeListBean rechargeListBean : MineRechargeGemDialogActivity.this.rechargeList) {
                    if (!TextUtils.isEmpty(rechargeListBean.getRelation_activitytag()) && rechargeListBean.getBegin_time() > 0 && rechargeListBean.getEnd_time() > 0) {
                        rechargeListBean.setType(4);
                    } else if (!TextUtils.isEmpty(rechargeListBean.getRelation_goodstag()) && rechargeListBean.getBegin_time() > 0 && rechargeListBean.getEnd_time() > 0) {
                        rechargeListBean.setType(3);
                    } else if (rechargeListBean.getGoods_limit_type() == 5 && rechargeListBean.getBegin_time() > 0 && rechargeListBean.getEnd_time() > 0) {
                        if ("diamond_ssy_238".equals(rechargeListBean.getGoogle_goodstag()) || "diamond_ssy_801".equals(rechargeListBean.getGoogle_goodstag())) {
                            rechargeListBean.setType(5);
                        } else {
                            rechargeListBean.setType(2);
                        }
                    } else if (rechargeListBean.getGoods_limit_type() == 4) {
                        rechargeListBean.setType(1);
                    } else {
                        rechargeListBean.setType(0);
                    }
                }
                MineRechargeGemDialogActivity.this.adapter.notifyDataSetChanged();
                // The buy target always falls back to the first package after a load, matching the
                // preselected border.
                MineRechargeGemDialogActivity.this.selectRechargeBean = MineRechargeGemDialogActivity.this.rechargeList.get(0);
                // Builds the date rows from packages that have both times. The label is "MM.dd",
                // or "MM.dd-MM.dd" when the two dates differ. A label already listed is skipped,
                // so the first package with that label sets its end time. Example: begin 11.01 and
                // end 11.11 give "11.01-11.11"; a second package with the same range adds no row.
                for (RechargeBean.RechargeListBean rechargeListBean2 : MineRechargeGemDialogActivity.this.rechargeList) {
                    if (rechargeListBean2.getBegin_time() > 0 && rechargeListBean2.getEnd_time() > 0) {
                        String dateStringFromFormat = DateUtil.getDateStringFromFormat(rechargeListBean2.getBegin_time() * 1000, "MM.dd");
                        String dateStringFromFormat2 = DateUtil.getDateStringFromFormat(rechargeListBean2.getEnd_time() * 1000, "MM.dd");
                        if (TextUtils.isEmpty(dateStringFromFormat) || TextUtils.isEmpty(dateStringFromFormat2)) {
                            dateStringFromFormat = "";
                        } else if (!dateStringFromFormat.equals(dateStringFromFormat2)) {
                            dateStringFromFormat = dateStringFromFormat + "-" + dateStringFromFormat2;
                        }
                        boolean labelListed = false;
                        Iterator it = MineRechargeGemDialogActivity.this.dayEndTimeList.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            } else if (dateStringFromFormat.equals(((RechargeBean.RechargeDayEndTimeListBean) it.next()).getDay())) {
                                labelListed = true;
                                break;
                            }
                        }
                        if (!labelListed) {
                            MineRechargeGemDialogActivity.this.dayEndTimeList.add(new RechargeBean.RechargeDayEndTimeListBean(dateStringFromFormat, rechargeListBean2.getEnd_time()));
                        }
                    }
                }
                if (MineRechargeGemDialogActivity.this.dayEndTimeList.size() > 0) {
                    MineRechargeGemDialogActivity.this.adapter_dayEndTime.notifyDataSetChanged();
                }
                if (baseBean.getData().getList().size() != MineRechargeGemDialogActivity.this.PAGE_SIZE && loadState != HttpResult.HttpResultLoadState.FISTLOAD) {
                    HttpResult.HttpResultLoadState nextState = HttpResult.HttpResultLoadState.REFRESH;
                }
                // Records the id of the last package now in the list, which after an append is the
                // last newly added one.
                MineRechargeGemDialogActivity.this.lastRechargeId = MineRechargeGemDialogActivity.this.rechargeList.get(MineRechargeGemDialogActivity.this.rechargeList.size() - 1).getId();
            }

            @Override
            public void onError(ApiException apiException) {
                MineRechargeGemDialogActivity.this.showToast(apiException.getDisplayMessage());
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                    MineRechargeGemDialogActivity.this.stateLayout.loadNetError();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        this.bgView.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.transparent));
        super.onBackPressed();
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.iv_close) {
            if (id == R.id.tv_recharge) {
                if (this.selectRechargeBean != null && this.selectRechargeBean.getGoods_limit() != -1) {
                    reqRechargeCreateThirePayOrder(this.selectRechargeBean);
                }
            } else if (id == R.id.view_bg) {
                onBackPressed();
            }
        } else {
            onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent eventBusEvent) {
        if (eventBusEvent.getCode() == EventBusConfig.RECHARGE_CLOSE) {
            onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        getLifecycle().removeObserver(this.rechargeApi);
        if (this.billingClient != null) {
            this.billingClient.endConnection();
            L.e("MineRechargeGemActivityTag", "断开 Google Play连接");
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        queryAndConsumePendingPurchases();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Pending purchases are enabled for one-time products. Results of launchBillingFlow arrive at
     * purchasesUpdatedListener. The empty product id connects without starting a purchase.
     */
    private void initBilling() {
        PendingPurchasesParams build = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        this.billingClient = BillingClient.newBuilder(this.mContext).setListener(this.purchasesUpdatedListener).enablePendingPurchases(build).build();
        connectBilling("");
    }

    /**
     * Code 0 (OK) with purchases consumes each one, which keeps the progress dialog up until
     * verification ends. OK with an empty list, code 1 (user cancelled) and every other code only
     * dismiss the progress dialog.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            if (billingResult.getResponseCode() == 0 && list != null) {
                if (list.size() > 0) {
                    Iterator<Purchase> it = list.iterator();
                    while (it.hasNext()) {
                        MineRechargeGemDialogActivity.this.consumePurchase(it.next());
                    }
                    return;
                }
                MineRechargeGemDialogActivity.this.dissprogressDialog();
                return;
            }
            if (billingResult.getResponseCode() == 1) {
                MineRechargeGemDialogActivity.this.dissprogressDialog();
            } else {
                MineRechargeGemDialogActivity.this.dissprogressDialog();
            }
        }
    };

    /**
     * Verifies the purchase token with the server together with the package name, googleGoodsTag
     * and orderSn. Only a server response with statu true changes anything; any other response
     * just dismisses the progress dialog.
     */
    private void rechargeSuccess(String str) {
        L.e("MineRechargeGemActivityTag", getCurrentThreadName());
        L.e("MineRechargeGemActivityTag", "谷歌支付回调开始：packageName = " + AppUtil.getAppPackageName(this.mContext) + ", productId = " + this.googleGoodsTag + ", sn = " + this.orderSn);
        this.rechargeApi.verifyGooglePay(AppUtil.getAppPackageName(this.mContext), this.googleGoodsTag, this.orderSn, str, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> baseBean) {
                MineRechargeGemDialogActivity.this.dissprogressDialog();
                if (baseBean.isStatu()) {
                    L.e("MineRechargeGemActivityTag", "谷歌支付成功");
                    MineRechargeGemDialogActivity.this.showToast(baseBean.getMsg());
                    if (!(MineRechargeGemDialogActivity.this.rechargeList == null || MineRechargeGemDialogActivity.this.adapter == null)) {
                        // Credits the first package whose Play tag matches. Only positive counts
                        // are added. Example: balance 1200 with oricnt 500 and sendcnt 50 stores
                        // and shows 1750. A one-time package with goods_limit 1 becomes -1 so
                        // onClick will not buy it again.
                        for (RechargeBean.RechargeListBean rechargeListBean : MineRechargeGemDialogActivity.this.rechargeList) {
                            if (rechargeListBean.getGoogle_goodstag().equals(MineRechargeGemDialogActivity.this.googleGoodsTag)) {
                                long diamond = MineRechargeGemDialogActivity.this.sharedManager.getDiamond();
                                if (rechargeListBean.getOricnt() > 0) {
                                    diamond += rechargeListBean.getOricnt();
                                }
                                if (rechargeListBean.getSendcnt() > 0) {
                                    diamond += rechargeListBean.getSendcnt();
                                }
                                MineRechargeGemDialogActivity.this.sharedManager.setDiamond(diamond);
                                MineRechargeGemDialogActivity.this.gems.setText(TextFormatUtil.addThousandsSeparator(String.valueOf(MineRechargeGemDialogActivity.this.sharedManager.getDiamond())));
                                if (rechargeListBean.getGoods_limit() == 1) {
                                    rechargeListBean.setGoods_limit(-1);
                                }
                                break;
                            }
                        }
                        MineRechargeGemDialogActivity.this.adapter.notifyDataSetChanged();
                    }
                    // Broadcasts RECHARGE_SUCCESS to other listeners, then closes this sheet.
                    EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.RECHARGE_SUCCESS));
                    MineRechargeGemDialogActivity.this.onBackPressed();
                }
            }

            @Override
            public void onError(ApiException apiException) {
                MineRechargeGemDialogActivity.this.dissprogressDialog();
                MineRechargeGemDialogActivity.this.showToast(apiException.getDisplayMessage());
            }
        });
    }

    /**
     * Builds a log prefix with the current thread name, with a fixed null text if that lookup
     * throws.
     */
    private String getCurrentThreadName() {
        try {
            return "当前线程名 = " + Thread.currentThread().getName();
        } catch (Exception e) {
            e.printStackTrace();
            return "当前线程名 = null";
        }
    }

    /**
     * Shows the progress dialog, then asks the server for a "googlepay" trade with the package
     * price, goodstag and eventId. On success it stores the order fields that rechargeSuccess
     * reads later and starts the Play flow, leaving the dialog up. A false status, missing data or
     * an error dismisses it.
     */
    private void reqRechargeCreateThirePayOrder(final RechargeBean.RechargeListBean rechargeListBean) {
        showLoadingProgressDialog();
        this.rechargeApi.createRechargeTrade(rechargeListBean.getPrice(), rechargeListBean.getGoodstag(), "googlepay", this.eventId, new AppApiRepository.ResultCallback<BaseBean<RechargeTradeBean>>() {
            @Override
            public void onSuccess(BaseBean<RechargeTradeBean> baseBean) {
                if (!baseBean.isStatu() || baseBean.getData() == null) {
                    MineRechargeGemDialogActivity.this.dissprogressDialog();
                    return;
                }
                MineRechargeGemDialogActivity.this.orderSn = baseBean.getData().getSn();
                MineRechargeGemDialogActivity.this.googleGoodsTag = rechargeListBean.getGoogle_goodstag();
                MineRechargeGemDialogActivity.this.price = rechargeListBean.getPrice();
                L.e("MineRechargeGemActivityTag", MineRechargeGemDialogActivity.this.getCurrentThreadName());
                L.e("MineRechargeGemActivityTag", "充值支付下单, productId = " + MineRechargeGemDialogActivity.this.googleGoodsTag + ", sn = " + MineRechargeGemDialogActivity.this.orderSn);
                MineRechargeGemDialogActivity.this.launchPurchaseFlow(rechargeListBean.getGoogle_goodstag());
            }

            @Override
            public void onError(ApiException apiException) {
                MineRechargeGemDialogActivity.this.dissprogressDialog();
                MineRechargeGemDialogActivity.this.showToast(apiException.getDisplayMessage());
            }
        });
    }

    /**
     * Queries owned in-app purchases and sends each one through consumePurchase. A failed query or
     * an empty list only logs.
     */
    private void queryAndConsumePendingPurchases() {
        if (this.billingClient == null) {
            return;
        }
        // When isReady() is false nothing is queried. The next onResume tries again.
        if (!this.billingClient.isReady()) {
            L.e("MineRechargeGemActivityTag", "BillingClient is not ready");
        } else {
            this.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    if (billingResult.getResponseCode() == 0) {
                        if (list != null && list.size() > 0) {
                            L.e("MineRechargeGemActivityTag", "queryPurchasesAsync成功purchases > 0");
                            for (Purchase purchase : list) {
                                MineRechargeGemDialogActivity.this.consumePurchase(purchase);
                            }
                            return;
                        }
                        L.e("MineRechargeGemActivityTag", "queryPurchasesAsync成功purchases == 0");
                    }
                }
            });
        }
    }

    /**
     * Consumes the purchase by its token so the same product can be bought again. Code 0 passes
     * the token to rechargeSuccess for server verification. A failed consume, or a missing client,
     * dismisses the progress dialog.
     */
    private void consumePurchase(final Purchase purchase) {
        L.e("MineRechargeGemActivityTag", "开始消耗");
        ConsumeParams build = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String str) {
                if (billingResult.getResponseCode() == 0) {
                    L.e("MineRechargeGemActivityTag", "消耗成功");
                    // The purchase token is sent to the server together with the
                    // orderSn and googleGoodsTag from the most recent order.
                    MineRechargeGemDialogActivity.this.rechargeSuccess(purchase.getPurchaseToken());
                } else {
                    MineRechargeGemDialogActivity.this.dissprogressDialog();
                }
            }
        };
        if (this.billingClient != null) {
            this.billingClient.consumeAsync(build, consumeListener);
        } else {
            dissprogressDialog();
        }
    }

    /**
     * A non-empty product id resumes that purchase once setup succeeds. A disconnect only clears
     * the flag; the next launchPurchaseFlow call reconnects.
     */
    private void connectBilling(final String str) {
        if (this.billingClient != null) {
            this.billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    MineRechargeGemDialogActivity.this.isBillingClientConnected = false;
                    L.e("MineRechargeGemActivityTag", "连接到 Google Play失败");
                }

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == 0) {
                        MineRechargeGemDialogActivity.this.isBillingClientConnected = true;
                        L.e("MineRechargeGemActivityTag", "连接到 Google Play成功");
                        if (!TextUtils.isEmpty(str)) {
                            MineRechargeGemDialogActivity.this.launchPurchaseFlow(str);
                        }
                    }
                }
            });
        }
    }

    /**
     * While not connected it connects and lets the setup callback call back here. Once connected
     * it queries details for one in-app product, stores its currency code in
     * BillingManager.priceCurrencyCode and launches the Play purchase screen. The outcome arrives
     * at purchasesUpdatedListener. An unknown product shows a toast and dismisses the progress
     * dialog.
     */
    private void launchPurchaseFlow(String str) {
        if (!this.isBillingClientConnected) {
            connectBilling(str);
        } else {
            ArrayList arrayList = new ArrayList();
            arrayList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(str).setProductType("inapp").build());
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(arrayList).build();
            if (this.billingClient != null) {
                this.billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull QueryProductDetailsResult detailsResult) {
                        List<ProductDetails> productDetailsList = detailsResult.getProductDetailsList();
                        if (!productDetailsList.isEmpty()) {
                            // Only the first returned product is used, since the query lists a
                            // single product id.
                            ProductDetails productDetails = productDetailsList.get(0);
                            ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
                            if (offerDetails != null) {
                                BillingManager.priceCurrencyCode = offerDetails.getPriceCurrencyCode();
                                L.e("MineRechargeGemActivityTag", "getPriceCurrencyCode: " + BillingManager.priceCurrencyCode + ", getFormattedPrice: " + offerDetails.getFormattedPrice());
                            }
                            ArrayList arrayList2 = new ArrayList();
                            arrayList2.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
                            MineRechargeGemDialogActivity.this.billingClient.launchBillingFlow(MineRechargeGemDialogActivity.this, BillingFlowParams.newBuilder().setProductDetailsParamsList(arrayList2).build());
                            return;
                        }
                        MineRechargeGemDialogActivity.this.showToast(MineRechargeGemDialogActivity.this.getString(R.string.invalid_product_id));
                        MineRechargeGemDialogActivity.this.dissprogressDialog();
                    }
                });
            } else {
                dissprogressDialog();
            }
        }
    }
}
