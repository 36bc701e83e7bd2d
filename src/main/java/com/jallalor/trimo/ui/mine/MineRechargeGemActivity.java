/*
 * Shows a pageable list of diamond recharge offers and runs each purchase from the tap to a
 * credited balance. A tap either passes a server-side task check in checkAndPurchase or goes
 * straight to createOrder. createOrder gets a trade number from the server and hands the offer's
 * Google product tag to launchPurchaseFlow, which opens the Google Play billing flow. Finished
 * purchases arrive through purchasesUpdatedListener, or through queryPurchases on each resume, and
 * each one is consumed and then verified with the server in verifyPurchase. The fields sn and
 * productId carry the current order between these asynchronous steps, so they must be set before a
 * purchase is launched.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppUpdateManager;
import app.core.BillingManager;
import app.core.TextFormatUtil;
import com.jallalor.trimo.route.HostPageType;
import app.social.AppApiRepository;

import cn.iwgang.countdownview.CountdownView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.RechargeTradeBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.RechargeTaskDialog;
import com.jallalor.trimo.route.activitys.RechargeActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.model.MallRechargeCheckBean;
import com.jallalor.yyhj_lib.model.RechargeBean;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.Util;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Gets its layout, data setup and view setup through the setContentView, initData and initView
 * overrides of BaseAsyncActivity, and is itself the click listener for the record entry. PAGE and
 * PAGE_SIZE, used by the paging in loadRecharges, are not declared in this class, so they come
 * from its class hierarchy.
 */
public class MineRechargeGemActivity extends BaseAsyncActivity implements View.OnClickListener {
    /**
     * Static so that the static launchers at the bottom can log under the same tag as the instance
     * code.
     */
    private static final String TAG = "MineRechargeGemActivityTag";

    /**
     * Hosts the recharge list and provides pull-to-refresh; verifyPurchase also calls autoRefresh
     * on it to reload offers after a verified purchase.
     */
    public SmartRefreshLayout refreshLayout;

    /**
     * Shows the diamond balance cached in SharedManager. It is written in initView and again after
     * verifyPurchase adds the credited diamonds locally.
     */
    public TextView gemView;

    /**
     * Repository behind every server call here: the list load, the recharge check, trade creation
     * and purchase verification. It is registered as a lifecycle observer in initData and removed
     * in onDestroy.
     */
    public AppApiRepository apiService;

    /**
     * Switches the page between the loading, content, no-data, failure and network-error views;
     * its retry button reloads page one as a first load.
     */
    public WkRelativeLayout loadStateLayout;
    public RecyclerView recyclerView;
    /**
     * Built over the same rechargeList instance, so loadRecharges changes that list in place and
     * then calls notifyDataSetChanged instead of handing over a new list.
     */
    public CommonAdapter<RechargeBean.RechargeListBean> adapter;
    public List<RechargeBean.RechargeListBean> rechargeList = new ArrayList<>();
    /**
     * Reset to 0 on every page-one load and set to the id of the last offer in the list after each
     * non-empty successful load.
     */
    public int lastId = 0;

    public SharedManager sharedManager;

    /**
     * Guards checkAndPurchase. It is set before the check request and cleared in both callbacks,
     * so a second tap while a check is in flight is dropped.
     */
    public boolean requesting = false;

    /**
     * Value of the "eId" intent extra, null when the activity was started without it; createOrder
     * forwards it to createRechargeTrade with every order.
     */
    public String eventId;

    /**
     * Trade number of the current order. createOrder or a RERECHARGE event sets it together with
     * productId, and verifyPurchase later sends both to the server alongside the purchase token.
     */
    public String sn;
    public String productId;
    /**
     * Price of the offer last ordered through createOrder; the RERECHARGE event path leaves it
     * unchanged.
     */
    public float price = 0;

    public BillingClient billingClient;
    /**
     * True only after a successful billing setup and false again after a disconnect; while it is
     * false, launchPurchaseFlow reconnects first instead of querying the product.
     */
    public boolean billingReady = false;
    /**
     * Receives the result of every billing flow opened by launchPurchaseFlow. An OK result with
     * purchases sends each one to consumePurchase, which goes on to verification. Every other
     * outcome, including an OK result with an empty list, a cancel or an error, only closes the
     * progress dialog that createOrder opened.
     */
    public PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                if (purchases.size() > 0) {
                    //处理购买的商品
                    for (Purchase purchase : purchases) {
                        consumePurchase(purchase);
                    }
                } else {
                    dissprogressDialog();
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                //支付取消
                dissprogressDialog();
            } else {
                //支付异常
                dissprogressDialog();
            }
        }
    };

    @Override
    public int setContentView() {
        return R.layout.layout_mine_recharge_gem;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registration lets onMessageEvent receive RERECHARGE events; onDestroy unregisters, so
        // events after that point are not delivered here.
        EventBusUtils.register(this);
        apiService = new AppApiRepository();
        getLifecycle().addObserver(apiService);
        sharedManager = SharedManager.getInstance(mContext);
        // Read once here and used unchanged for every order made on this screen.
        eventId = getIntent().getStringExtra("eId");
        // Builds the billing client and starts its connection without a product to buy, so the
        // setup callback here only marks billing as ready.
        initBilling();
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.recharge));
        gemView = findViewById(R.id.tv_gem);
        // The starting balance comes from the local cache, not from the server; it changes on this
        // screen only after a verified purchase.
        gemView.setText(TextFormatUtil.addThousandsSeparator(String.valueOf(sharedManager.getDiamond())));
        findViewById(R.id.tv_record).setOnClickListener(this);
        loadStateLayout = findViewById(R.id.wkRelativeLayout);
        // Retry always restarts from page one in first-load mode, which shows the loading view
        // again.
        loadStateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {

            @Override
            public void onReTryClick() {
                loadRecharges(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        // Shows the content view first; the first loadRecharges call below switches straight to
        // the loading view.
        loadStateLayout.loadSuccess();
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(true);
        // Load-more starts disabled and loadRecharges turns it off again on every page-one load,
        // so only pull-to-refresh is active at first.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page after the current PAGE; PAGE itself only advances inside
                // loadRecharges once a non-empty response arrives.
                loadRecharges(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull reloads page one in refresh mode, which replaces the list but keeps the
                // content view instead of showing the loading view.
                loadRecharges(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });
        initRecyclerView();
        // The first load shows the loading view and fills the list on success.
        loadRecharges(1, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Binds each offer row from the type that loadRecharges assigned to it. Every branch first
        // works out whether the row starts and/or ends a run of equal types. That result picks a
        // top-rounded, bottom-rounded, fully rounded or square group background and shows the
        // header and footer spacers, so a run of offers reads as one card. The branches differ in
        // header art, price-button colour, which title views appear and whether a countdown runs.
        adapter = new CommonAdapter<RechargeBean.RechargeListBean>(mContext, R.layout.layout_mine_recharge_gem_item, rechargeList) {
            @Override
            public void convert(ViewHolder holder, RechargeBean.RechargeListBean item, int position) {
                if (item.getType() == 5) {
                    boolean groupFirst = false;
                    boolean groupEnd = false;
                    // The first row, or a row whose predecessor has another type, starts a group.
                    // For types 3, 3, 0 in that order, row 0 starts a group without ending it and
                    // gets a top-rounded background. Row 1 ends that group and gets a
                    // bottom-rounded one. Row 2 both starts and ends its own group and is fully
                    // rounded.
                    if (position == 0) {
                        groupFirst = true;
                    } else if (position > 0) {
                        if (rechargeList.get(position - 1).getType() != item.getType()) {
                            groupFirst = true;
                        }
                    }
                    // The last row, or a row whose successor has another type, ends a group, which
                    // shows the footer spacers below it.
                    if (position == rechargeList.size() - 1) {
                        groupEnd = true;
                    } else {
                        if (position + 1 < rechargeList.size()) {
                            if (rechargeList.get(position + 1).getType() != item.getType()) {
                                groupEnd = true;
                            }
                        }
                    }
                    // A single-row group is rounded on all corners, edge rows on one side only,
                    // and middle rows get the plain fill colour so that stacked rows join without
                    // seams.
                    if (groupFirst && groupEnd) {
                        holder.setBackgroundRes(R.id.ll_activity_content, R.drawable.shape_f6dba4_8radius_bg);
                    } else if (groupFirst) {
                        holder.setBackgroundRes(R.id.ll_activity_content, R.drawable.shape_f6dba4_top_8radius_bg);
                    } else if (groupEnd) {
                        holder.setBackgroundRes(R.id.ll_activity_content, R.drawable.shape_f6dba4_bottom_8radius_bg);
                    } else {
                        holder.setBackgroundColor(R.id.ll_activity_content, ContextCompat.getColor(mContext, R.color.color_f6dba4));
                    }
                    // Header views are shown only on a group's first row, so a run of offers
                    // shares one header; every row sets them explicitly because recycled holders
                    // keep the state of their previous row.
                    holder.setVisible(R.id.view_activity_top, groupFirst);
                    holder.setVisible(R.id.fl_activity_title, groupFirst);
                    holder.setBackgroundRes(R.id.fl_activity_title, R.mipmap.icon_shuangshiyi_bg1);
                    holder.setVisible(R.id.tv_normal, false);
                    holder.setVisible(R.id.ll_shuangshiyi_activity, true);
                    holder.setVisible(R.id.ll_activity_title, true);
                    holder.setVisible(R.id.iv_chongzhitehui_left, false);
                    // INVISIBLE rather than GONE keeps the title's space in the header row while
                    // hiding its text.
                    CommonHelper.setViewVisibility(holder.getView(R.id.tv_activity_title), View.INVISIBLE);
                    holder.setVisible(R.id.iv_chongzhitehui_right, false);
                    holder.setText(R.id.tv_activity_time, getString(R.string.there_is_still_time_for_the_event));
                    // The content line that follows starts the countdown with end_time, given in
                    // seconds, scaled to milliseconds and minus the current time.
                    holder.setVisible(R.id.view_activity_top_36dp, groupFirst);

                    //倒计时
                    startCountdown(holder.getView(R.id.cv_countdownView), item.getEnd_time() * 1000L - System.currentTimeMillis());

                    //钻石
                    holder.setText(R.id.tv_activity_gem, String.valueOf(item.getOricnt()));
                    //赠送礼物
                    if (!TextUtils.isEmpty(item.getExt_send())) {
                        // Builds the gift text from ext_send, a JSON object whose keys are gift
                        // ids and whose values are counts. Id 1001 is shown through send_s_gem
                        // with its count, and any other id as its prop name from SaveJsonUtil
                        // followed by "x" and the count. For {"1001":50,"7":2} the text is the
                        // send_s_gem line for 50, two spaces, then the name of prop 7 with "x2".
                        JSONObject jsonObject;
                        String sGiftName = "";
                        try {
                            jsonObject = new JSONObject(item.getExt_send());
                            Iterator<String> keys = jsonObject.keys();
                            if (keys != null) {
                                if (keys.hasNext()) {
                                    while (keys.hasNext()) {
                                        // The separator goes before every entry except the first;
                                        // the first entry is recognised by the text still being
                                        // empty.
                                        if (!TextUtils.isEmpty(sGiftName)) {
                                            sGiftName = sGiftName + "  ";
                                        }
                                        String key = keys.next();
                                        int giftId = TypeConversionUtil.stringToInteger(key);
                                        if (1001 == giftId) {
                                            sGiftName = sGiftName + getString(R.string.send_s_gem, jsonObject.optInt(key) + "");
                                        } else {
                                            String s = SaveJsonUtil.getPropNameById(mContext, giftId);
                                            // For id 100027 the looked-up name is replaced by a
                                            // fixed name whenever the two differ.
                                            if (giftId == 100027) {
                                                if (!"玫瑰".equals(s)) {
                                                    s = "玫瑰";
                                                }
                                            }
                                            sGiftName = sGiftName + s;
                                            sGiftName = sGiftName + "x" + jsonObject.optInt(key);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any parse failure discards the partial text and falls back to the
                            // plain send_s_gem line built from sendcnt.
                            sGiftName = getString(R.string.send_s_gem, String.valueOf(item.getSendcnt()));
                        }
                        holder.setText(R.id.tv_activity_send, sGiftName);
                    } else {
                        holder.setText(R.id.tv_activity_send, getString(R.string.send_s_gem, String.valueOf(item.getSendcnt())));
                    }
                    holder.setVisible(R.id.tv_discounts_tip, false);
                    // Tapping the price does nothing when goods_limit is -1. Otherwise a
                    // need_check of 1 routes the tap through the task check in checkAndPurchase,
                    // and any other value orders at once. Every branch sets this same listener.
                    holder.setOnClickListener(R.id.ll_activity_money, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (item.getGoods_limit() == -1) {
                                //限购
                            } else {
                                if (item.getNeed_check() == 1) {
                                    checkAndPurchase(item);
                                } else {
                                    createOrder(item);
                                }
                            }
                        }
                    });
                    // A goods_limit of -1, which verifyPurchase also sets locally after a
                    // successful purchase, greys the price button to match the inert tap.
                    if (item.getGoods_limit() == -1) {
                        holder.setBackgroundRes(R.id.ll_activity_money, R.drawable.shape_efefef_100radius_bg);
                    } else {
                        holder.setBackgroundRes(R.id.ll_activity_money, R.drawable.shape_fa5151_100radius_bg);
                    }
                    // Price text comes from the offer's own price field, not from the Google Play
                    // price that launchPurchaseFlow later fetches.
                    holder.setText(R.id.tv_activity_money, Util.formatMoneyNotUnit(String.valueOf(item.getPrice())));
                    holder.setVisible(R.id.view_activity_content_bottom, groupEnd);
                    holder.setVisible(R.id.view_activity_bottom, groupEnd);
                } else if (item.getType() == 4) {
                    boolean groupFirst = false;
                    boolean groupEnd = false;
                    if (position == 0) {
                        groupFirst = true;
                    } else if (position > 0) {
                        if (rechargeList.get(position - 1).getType() != item.getType()) {
                            groupFirst = true;
                        }
                    }
                    if (position == rechargeList.size() - 1) {
                        groupEnd = true;
                    } else {
                        if (position + 1 < rechargeList.size()) {
                            if (rechargeList.get(position + 1).getType() != item.getType()) {
                                groupEnd = true;
                            }
                        }
                    }
                    if (groupFirst && groupEnd) {
                        holder.setBackgroundRes(R.id.ll_activity_content, R.drawable.shape_f6dba4_8radius_bg);
                    } else if (groupFirst) {
                        holder.setBackgroundRes(R.id.ll_activity_content, R.drawable.shape_f6dba4_top_8radius_bg);
                    } else if (groupEnd) {
                        holder.setBackgroundRes(R.id.ll_activity_content, R.drawable.shape_f6dba4_bottom_8radius_bg);
                    } else {
                        holder.setBackgroundColor(R.id.ll_activity_content, ContextCompat.getColor(mContext, R.color.color_f6dba4));
                    }
                    holder.setVisible(R.id.view_activity_top, groupFirst);
                    holder.setVisible(R.id.fl_activity_title, groupFirst);
                    holder.setBackgroundRes(R.id.fl_activity_title, R.mipmap.icon_wanshengjie_bg);
                    holder.setVisible(R.id.tv_normal, false);
                    holder.setVisible(R.id.ll_shuangshiyi_activity, false);
                    holder.setVisible(R.id.ll_activity_title, true);
                    holder.setVisible(R.id.iv_chongzhitehui_left, false);
                    CommonHelper.setViewVisibility(holder.getView(R.id.tv_activity_title), View.INVISIBLE);
                    holder.setVisible(R.id.iv_chongzhitehui_right, false);
                    holder.setText(R.id.tv_activity_time, getString(R.string.there_is_still_time_for_the_event));
                    holder.setVisible(R.id.view_activity_top_36dp, groupFirst);

                    //倒计时
                    startCountdown(holder.getView(R.id.cv_countdownView), item.getEnd_time() * 1000L - System.currentTimeMillis());

                    //钻石
                    holder.setText(R.id.tv_activity_gem, String.valueOf(item.getOricnt()));
                    //赠送礼物
                    holder.setText(R.id.tv_activity_send, getString(R.string.send_s_gem, String.valueOf(item.getSendcnt())));
                    holder.setVisible(R.id.tv_discounts_tip, false);
                    holder.setOnClickListener(R.id.ll_activity_money, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (item.getGoods_limit() == -1) {
                                //限购
                            } else {
                                if (item.getNeed_check() == 1) {
                                    checkAndPurchase(item);
                                } else {
                                    createOrder(item);
                                }
                            }
                        }
                    });
                    if (item.getGoods_limit() == -1) {
                        holder.setBackgroundRes(R.id.ll_activity_money, R.drawable.shape_efefef_100radius_bg);
                    } else {
                        // The active price button colour differs by branch; only the greyed
                        // limited state is shared by all of them.
                        holder.setBackgroundRes(R.id.ll_activity_money, R.drawable.shape_f18f71_100radius_bg);
                    }
                    holder.setText(R.id.tv_activity_money, Util.formatMoneyNotUnit(String.valueOf(item.getPrice())));
                    holder.setVisible(R.id.view_activity_content_bottom, groupEnd);
                    holder.setVisible(R.id.view_activity_bottom, groupEnd);
                } else if (item.getType() == 3) {
                    boolean groupFirst = false;
                    boolean groupEnd = false;
                    if (position == 0) {
                        groupFirst = true;
                    } else if (position > 0) {
                        if (rechargeList.get(position - 1).getType() != item.getType()) {
                            groupFirst = true;
                        }
                    }
                    if (position == rechargeList.size() - 1) {
                        groupEnd = true;
                    } else {
                        if (position + 1 < rechargeList.size()) {
                            if (rechargeList.get(position + 1).getType() != item.getType()) {
                                groupEnd = true;
                            }
                        }
                    }
                    if (groupFirst && groupEnd) {
                        holder.setBackgroundRes(R.id.ll_activity_content, R.drawable.shape_f6dba4_8radius_bg);
                    } else if (groupFirst) {
                        holder.setBackgroundRes(R.id.ll_activity_content, R.drawable.shape_f6dba4_top_8radius_bg);
                    } else if (groupEnd) {
                        holder.setBackgroundRes(R.id.ll_activity_content, R.drawable.shape_f6dba4_bottom_8radius_bg);
                    } else {
                        holder.setBackgroundColor(R.id.ll_activity_content, ContextCompat.getColor(mContext, R.color.color_f6dba4));
                    }
                    holder.setVisible(R.id.view_activity_top, groupFirst);
                    holder.setVisible(R.id.fl_activity_title, groupFirst);
                    holder.setBackgroundRes(R.id.fl_activity_title, R.mipmap.icon_chongzhiyouhui_bg);
                    holder.setVisible(R.id.tv_normal, false);
                    holder.setVisible(R.id.ll_shuangshiyi_activity, false);
                    holder.setVisible(R.id.ll_activity_title, true);
                    holder.setVisible(R.id.iv_chongzhitehui_left, false);
                    CommonHelper.setViewVisibility(holder.getView(R.id.tv_activity_title), View.INVISIBLE);
                    holder.setVisible(R.id.iv_chongzhitehui_right, false);
                    holder.setText(R.id.tv_activity_time, getString(R.string.there_is_still_time_for_the_event));
                    holder.setVisible(R.id.view_activity_top_36dp, groupFirst);

                    //倒计时
                    startCountdown(holder.getView(R.id.cv_countdownView), item.getEnd_time() * 1000L - System.currentTimeMillis());

                    //钻石
                    holder.setText(R.id.tv_activity_gem, String.valueOf(item.getOricnt()));
                    //赠送礼物
                    holder.setText(R.id.tv_activity_send, getString(R.string.send_s_gem, String.valueOf(item.getSendcnt())));
                    // The discount tip is visible here and hidden in every other branch; setting
                    // it each time clears what a recycled holder had.
                    holder.setVisible(R.id.tv_discounts_tip, true);
                    holder.setOnClickListener(R.id.ll_activity_money, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (item.getGoods_limit() == -1) {
                                //限购
                            } else {
                                if (item.getNeed_check() == 1) {
                                    checkAndPurchase(item);
                                } else {
                                    createOrder(item);
                                }
                            }
                        }
                    });
                    if (item.getGoods_limit() == -1) {
                        holder.setBackgroundRes(R.id.ll_activity_money, R.drawable.shape_efefef_100radius_bg);
                    } else {
                        holder.setBackgroundRes(R.id.ll_activity_money, R.drawable.shape_f18f71_100radius_bg);
                    }
                    holder.setText(R.id.tv_activity_money, Util.formatMoneyNotUnit(String.valueOf(item.getPrice())));
                    holder.setVisible(R.id.view_activity_content_bottom, groupEnd);
                    holder.setVisible(R.id.view_activity_bottom, groupEnd);
                } else if (item.getType() == 2) {
                    // begin_time and end_time are seconds, so they are scaled by 1000 before being
                    // formatted as month and day. An empty result for either date clears
                    // beginTime, and the title is then built with an empty date.
                    String beginTime = DateUtil.getDateStringFromFormat(item.getBegin_time() * 1000L, "MM.dd");
                    String endTime = DateUtil.getDateStringFromFormat(item.getEnd_time() * 1000L, "MM.dd");
                    if (TextUtils.isEmpty(beginTime) || TextUtils.isEmpty(endTime)) {
                        beginTime = "";
                    } else {
                        if (beginTime.equals(endTime)) {
                        }
                    }
                    boolean groupFirst = false;
                    boolean groupEnd = false;
                    if (position == 0) {
                        groupFirst = true;
                    } else if (position > 0) {
                        if (rechargeList.get(position - 1).getType() != item.getType()) {
                            groupFirst = true;
                        }
                    }
                    if (position == rechargeList.size() - 1) {
                        groupEnd = true;
                    } else {
                        if (position + 1 < rechargeList.size()) {
                            if (rechargeList.get(position + 1).getType() != item.getType()) {
                                groupEnd = true;
                            }
                        }
                    }
                    if (groupFirst && groupEnd) {
                        holder.setBackgroundRes(R.id.ll_activity_content, R.drawable.shape_f6dba4_8radius_bg);
                    } else if (groupFirst) {
                        holder.setBackgroundRes(R.id.ll_activity_content, R.drawable.shape_f6dba4_top_8radius_bg);
                    } else if (groupEnd) {
                        holder.setBackgroundRes(R.id.ll_activity_content, R.drawable.shape_f6dba4_bottom_8radius_bg);
                    } else {
                        holder.setBackgroundColor(R.id.ll_activity_content, ContextCompat.getColor(mContext, R.color.color_f6dba4));
                    }
                    holder.setVisible(R.id.view_activity_top, groupFirst);
                    holder.setVisible(R.id.fl_activity_title, groupFirst);
                    holder.setBackgroundRes(R.id.fl_activity_title, R.mipmap.icon_chongzhitehui_bg);
                    holder.setVisible(R.id.tv_normal, false);
                    holder.setVisible(R.id.ll_shuangshiyi_activity, false);
                    holder.setVisible(R.id.ll_activity_title, true);
                    holder.setVisible(R.id.iv_chongzhitehui_left, true);
                    // Only this branch makes the title text visible; the event branches above keep
                    // it INVISIBLE and types 1 and 0 hide the whole title row.
                    holder.setVisible(R.id.tv_activity_title, true);
                    holder.setText(R.id.tv_activity_title, getString(R.string.s_top_up_special_offer, beginTime));
                    holder.setVisible(R.id.iv_chongzhitehui_right, true);

                    // The time caption is blank when the formatted begin date contains a dash, and
                    // otherwise shows the remaining-time caption next to the countdown.
                    holder.setText(R.id.tv_activity_time, beginTime.contains("-") ? "" : getString(R.string.there_is_still_time_for_the_event));
                    holder.setVisible(R.id.view_activity_top_36dp, groupFirst);

                    //倒计时
                    startCountdown(holder.getView(R.id.cv_countdownView), item.getEnd_time() * 1000L - System.currentTimeMillis());

                    //钻石
                    holder.setText(R.id.tv_activity_gem, String.valueOf(item.getOricnt()));
                    //赠送礼物
                    holder.setText(R.id.tv_activity_send, getString(R.string.send_s_gem, String.valueOf(item.getSendcnt())));
                    holder.setVisible(R.id.tv_discounts_tip, false);
                    holder.setOnClickListener(R.id.ll_activity_money, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (item.getGoods_limit() == -1) {
                                //限购
                            } else {
                                if (item.getNeed_check() == 1) {
                                    checkAndPurchase(item);
                                } else {
                                    createOrder(item);
                                }
                            }
                        }
                    });
                    if (item.getGoods_limit() == -1) {
                        holder.setBackgroundRes(R.id.ll_activity_money, R.drawable.shape_efefef_100radius_bg);
                    } else {
                        holder.setBackgroundRes(R.id.ll_activity_money, R.drawable.shape_fa5151_100radius_bg);
                    }
                    holder.setText(R.id.tv_activity_money, Util.formatMoneyNotUnit(String.valueOf(item.getPrice())));
                    holder.setVisible(R.id.view_activity_content_bottom, groupEnd);
                    holder.setVisible(R.id.view_activity_bottom, groupEnd);
                } else if (item.getType() == 1) {
                    boolean groupFirst = false;
                    boolean groupEnd = false;
                    if (position == 0) {
                        groupFirst = true;
                    } else if (position > 0) {
                        if (rechargeList.get(position - 1).getType() != item.getType()) {
                            groupFirst = true;
                        }
                    }
                    if (position == rechargeList.size() - 1) {
                        groupEnd = true;
                    } else {
                        if (position + 1 < rechargeList.size()) {
                            if (rechargeList.get(position + 1).getType() != item.getType()) {
                                groupEnd = true;
                            }
                        }
                    }
                    if (groupFirst && groupEnd) {
                        holder.setBackgroundRes(R.id.ll_activity_content, R.drawable.shape_f6dba4_8radius_bg);
                    } else if (groupFirst) {
                        holder.setBackgroundRes(R.id.ll_activity_content, R.drawable.shape_f6dba4_top_8radius_bg);
                    } else if (groupEnd) {
                        holder.setBackgroundRes(R.id.ll_activity_content, R.drawable.shape_f6dba4_bottom_8radius_bg);
                    } else {
                        holder.setBackgroundColor(R.id.ll_activity_content, ContextCompat.getColor(mContext, R.color.color_f6dba4));
                    }
                    holder.setVisible(R.id.view_activity_top, groupFirst);
                    holder.setVisible(R.id.fl_activity_title, groupFirst);
                    holder.setBackgroundRes(R.id.fl_activity_title, R.mipmap.icon_shouchongfuli_bg);
                    holder.setVisible(R.id.tv_normal, false);
                    holder.setVisible(R.id.ll_shuangshiyi_activity, false);
                    holder.setVisible(R.id.ll_activity_title, false);
                    holder.setVisible(R.id.view_activity_top_36dp, groupFirst);

                    //钻石
                    holder.setText(R.id.tv_activity_gem, String.valueOf(item.getOricnt()));
                    //赠送礼物
                    holder.setText(R.id.tv_activity_send, getString(R.string.send_s_gem, String.valueOf(item.getSendcnt())));
                    holder.setVisible(R.id.tv_discounts_tip, false);
                    holder.setOnClickListener(R.id.ll_activity_money, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (item.getGoods_limit() == -1) {
                                //限购
                            } else {
                                if (item.getNeed_check() == 1) {
                                    checkAndPurchase(item);
                                } else {
                                    createOrder(item);
                                }
                            }
                        }
                    });
                    if (item.getGoods_limit() == -1) {
                        holder.setBackgroundRes(R.id.ll_activity_money, R.drawable.shape_efefef_100radius_bg);
                    } else {
                        holder.setBackgroundRes(R.id.ll_activity_money, R.drawable.shape_f18f71_100radius_bg);
                    }
                    holder.setText(R.id.tv_activity_money, Util.formatMoneyNotUnit(String.valueOf(item.getPrice())));
                    holder.setVisible(R.id.view_activity_content_bottom, groupEnd);
                    holder.setVisible(R.id.view_activity_bottom, groupEnd);
                } else {
                    boolean groupFirst = false;
                    boolean groupEnd = false;
                    if (position == 0) {
                        groupFirst = true;
                    } else if (position > 0) {
                        if (rechargeList.get(position - 1).getType() != item.getType()) {
                            groupFirst = true;
                        }
                    }
                    if (position == rechargeList.size() - 1) {
                        groupEnd = true;
                    } else {
                        if (position + 1 < rechargeList.size()) {
                            if (rechargeList.get(position + 1).getType() != item.getType()) {
                                groupEnd = true;
                            }
                        }
                    }
                    if (groupFirst && groupEnd) {
                        holder.setBackgroundRes(R.id.ll_activity_content, R.drawable.shape_efe7da_8radius_bg);
                    } else if (groupFirst) {
                        holder.setBackgroundRes(R.id.ll_activity_content, R.drawable.shape_efe7da_top_8radius_bg);
                    } else if (groupEnd) {
                        holder.setBackgroundRes(R.id.ll_activity_content, R.drawable.shape_efe7da_bottom_8radius_bg);
                    } else {
                        holder.setBackgroundColor(R.id.ll_activity_content, ContextCompat.getColor(mContext, R.color.color_efe7da));
                    }
                    holder.setVisible(R.id.view_activity_top, groupFirst);
                    holder.setVisible(R.id.fl_activity_title, groupFirst);
                    // A transparent colour replaces the header art that a recycled holder may
                    // carry over from an event row.
                    holder.setBackgroundColor(R.id.fl_activity_title, ContextCompat.getColor(mContext, R.color.transparent));
                    holder.setVisible(R.id.tv_normal, true);
                    holder.setVisible(R.id.ll_shuangshiyi_activity, false);
                    holder.setVisible(R.id.ll_activity_title, false);
                    holder.setVisible(R.id.view_activity_top_36dp, groupFirst);

                    //钻石
                    holder.setText(R.id.tv_activity_gem, String.valueOf(item.getOricnt()));
                    //赠送礼物
                    holder.setText(R.id.tv_activity_send, getString(R.string.send_s_gem, String.valueOf(item.getSendcnt())));
                    holder.setVisible(R.id.tv_discounts_tip, false);
                    holder.setOnClickListener(R.id.ll_activity_money, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (item.getGoods_limit() == -1) {
                                //限购
                            } else {
                                if (item.getNeed_check() == 1) {
                                    checkAndPurchase(item);
                                } else {
                                    createOrder(item);
                                }
                            }
                        }
                    });
                    if (item.getGoods_limit() == -1) {
                        holder.setBackgroundRes(R.id.ll_activity_money, R.drawable.shape_efefef_100radius_bg);
                    } else {
                        holder.setBackgroundRes(R.id.ll_activity_money, R.drawable.shape_c2a38f_100radius_bg);
                    }
                    holder.setText(R.id.tv_activity_money, Util.formatMoneyNotUnit(String.valueOf(item.getPrice())));
                    holder.setVisible(R.id.view_activity_content_bottom, groupEnd);
                    holder.setVisible(R.id.view_activity_bottom, groupEnd);
                }
            }

            @Override
            public void onViewAttachedToWindow(ViewHolder holder) {
                // A holder can be recycled after onViewDetachedFromWindow stopped its countdown,
                // so attaching restarts it from the offer now at that position. A negative
                // position means the holder is no longer bound to an adapter row, so it is
                // skipped.
                int position = holder.getBindingAdapterPosition();
                if (position < 0) return;
                RechargeBean.RechargeListBean item = rechargeList.get(position);
                // Offers with an end_time of 0 or less get no countdown here; rows of types 1 and
                // 0 bind none in convert, but one of them with a positive end_time still gets one
                // on attach.
                if (item.getEnd_time() > 0) {
                    //倒计时
                    startCountdown(holder.getView(R.id.cv_countdownView), item.getEnd_time() * 1000L - System.currentTimeMillis());
                }
            }

            @Override
            public void onViewDetachedFromWindow(ViewHolder holder) {
                //倒计时
                CountdownView vCountdownView = holder.getView(R.id.cv_countdownView);
                if (vCountdownView != null) {
                    // Stops ticking while the row is off screen; onViewAttachedToWindow restarts
                    // it with a fresh remaining time.
                    vCountdownView.stop();
                }
            }

            // Starts the countdown, or stops it and shows zero once the time is up
            public void startCountdown(CountdownView vCountdownView, long millis) {
                if (vCountdownView == null) {
                    return;
                }
                // The remaining time is end_time times 1000 minus the current time in
                // milliseconds. An offer ending 90 seconds from now gives 90000 and counts down,
                // while one that has already ended gives a value of zero or less and shows zeros.
                if (millis > 0) {
                    vCountdownView.start(millis);
                } else {
                    vCountdownView.stop();
                    vCountdownView.allShowZero();
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The record entry is the only view registered with this listener, so other ids are
        // ignored.
        if (id == R.id.tv_record) {
            MineRechargeGemRecordActivity.newInstance(mContext);
        }
    }

    /**
     * Loads recharge offers and drives both the load-state layout and the refresh layout. state
     * decides how results appear: FISTLOAD and REFRESH report empty or failed results through
     * loadStateLayout and disable load-more, while LOADMORE only ends the footer. pageIndex does
     * not reach the request; it only decides whether the list is replaced or extended. Every
     * success and error path ends with finishRefresh.
     */
    public void loadRecharges(int pageIndex, HttpResult.HttpResultLoadState state) {
        // A page-one load resets paging before the request: load-more off, the no-more-data flag
        // cleared and lastId back to 0.
        if (pageIndex == 1) {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.resetNoMoreData();
            lastId = 0;
        }
        // Only the first load replaces the screen with the loading view; a refresh keeps the
        // current list visible until the response arrives.
        if (state == HttpResult.HttpResultLoadState.FISTLOAD) {
            //首次加载
            loadStateLayout.loadState();
        }
        apiService.getRechargeList(new AppApiRepository.ResultCallback<BaseBean<RechargeBean>>() {
            @Override
            public void onSuccess(BaseBean<RechargeBean> bean) {
                // A code of 0 is the only success; any other code is treated as a failure below.
                if (bean.getCode() == 0) {
                    if (bean.getData() != null && bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                        if (state == HttpResult.HttpResultLoadState.FISTLOAD || state == HttpResult.HttpResultLoadState.REFRESH) {
                            //首次加载或刷新加载
                            loadStateLayout.loadSuccess();
                        }
                        // Page one replaces the list and sets PAGE to 1; any other page appends
                        // and advances PAGE by one, so PAGE only moves when offers actually
                        // arrived.
                        if (pageIndex == 1) {
                            //刷新下拉刷新数据
                            PAGE = 1;
                            rechargeList.clear();
                        } else {
                            //加载更多
                            PAGE++;
                        }
                        rechargeList.addAll(bean.getData().getList());
                        // Classification runs over the whole list, including rows from earlier
                        // pages, and the first matching rule wins. A relation_activitytag with
                        // both times positive gives 4, then relation_goodstag with both times
                        // gives 3, then goods_limit_type 5 with both times gives 5 for the two
                        // listed Google tags and 2 otherwise, then goods_limit_type 4 gives 1, and
                        // anything else gives 0. An offer with both tags and positive times
                        // therefore becomes 4.
                        for (RechargeBean.RechargeListBean item : rechargeList) {
                            if (!TextUtils.isEmpty(item.getRelation_activitytag()) && item.getBegin_time() > 0 && item.getEnd_time() > 0) {
                                item.setType(4);
                            } else if (!TextUtils.isEmpty(item.getRelation_goodstag()) && item.getBegin_time() > 0 && item.getEnd_time() > 0) {
                                //充值优惠
                                item.setType(3);
                            } else if (item.getGoods_limit_type() == 5 && item.getBegin_time() > 0 && item.getEnd_time() > 0) {
                                if ("diamond_ssy_238".equals(item.getGoogle_goodstag()) || "diamond_ssy_801".equals(item.getGoogle_goodstag())) {
                                    item.setType(5);
                                } else {
                                    item.setType(2);
                                }
                            } else if (item.getGoods_limit_type() == 4) {
                                //首冲福利
                                item.setType(1);
                            } else {
                                //普通充值
                                item.setType(0);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // A page exactly PAGE_SIZE long leaves more to load. A shorter one marks
                        // the end, and on a first load or refresh also stops the footer from
                        // following the last row.
                        if (bean.getData().getList().size() == PAGE_SIZE) {
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            if (state == HttpResult.HttpResultLoadState.FISTLOAD || state == HttpResult.HttpResultLoadState.REFRESH) {
                                //首次加载或刷新加载
                                refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                            }
                        }
                        // The list cannot be empty here because a non-empty page was just added,
                        // so the last element always exists.
                        lastId = rechargeList.get(rechargeList.size() - 1).getId();
                    } else {
                        // An empty page shows the no-data view on a first load or refresh, but
                        // keeps the rows already shown on load-more and only marks the end.
                        if (state == HttpResult.HttpResultLoadState.FISTLOAD || state == HttpResult.HttpResultLoadState.REFRESH) {
                            //首次加载或刷新加载
                            loadStateLayout.loadNoData();
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // A non-zero code shows the failure view on a first load or refresh; on
                    // load-more it only ends the footer and keeps the current rows.
                    if (state == HttpResult.HttpResultLoadState.FISTLOAD || state == HttpResult.HttpResultLoadState.REFRESH) {
                        //首次加载或刷新加载
                        loadStateLayout.loadFail();
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
                //刷新
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                // Network and parse errors show the server's display message first, then pick the
                // network-error view or a plain footer end by the same state rule.
                showToast(e.getDisplayMessage());
                if (state == HttpResult.HttpResultLoadState.FISTLOAD || state == HttpResult.HttpResultLoadState.REFRESH) {
                    //首次加载或刷新加载
                    loadStateLayout.loadNetError();
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.finishLoadMore();
                }
                //刷新
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Asks the server whether the offer's preconditions are met before ordering. Each flag is true
     * when its field equals 1. Only when both are true does createOrder run; otherwise
     * RechargeTaskDialog shows which task is done. For example, task_baby_information 1 and
     * task_baby_phone 0 opens the dialog with task 1 finished and task 2 not, and no order is
     * made.
     */
    public final void checkAndPurchase(RechargeBean.RechargeListBean item) {
        if (requesting) {
            return;
        }
        requesting = true;
        apiService.checkMallRecharge(item.getGoodstag(), new AppApiRepository.ResultCallback<BaseBean<MallRechargeCheckBean>>() {
            @Override
            public void onSuccess(BaseBean<MallRechargeCheckBean> bean) {
                boolean vCheckFirstRecharge = false;
                boolean vCheckBind = false;
                if (bean.isStatu() && bean.getData() != null) {
                    if (bean.getData().getTask_baby_information() == 1) {
                        vCheckFirstRecharge = true;
                    }
                    if (bean.getData().getTask_baby_phone() == 1) {
                        vCheckBind = true;
                    }
                } else {
                    // A false status or missing data counts as both tasks passed, so the order
                    // goes ahead rather than blocking the purchase.
                    vCheckFirstRecharge = true;
                    vCheckBind = true;
                }
                if (vCheckFirstRecharge && vCheckBind) {
                    createOrder(item);
                } else {
                    new RechargeTaskDialog(mContext)
                            .setTask1Finished(vCheckFirstRecharge)
                            .setTask2Finished(vCheckBind)
                            .show();
                }
                // Cleared after the order has started or the dialog is shown, so new taps are
                // accepted from here on; createOrder itself has no such guard.
                requesting = false;
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                requesting = false;
            }
        });
    }

    /**
     * Opens the progress dialog, which stays up until billing finishes, is cancelled or fails; the
     * failure paths from here through verifyPurchase close it. The server creates a trade for the
     * offer's price and goodstag with the "googlepay" channel and eventId. A false status or
     * missing data closes the dialog without a message, while an error also shows the server
     * message.
     */
    public final void createOrder(RechargeBean.RechargeListBean item) {
        showLoadingProgressDialog();
        apiService.createRechargeTrade(item.getPrice(), item.getGoodstag(), "googlepay", eventId, new AppApiRepository.ResultCallback<BaseBean<RechargeTradeBean>>() {
            @Override
            public void onSuccess(BaseBean<RechargeTradeBean> bean) {
                if (bean.isStatu() && bean.getData() != null) {
                    // sn, productId and price must be stored before launchPurchaseFlow, because
                    // verifyPurchase reads sn and productId from these fields once the purchase
                    // comes back.
                    sn = bean.getData().getSn();
                    productId = item.getGoogle_goodstag();
                    price = item.getPrice();
                    L.e(TAG, getCurrentThreadName());
                    L.e(TAG, "充值支付下单, productId = " + productId + ", sn = " + sn);
                    launchPurchaseFlow(item.getGoogle_goodstag());
                } else {
                    dissprogressDialog();
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistering, removing the observer and ending the billing connection come before
        // super.onDestroy, so none of them calls back into this activity after it is gone.
        EventBusUtils.unregister(this);
        getLifecycle().removeObserver(apiService);
        if (billingClient != null) {
            billingClient.endConnection();
            L.e(TAG, "断开 Google Play连接");
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        switch (event.getCode()) {
            case EventBusConfig.RERECHARGE://充值支付
                if (event.getData() != null) {
                    EventBusEntity eventBusEntity = (EventBusEntity) event.getData();
                    sn = eventBusEntity.sn;
                    productId = eventBusEntity.productId;
                    L.e(TAG, getCurrentThreadName());
                    L.e(TAG, "充值支付下单, productId = " + productId + ", sn = " + sn);
                    launchPurchaseFlow(productId);
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Each resume checks Google Play for owned but unconsumed purchases, such as one completed
        // while the activity was in the background, and sends them through consume and verify. If
        // the connection started in initData is not ready yet on the first resume, that check
        // returns without querying.
        super.onResume();
        queryPurchases();
        // Reports a page-view event through AdjustUtil on every resume, not only on the first one.
        AdjustUtil.addPageScanEvent(mContext, 8);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sends the package name, the productId and sn fields as they are at this moment, and the
     * purchase token to the server. On a true status it shows the message, broadcasts
     * RERECHARGE_SUCCESS, credits the matching offer to the local balance and then reloads the
     * list from the server. A false status only closes the dialog, and an error also shows the
     * server message.
     */
    private void verifyPurchase(String purchaseToken) {
        L.e(TAG, getCurrentThreadName());
        L.e(TAG, "谷歌支付回调开始：packageName = " + AppUtil.getAppPackageName(mContext) + ", productId = " + productId + ", sn = " + sn);
        apiService.verifyGooglePay(AppUtil.getAppPackageName(mContext), productId, sn, purchaseToken, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> bean) {
                dissprogressDialog();
                if (bean.isStatu()) {
                    L.e(TAG, "谷歌支付成功");
                    showToast(bean.getMsg());
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.RERECHARGE_SUCCESS));
                    if (rechargeList != null && adapter != null) {
                        for (RechargeBean.RechargeListBean item : rechargeList) {
                            if (!item.getGoogle_goodstag().equals(productId)) {
                                continue;
                            }
                            // The credit is local, not read from the server: a cached 1200 with
                            // oricnt 300 and sendcnt 30 becomes 1530, and counts of zero or less
                            // are not added.
                            long diamond = sharedManager.getDiamond();
                            if (item.getOricnt() > 0) {
                                diamond += item.getOricnt();
                            }
                            if (item.getSendcnt() > 0) {
                                diamond += item.getSendcnt();
                            }
                            sharedManager.setDiamond(diamond);
                            gemView.setText(TextFormatUtil.addThousandsSeparator(String.valueOf(sharedManager.getDiamond())));
                            // Any type above 0 gets goods_limit -1, which greys its price button
                            // and makes taps do nothing until the refresh below replaces the list.
                            if (item.getType() > 0) {
                                //充值成功之后，设置为限购
                                item.setGoods_limit(-1);
                            }
                            // Stops at the first offer whose Google tag matches, so the balance is
                            // credited only once even if several offers share that tag.
                            break;
                        }
                        adapter.notifyDataSetChanged();
                    }
                    if (refreshLayout != null) {
                        // autoRefresh fires the onRefresh listener set in initView, which reloads
                        // page one in refresh mode and replaces the locally changed offers with
                        // server data.
                        refreshLayout.autoRefresh();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
            }
        });
    }

    private void initBilling() {
        // Pending purchases are enabled for one-time products, and purchasesUpdatedListener
        // receives the result of every flow this client launches.
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        billingClient = BillingClient.newBuilder(mContext)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases(pendingPurchasesParams)
                .build();
        connectBilling("");
    }

    /**
     * Queries one-time (INAPP) purchases the account still owns; every purchase returned is
     * consumed and then verified with the current sn and productId fields.
     */
    private void queryPurchases() {
        if (billingClient != null) {
            // Skipped when the connection is not ready; it does not reconnect, unlike
            // launchPurchaseFlow.
            if (!billingClient.isReady()) {
                L.e(TAG, "BillingClient is not ready");
                return;
            }
            QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
            billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (purchases != null && purchases.size() > 0) {
                            L.e(TAG, "queryPurchasesAsync成功purchases > 0");
                            for (Purchase purchase : purchases) {
                                consumePurchase(purchase);
                            }
                        } else {
                            L.e(TAG, "queryPurchasesAsync成功purchases == 0");
                        }
                    }
                }
            });
        }
    }

    /**
     * Consumes the purchase first, then verifies it with the server using the same token. Only an
     * OK consume leads to verification; any other result, or a missing client, closes the progress
     * dialog and skips it. A consumed one-time product can be bought again.
     */
    private void consumePurchase(Purchase purchase) {
        L.e(TAG, "开始消耗");
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    L.e(TAG, "消耗成功");
                    verifyPurchase(purchase.getPurchaseToken());
                } else {
                    dissprogressDialog();
                }
            }
        };
        if (billingClient != null) {
            billingClient.consumeAsync(consumeParams, consumeResponseListener);
        } else {
            dissprogressDialog();
        }
    }

    /**
     * token carries the product id that launchPurchaseFlow wants to buy once connected; an empty
     * value means connect only. A failed setup leaves billingReady unchanged, and a later
     * disconnect sets it back to false.
     */
    private void connectBilling(String token) {
        if (billingClient != null) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    billingReady = false;
                    L.e(TAG, "连接到 Google Play失败");
                }

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        billingReady = true;
                        L.e(TAG, "连接到 Google Play成功");
                        if (!TextUtils.isEmpty(token)) {
                            // Resumes the purchase that launchPurchaseFlow deferred while the
                            // client was not ready.
                            launchPurchaseFlow(token);
                        }
                    }
                }
            });
        }
    }

    /**
     * The parameter shadows the productId field, so this method uses only the id passed in. When
     * billing is not ready it hands that id to connectBilling and returns, and the purchase
     * resumes from the setup callback. Otherwise it queries details for this single INAPP product
     * and opens the flow with the first result.
     */
    private void launchPurchaseFlow(String productId) {
        if (!billingReady) {
            connectBilling(productId);
            return;
        }
        // 查询产品详情
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(
                QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build()
        );
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
        if (billingClient != null) {
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull QueryProductDetailsResult qpdr) {
                    List<ProductDetails> productDetailsList = qpdr.getProductDetailsList();
                    // No details for the id shows the invalid-product message and closes the
                    // dialog, ending the order here.
                    if (!productDetailsList.isEmpty()) {
                        ProductDetails productDetails = productDetailsList.get(0);

                        //获取到产品详情就可以开始创建订单得方式了
                        ProductDetails.OneTimePurchaseOfferDetails pricingPhase = productDetails.getOneTimePurchaseOfferDetails();
                        if (pricingPhase != null) {
                            //获取货币代码
                            BillingManager.priceCurrencyCode = pricingPhase.getPriceCurrencyCode();
                            //获取格式化价格
                            String formattedPrice = pricingPhase.getFormattedPrice();
                            L.e(TAG, "getPriceCurrencyCode: " + BillingManager.priceCurrencyCode + ", getFormattedPrice: " + formattedPrice);
                        }
                        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                        productDetailsParamsList.add(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                        .build()
                        );
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build();
                        // The outcome of the flow is not returned here; it arrives later in
                        // purchasesUpdatedListener.
                        billingClient.launchBillingFlow(MineRechargeGemActivity.this, billingFlowParams);
                        return;
                    }
                    showToast(getString(R.string.invalid_product_id));
                    dissprogressDialog();
                }
            });
        } else {
            dissprogressDialog();
        }
    }

    /**
     * Builds a log prefix naming the current thread; on any exception it still returns the prefix,
     * ending in "null".
     */
    private String getCurrentThreadName() {
        try {
            return "当前线程名 = " + Thread.currentThread().getName();
        } catch (Exception e) {
            e.printStackTrace();
            return "当前线程名 = " + null;
        }
    }

    /**
     * Opens this activity when AppUpdateManager.isOlderVersion returns true for the version stored
     * in OtherManager against the installed version name, and otherwise routes to the
     * RechargeActivity module page. Any exception, including one from the version lookup, falls
     * back to this activity. The three launchers below repeat the same check and differ only in
     * what they pass to the module page.
     */
    public static void newInstance(Context context) {
        try {
            L.e(TAG, "AppUtil.getVersionName(context) = " + AppUtil.getVersionName(context) + ", OtherManager.getInstance(context).getVersion() = " + OtherManager.getInstance(context).getVersion());
            if (AppUpdateManager.isOlderVersion(OtherManager.getInstance(context).getVersion(), AppUtil.getVersionName(context))) {
                context.startActivity(new Intent(context, MineRechargeGemActivity.class));
            } else {
                RechargeActivity.startModule(HostPageType.RECHARGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            context.startActivity(new Intent(context, MineRechargeGemActivity.class));
        }
    }

    /**
     * type is forwarded only on the module path; the local activity is opened without it.
     */
    public static void launchRecharge(Context context, int type) {
        try {
            L.e(TAG, "AppUtil.getVersionName(context) = " + AppUtil.getVersionName(context) + ", OtherManager.getInstance(context).getVersion() = " + OtherManager.getInstance(context).getVersion());
            if (AppUpdateManager.isOlderVersion(OtherManager.getInstance(context).getVersion(), AppUtil.getVersionName(context))) {
                context.startActivity(new Intent(context, MineRechargeGemActivity.class));
            } else {
                RechargeActivity.startModuleWithType(HostPageType.RECHARGE, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
            context.startActivity(new Intent(context, MineRechargeGemActivity.class));
        }
    }

    /**
     * The module path passes the insufficient-balance message for display; the local path opens
     * this activity with no extra.
     */
    public static void launchRechargeWithToast(Context context, boolean isToast) {
        try {
            L.e(TAG, "AppUtil.getVersionName(context) = " + AppUtil.getVersionName(context) + ", OtherManager.getInstance(context).getVersion() = " + OtherManager.getInstance(context).getVersion());
            if (AppUpdateManager.isOlderVersion(OtherManager.getInstance(context).getVersion(), AppUtil.getVersionName(context))) {
                context.startActivity(new Intent(context, MineRechargeGemActivity.class));
            } else {
                String insufficientDiamondBalance = context.getString(R.string.insufficient_diamond_balance);
                RechargeActivity.startModuleWithMessage(HostPageType.RECHARGE, insufficientDiamondBalance);
            }
        } catch (Exception e) {
            e.printStackTrace();
            context.startActivity(new Intent(context, MineRechargeGemActivity.class));
        }
    }

    /**
     * eId reaches both paths: as the "eId" extra that initData reads into eventId, or as a named
     * parameter of the module page.
     */
    public static void launchWithEventId(Context context, String eId) {
        try {
            L.e(TAG, "AppUtil.getVersionName(context) = " + AppUtil.getVersionName(context) + ", OtherManager.getInstance(context).getVersion() = " + OtherManager.getInstance(context).getVersion());
            if (AppUpdateManager.isOlderVersion(OtherManager.getInstance(context).getVersion(), AppUtil.getVersionName(context))) {
                Intent intent = new Intent(context, MineRechargeGemActivity.class);
                intent.putExtra("eId", eId);
                context.startActivity(intent);
            } else {
                RechargeActivity.startModuleWithParam(HostPageType.RECHARGE, "eId", eId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(context, MineRechargeGemActivity.class);
            intent.putExtra("eId", eId);
            context.startActivity(intent);
        }
    }
}
