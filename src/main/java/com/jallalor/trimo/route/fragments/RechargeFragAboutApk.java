/*
 * Shows the diamond recharge page: it loads per-currency prices and the product list from the
 * server, groups the products by currency, and lets the user pay with Stripe or Google Play
 * billing, or contact customer service for an offline recharge. Clicks on the pay-way radios
 * decide which currencies and products the two grids show. The recharge button creates an order
 * through BillingManager, and one shared RechargeCallback receives the order result, the Google
 * purchase token and the Stripe outcome. The fields orderSn and productId must be set by those
 * order callbacks before verifyGooglePurchase and onRechargeSuccess read them. After a confirmed
 * payment the local diamond count is raised and both lists are reloaded.
 */
package com.jallalor.trimo.route.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;
import app.social.AppApiRepository.ResultCallback;
import app.im.RongImManager;
import app.core.BillingManager;
import app.core.RechargeCallback;
import app.core.StripePayUtil;
import app.core.TextFormatUtil;
import app.core.VpnRegionChecker;
import app.dialog.LimitedTimePayDialog;
import app.recycler.GridSpacingDecoration;
import app.util.CommonUtils;
import app.util.JsonUtils;
import app.util.ScreenHelper;
import apiconfig.AppConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.PriceListBean;
import com.jallalor.networklib.bean.RechargeCancelBean;
import com.jallalor.networklib.bean.RechargeTradeBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.RechargeTaskDialog;
import com.jallalor.trimo.myapplication.WkApplication;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.model.MallRechargeCheckBean;
import com.jallalor.yyhj_lib.model.RechargeBean;
import com.jallalor.yyhj_lib.model.RechargeLimitedBean;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.miretix.widgetlib.widget.CountdownTextView;
import com.miretix.widgetlib.widget.IconTextView;
import com.miretix.widgetlib.widget.MenuRecycleView;
import com.miretix.widgetlib.widget.SelfRadioButton;
import com.miretix.widgetlib.widget.StyleTextView;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.jallalor.trimo.route.HostPageType;

import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/** 钻石充值 */
public class RechargeFragAboutApk extends RouteBaseFrag implements View.OnClickListener, BillingManager.BillingCallback {

    private NestedScrollView scrollView;
    private TextView gemCountText;                                          // 钻石数量
    /**
     * Currency grid. Its selected string is read as the currency code when binding prices,
     * submitting orders and in the limited-time dialog, and an item's index here is the index of
     * its product group in groupedRechargeLists.
     */
    private MenuRecycleView<RechargeItemHolder, String> currencyRecycler;   // 币种选择列表
    private View spaceView;                                                 // 空白区域
    private ImageView activityImage;                                        // 推广图片
    /**
     * Product grid. Its selected item is the product that gets ordered, and onRechargeSuccess
     * scans its current data to find the product that was paid for.
     */
    private MenuRecycleView<RechargeItemHolder, RechargeBean.RechargeListBean> moneyRecycler;   // 钻石选择列表
    private LinearLayout stripeOrOfflineLayout;                             // stripe 或者线下充值布局
    private LinearLayout payWayLayout;                                      // 支付方式布局
    private StyleTextView discountsOrOfflineText;                           // 折扣或线下充值提示
    /**
     * The three radios (offline, Stripe, Google) are switched together in onClick, which checks
     * one of them and unchecks the other two.
     */
    private SelfRadioButton stripeOrOfflineRadio;                           // stripe 或者线下充值单选框
    private StyleTextView discountsText;                                    // 折扣提示
    private LinearLayout stripeLayout;                                      // stripe 支付布局
    private SelfRadioButton stripeRadio;                                    // stripe 单选框
    private LinearLayout otherPayWayLayout;                                 // 其他支付方式布局
    private SelfRadioButton googleRadio;                                    // 谷歌支付单选框
    private IconTextView otherPayWayIcon;                                   // 切换其他支付方式按钮
    private LinearLayout googlePayLayout;                                   // 谷歌支付布局
    private TextView rechargeButton;                                        // 充值按钮

    private SharedManager sharedManager;
    private OtherManager otherManager;
    private AppApiRepository rechargeRepo;                                  // 充值相关功能
    private LimitedTimePayDialog rechargeDialog;                            // 限时充值弹窗
    // 充值商品列表
    private List<RechargeBean.RechargeListBean> rechargeList;
    // 以币种为基准，此列表内的每一个子项代表一个币种
    private List<List<RechargeBean.RechargeListBean>> groupedRechargeLists = new ArrayList<>();
    // 筛选可用的币种列表
    private List<String> currencyList = new ArrayList<>();
    /**
     * Keyed by currency code from the price response. Each value maps a price item id, which is
     * matched against a product's Stripe goods tag, to its amount. Entries are overwritten per
     * currency on every reload and never cleared.
     */
    private HashMap<String, HashMap<String, Double>> priceMap = new HashMap<>();
    private String eventId;                                                 // 活动ID
    /**
     * Set from the selected product when a trade result arrives; the callbacks fall back to it
     * when the grid has no selection.
     */
    private float price = 0.0f;                                             // 用户实际支付价格
    /**
     * Written only in submitRecharge, from the product being ordered.
     */
    private float lastPrice = 0.0f;                                         // 下单时的商品价格
    private String selectedCurrency;                                        // 选择的币种
    /**
     * Order number from the server. verifyGooglePurchase sends it, so it must be set before the
     * Google purchase token arrives.
     */
    private String orderSn;                                                 // 订单号
    private long gemCount = 0;                                              // 钻石数量
    /**
     * Holds the Stripe or Google goods tag of the product being paid for. onRechargeSuccess
     * compares it with the tag kind chosen by the Stripe radio.
     */
    private String productId;                                               // 商品ID
    /**
     * Index of the currency group last picked while the Stripe or offline radio was checked.
     * Switching back to those modes restores it, and a reload does not reset it.
     */
    private int selectedGroupIndex = 0;
    /**
     * Set while a recharge check request is in flight, so repeated taps do not send it again;
     * cleared on both success and error.
     */
    private boolean payChecking = false;                                    // 避免重复请求充值检查接口
    /**
     * Set only by the VPN country lookup in loadPriceList, when the country code is "TW".
     */
    private boolean taiwanRegion = false;                                   // 台湾地区

    @Override
    public int getLayoutId() {
        return R.layout.frag_recharge2;
    }

    /**
     * Sole entry point where the base fragment hands over the inflated view; all setup happens in
     * initViews.
     */
    @Override
    public void setupContent(View contentView, ViewGroup contentViewBox) {
        initViews(contentView);
    }

    private void initViews(View view) {
        otherManager = OtherManager.getInstance(mContext);
        ScreenHelper.setStatusBarTransparent(mActivity);
        // Registers this fragment as the BillingCallback for the cancel and dismiss hooks. This is
        // separate from the listener installed further down.
        BillingManager.initBilling(mActivity, this);
        sharedManager = SharedManager.getInstance(mActivity);
        if (getArguments() != null) {
            // The "eId" argument is passed as the event id with every order this page creates.
            eventId = getArguments().getString("eId");
        }
        // The status bar was made transparent just above, so a top padding equal to its height
        // keeps the content from drawing under it.
        view.setPadding(0, ScreenHelper.getStatusBarHeight(mActivity), 0, 0);
        scrollView = view.findViewById(R.id.nestedScrollView);
        gemCountText = view.findViewById(R.id.tv_gem);
        currencyRecycler = view.findViewById(R.id.mrv_choice_currency);
        spaceView = view.findViewById(R.id.view_space);
        activityImage = view.findViewById(R.id.iv_activity_image);
        moneyRecycler = view.findViewById(R.id.mrv_choice_money);
        stripeOrOfflineLayout = view.findViewById(R.id.ll_stripe_or_offline);
        payWayLayout = view.findViewById(R.id.lly_choice_pay_way);
        discountsOrOfflineText = view.findViewById(R.id.stv_discounts_or_offline);
        stripeOrOfflineRadio = view.findViewById(R.id.srb_stripe_or_offline);
        discountsText = view.findViewById(R.id.stv_discounts);
        stripeLayout = view.findViewById(R.id.ll_stripe);
        stripeRadio = view.findViewById(R.id.srb_stripe);
        otherPayWayLayout = view.findViewById(R.id.lly_other_pay_way);
        googleRadio = view.findViewById(R.id.srb_google);
        otherPayWayIcon = view.findViewById(R.id.itv_other_pay_way);
        googlePayLayout = view.findViewById(R.id.lly_google_pay);
        stripeLayout.setOnClickListener(this);
        stripeOrOfflineRadio.setOnClickListener(this);
        stripeRadio.setOnClickListener(this);
        googleRadio.setOnClickListener(this);
        otherPayWayIcon.setIconRotate(180);
        otherPayWayIcon.setOnClickListener(this);
        googlePayLayout.setOnClickListener(this);
        rechargeButton = view.findViewById(R.id.tv_recharge);
        // The button starts with the customer-service label. onClick switches it to the recharge
        // label for Stripe or Google and back again for offline.
        rechargeButton.setText(mContext.getString(R.string.contact_customer_service_to_recharge));
        rechargeButton.setOnClickListener(this);
        view.findViewById(R.id.tv_record).setOnClickListener(this);
        // Both grids get their holder class, spacing and listeners before loadPriceList runs, so
        // the replaceData calls from the network callbacks find ready adapters.
        initCurrencyList();
        initMoneyList();
        // Cached in gemCount; onRechargeSuccess adds to this value and writes it back.
        gemCount = sharedManager.getDiamond();
        gemCountText.setText(TextFormatUtil.addThousandsSeparator(String.valueOf(gemCount)));
        setTitleText(getString(R.string.recharge));
        // One callback object serves both BillingManager and StripePayUtil (registered just
        // below), so every method here can be triggered by either payment path.
        RechargeCallback callback = new RechargeCallback() {
            @Override
            public void onTradeResult(RechargeTradeBean tradeResult) {
                // Arrives after createRechargeOrder or createRechargeOrderExtra. A null result
                // means no order was created, so only the progress dialog is closed.
                if (tradeResult != null) {
                    RechargeBean.RechargeListBean bean = moneyRecycler.getMenuAdapter().getSelectedItem();
                    price = bean.getPrice();
                    // With the Google radio checked, the order number and Google tag are stored
                    // and the Play purchase starts. Otherwise the Stripe tag is stored and the
                    // Stripe payment starts with the order's thirdInfo. orderSn is updated only on
                    // the Google branch.
                    if (googleRadio.isChecked()) {
                        orderSn = tradeResult.getSn();
                        productId = bean.getGoogle_goodstag();
                        // 调用谷歌支付
                        L.e("MineRechargeGemActivityTag", "充值支付下单, productId = " + productId + ", sn = " + orderSn);
                        BillingManager.queryProductAndLaunch(bean.getGoogle_goodstag());
                    } else {
                        productId = bean.getStripeGoodstag();
                        // 调用 Stripe 支付
                        StripePayUtil.startPayment("", tradeResult.getThirdInfo());
                    }
                } else {
                    dissprogressDialog();
                }
            }

            @Override
            public void onMessage(String message) {
                try {
                    // 校验谷歌支付凭证
                    verifyGooglePurchase(message);
                    // After a purchase the promotion image is hidden and the spacer shown in its
                    // place.
                    CommonHelper.setViewVisibility(spaceView, View.VISIBLE);
                    CommonHelper.setViewVisibility(activityImage, View.GONE);
                    float price = 0.0f;
                    if (moneyRecycler != null && moneyRecycler.getMenuAdapter() != null &&
                            moneyRecycler.getMenuAdapter().getSelectedItem() != null) {
                        RechargeBean.RechargeListBean rechargeListBean = moneyRecycler.getMenuAdapter().getSelectedItem();
                        price = rechargeListBean.getPrice();
                    } else {
                        price = RechargeFragAboutApk.this.price;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLimitedResult(RechargeLimitedBean result) {
                if (result != null) {
                    // Result of an order placed from the limited-time dialog. It always continues
                    // with Google billing, using the returned order number and goods tag.
                    orderSn = result.getSn();
                    productId = result.getGoogle_goodstag();
                    // 调用谷歌支付
                    L.e("MineRechargeGemActivityTag", "充值支付下单, productId = " + productId + ", sn = " + orderSn);
                    BillingManager.queryProductAndLaunch(result.getGoogle_goodstag());
                }
            }

            @Override
            public void onStateChanged(StripePayUtil.PayResult result) {
                try {
                    // The progress dialog closes for every Stripe state, but only RESULT_SUCCESS
                    // credits diamonds.
                    dissprogressDialog();
                    if (result == StripePayUtil.PayResult.RESULT_SUCCESS) {
                        // 付款成功
                        CommonHelper.setViewVisibility(spaceView, View.VISIBLE);
                        CommonHelper.setViewVisibility(activityImage, View.GONE);
                        // An empty message means onRechargeSuccess shows no toast for Stripe
                        // payments.
                        onRechargeSuccess("");
                        float price = 0.0f;
                        String currencyType = "";
                        if (currencyRecycler != null && currencyRecycler.getMenuAdapter() != null) {
                            currencyType = currencyRecycler.getMenuAdapter().getSelectedItem();
                        } else {
                            currencyType = selectedCurrency;
                        }
                        if (moneyRecycler != null && moneyRecycler.getMenuAdapter() != null && moneyRecycler.getMenuAdapter().getSelectedItem() != null) {
                            RechargeBean.RechargeListBean rechargeListBean = moneyRecycler.getMenuAdapter().getSelectedItem();
                            price = rechargeListBean.getPrice();
                        } else {
                            price = RechargeFragAboutApk.this.price;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                // 错误提示
                if (e != null) {
                    // Shows the error text when there is one, and closes the progress dialog in
                    // every case.
                    showToast(e.getMessage());
                }
                boolean chinaRegion = AppConfig.isChinaRegion;
                dissprogressDialog();
            }
        };
        BillingManager.setListener(callback);
        StripePayUtil.setCallback(callback);
        // 充值相关API
        rechargeRepo = new AppApiRepository();
        getLifecycle().addObserver(rechargeRepo);
        // Starts the two-step load of prices and then products, which fills both grids.
        loadPriceList();
    }

    /**
     * NewApi is suppressed because java.time classes are used. After a cancelled Google purchase
     * this may offer a limited-time discount dialog.
     */
    @SuppressLint("NewApi")
    @Override
    public void onBillingCancelled(String sn) {
        String registerTime = sharedManager.getRegisterTime();
        int gender = sharedManager.getUserSex();
        if (!TextUtils.isEmpty(registerTime)) {
            long registerTimestamp = DateUtil.toTimestamp(registerTime);
            long currentTime = System.currentTimeMillis();
            // 当前时间字符串
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            LocalDate currentDate = LocalDate.now(ZoneId.systemDefault());
            String currentDateStr = currentDate.format(formatter);
            // 当日已限时弹窗数量
            int counter = sharedManager.getLimitedRechargeTimes(currentDateStr);
            boolean isBackProcess = WkApplication.getApplicationInstance().isBackgroundTimeout();
            // Every condition must hold: not a blogger, registered no more than 172800000 ms ago
            // (48 × 3600 × 1000, i.e. 48 hours), getUserSex equal to 1, fewer than 2 dialogs
            // counted under today's yyyy-MM-dd key, and the application's background-timeout flag
            // set. For example, a user registered 30 hours ago with counter 1 qualifies, while
            // counter 2 skips the dialog. The counter is only read here.
            if (sharedManager.getIsBlogger() != 1 && currentTime - registerTimestamp <= 172800000 && gender == 1 && counter < 2 && isBackProcess) {
                if (rechargeRepo != null) {
                    // The server cancels order sn and returns the goods tag and price to offer. A
                    // failure shows the server's display message.
                    rechargeRepo.cancelRecharge(sn, new ResultCallback<BaseBean<RechargeCancelBean>>() {
                        @Override
                        public void onSuccess(BaseBean<RechargeCancelBean> result) {
                            dissprogressDialog();
                            if (result != null && result.getData() != null) {
                                String productId = result.getData().getGoodstag();
                                float price = result.getData().getPrice();
                                rechargeDialog = new LimitedTimePayDialog(mContext, price);
                                rechargeDialog.setListener(new LimitedTimePayDialog.OnPayListener() {
                                    @Override
                                    public void onPay() {
                                        // Tapping pay reads the current currency selection and
                                        // creates a "googlepay" order with the returned price and
                                        // goods tag. Its result comes back through onLimitedResult
                                        // or onTradeResult.
                                        String currencyType = currencyRecycler.getMenuAdapter().getSelectedItem();
                                        selectedCurrency = currencyType;
                                        // 调用谷歌支付下单
                                        BillingManager.createRechargeOrder(rechargeRepo, price, productId, currencyType, eventId, "googlepay");
                                    }
                                });
                                rechargeDialog.show();
                            }
                        }

                        @Override
                        public void onError(ApiException e) {
                            dissprogressDialog();
                            showToast(e.getDisplayMessage());
                        }
                    });
                }
            }
        }
    }

    /** 谷歌支付后核对 */
    private void verifyGooglePurchase(String token) {
        // Sends the package name, productId, orderSn and the purchase token to the server. Both
        // fields must already hold the values of the order this token belongs to.
        L.e("MineRechargeGemActivityTag", "谷歌支付回调开始：packageName = " + AppUtil.getAppPackageName(mContext) + ", productId = " + productId + ", sn = " + orderSn);
        rechargeRepo.verifyGooglePay(AppUtil.getAppPackageName(mContext), productId, orderSn, token, new ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                dissprogressDialog();
                // Only a true status credits diamonds, passing the server message as the toast. A
                // false status just closes the progress dialog.
                if (result.isStatu()) {
                    L.e("MineRechargeGemActivityTag", "谷歌支付成功");
                    onRechargeSuccess(result.getMsg());
                    // Also closes the limited-time dialog if it is still showing.
                    onBillingDismissed();
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * Prices are fetched first and products inside that success callback, because grouping needs
     * both. Errors from either request are ignored, which leaves the current grids as they were.
     */
    private void loadPriceList() {
        rechargeRepo.getPriceList2(new ResultCallback<PriceListBean>() {
            @Override
            public void onSuccess(PriceListBean result) {
                // Both lists are cleared as soon as prices arrive. If the product request then
                // returns early or fails, the groups stay empty and currency clicks clear the
                // product grid.
                groupedRechargeLists.clear();
                currencyList.clear();
                // The sort list sets the currency order. Its indexes become the currency grid
                // positions and the group indexes built below.
                if (result.getSort() != null) {
                    currencyList.addAll(result.getSort());
                }
                currencyRecycler.getMenuAdapter().replaceData(currencyList);
                // 获取各币种价格
                for (String key : result.getResult().keySet()) {
                    HashMap<String, Double> map = new HashMap<>();
                    // Each currency's value is cast to a list of CurrencyBean and turned into id →
                    // amount. For example, key "myr" with item {id "g1", amount 4.9} gives
                    // priceMap["myr"]["g1"] = 4.9.
                    List<PriceListBean.CurrencyBean> beanList = (List<PriceListBean.CurrencyBean>) result.getResult().get(key);
                    if (beanList != null) {
                        for (PriceListBean.CurrencyBean bean : beanList) {
                            map.put(bean.getId(), bean.getAmount());
                        }
                        // 按币种保存价格
                        priceMap.put(key, map);
                    }
                }
                // 获得充值商品列表
                rechargeRepo.getMallRecharge2(new ResultCallback<BaseBean<RechargeBean>>() {
                    @Override
                    public void onSuccess(BaseBean<RechargeBean> rechargeBeanBaseBean) {
                        // An empty product list ends the load before the promotion image or groups
                        // are touched, so groupedRechargeLists stays empty after the clear above.
                        if (rechargeBeanBaseBean == null || rechargeBeanBaseBean.getData() == null || CommonUtils.isEmpty2(rechargeBeanBaseBean.getData().getList())) {
                            // 数据为空时直接退出
                            return;
                        }
                        // 推广图片
                        if (rechargeBeanBaseBean.getData().getPromote() != null && rechargeBeanBaseBean.getData().getPromote().size() > 0 && !TextUtils.isEmpty((String) rechargeBeanBaseBean.getData().getPromote().get(0))) {
                            CommonHelper.setViewVisibility(spaceView, View.GONE);
                            CommonHelper.setViewVisibility(activityImage, View.VISIBLE);
                            Glide.with(mContext).asBitmap().load((String) rechargeBeanBaseBean.getData().getPromote().get(0)).into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    if (resource != null) {
                                        // The image width is the screen width minus 32dp, and the
                                        // height keeps the bitmap's aspect ratio. Example: 1080 px
                                        // screen and 96 px margin gives 984; a 750×300 bitmap
                                        // gives 300*984/750 = 393, since integer division drops
                                        // the .6. Multiplying before dividing keeps that
                                        // precision.
                                        int screenWidth = DeviceUtil.getScreenWidth(mContext);
                                        int margin = DensityUtil.dp2px(mContext, 32);
                                        int widthPixels = screenWidth - margin;
                                        int heightPixels = resource.getHeight() * widthPixels / resource.getWidth();
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activityImage.getLayoutParams();
                                        layoutParams.width = widthPixels;
                                        layoutParams.height = heightPixels;
                                        if (activityImage != null) {
                                            GlideImageLoad.loadFitCenterImage(mContext, (String) rechargeBeanBaseBean.getData().getPromote().get(0), activityImage);
                                        }
                                    }
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }
                            });
                        } else {
                            CommonHelper.setViewVisibility(spaceView, View.VISIBLE);
                            CommonHelper.setViewVisibility(activityImage, View.GONE);
                        }
                        // Each product gets a display type. The checks run in order and the first
                        // match wins; a "window" means begin and end times both above 0. Binding
                        // shows the first-recharge badge for type 1 and the recharge text for type
                        // 0, and onRechargeSuccess sets goods_limit to -1 for any type above 0.
                        rechargeList = rechargeBeanBaseBean.getData().getList();
                        for (RechargeBean.RechargeListBean bean : rechargeList) {
                            if (!TextUtils.isEmpty(bean.getRelation_activitytag()) && bean.getBegin_time() > 0 && bean.getEnd_time() > 0) {
                                // 关联活动且有时间范围，设置为4
                                bean.setType(4);
                            } else if (!TextUtils.isEmpty(bean.getRelation_goodstag()) && bean.getBegin_time() > 0 && bean.getEnd_time() > 0) {
                                // 关联商品且有时间范围，设置为3
                                bean.setType(3);
                            } else if (bean.getGoods_limit_type() == 5 && bean.getBegin_time() > 0 && bean.getEnd_time() > 0) {
                                // 限时商品设置为2，其中两个指定档位设置为5
                                if ("diamond_ssy_238".equals(bean.getGoogle_goodstag()) || "diamond_ssy_801".equals(bean.getGoogle_goodstag())) {
                                    bean.setType(5);
                                } else {
                                    bean.setType(2);
                                }
                            } else if (bean.getGoods_limit_type() == 4) {
                                // 限购类型为4，设置为1
                                bean.setType(1);
                            } else {
                                bean.setType(0);
                            }
                        }
                        if (CommonUtils.isEmpty2(rechargeList) || CommonUtils.isEmpty2(currencyList)) {
                            return;
                        }
                        // Builds one group per currency in sort order. A group holds the products
                        // whose Stripe goods tag matches, ignoring case, an id in that currency's
                        // price list. Example: currencies [myr, sgd], myr ids [a, b], products
                        // tagged A, b, c gives a myr group of [A, b]. A currency with no price
                        // entry gets an empty group, which keeps indexes aligned. A product
                        // matching two ids in one currency is added twice.
                        for (String currencyCode : currencyList) {
                            List<RechargeBean.RechargeListBean> subGroup = new ArrayList<>();
                            for (RechargeBean.RechargeListBean rechargeBean : rechargeList) {
                                if (result.getResult().containsKey(currencyCode)) {
                                    List<PriceListBean.CurrencyBean> currencyItems = (List<PriceListBean.CurrencyBean>) result.getResult().get(currencyCode);
                                    for (PriceListBean.CurrencyBean item : currencyItems) {
                                        if (CommonUtils.isSameTextIgnoreCase(item.getId(), rechargeBean.getStripeGoodstag())) {
                                            subGroup.add(rechargeBean);
                                        }
                                    }
                                }
                            }
                            groupedRechargeLists.add(subGroup);
                        }
                        if (!CommonUtils.isEmpty2(groupedRechargeLists) && groupedRechargeLists.size() > 0) {
                            // The product grid shows the first currency's group. This matches the
                            // currency grid's initial position 0, although selectedGroupIndex is
                            // not reset here.
                            moneyRecycler.getMenuAdapter().replaceData(groupedRechargeLists.get(0));
                        }
                        // The country lookup runs only while a VPN is active. For "TW" it queries
                        // Google products for the goods tags in group index 2, the third currency
                        // in sort order. Any other result leaves taiwanRegion as it was.
                        if (VpnRegionChecker.isVpnActive()) {
                            VpnRegionChecker.fetchCountryCode(new VpnRegionChecker.RegionCallback() {
                                @Override
                                public void onSuccess(String regionCode) {
                                    Log.d("RegionTest", "VPN地区代码：" + regionCode);
                                    taiwanRegion = "TW".equalsIgnoreCase(regionCode);
                                    if (taiwanRegion) {
                                        // 查询台湾区商品信息
                                        List<String> productIds = new ArrayList<>();
                                        for (RechargeBean.RechargeListBean bean : groupedRechargeLists.get(2)) {
                                            productIds.add(bean.getGoodstag());
                                        }
                                        BillingManager.queryProducts(productIds);
                                    }
                                }

                                @Override
                                public void onError(String errorMessage) {
                                    Log.e("RegionTest", "获取VPN地区失败：" + errorMessage);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                    }
                });
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    private void initCurrencyList() {
        // Four-column grid with spacing 10. Each cell shows the currency code in upper case.
        currencyRecycler.setItemClass(RechargeItemHolder.class);
        currencyRecycler.getMenuAdapter().setInitialPosition(0);
        currencyRecycler.addItemDecoration(new GridSpacingDecoration(4, 10, false));
        currencyRecycler.setOnListener(new MenuRecycleView.ItemListener<RechargeItemHolder, String>(){
            @Override
            public void onBind(RechargeItemHolder holder, int pos, String item) {
                holder.currencyNameText.setText(item.toUpperCase());
            }

            @Override
            public void onItemClick(RechargeItemHolder holder, int pos, String item) {
                // In Stripe or offline mode the full group at pos is shown and remembered in
                // selectedGroupIndex. In Google mode the group is filtered to products with a
                // Google tag, and the index is not remembered. A pos at or past the group count
                // leaves the product grid unchanged.
                if (stripeOrOfflineRadio.isChecked() || stripeRadio.isChecked()) {
                    if (!CommonUtils.isEmpty2(groupedRechargeLists)) {
                        if (pos < groupedRechargeLists.size()) {
                            selectedGroupIndex = pos;
                            moneyRecycler.getMenuAdapter().replaceData(groupedRechargeLists.get(pos));
                        }
                    } else {
                        moneyRecycler.getMenuAdapter().replaceData(null);
                    }
                } else {
                    if (!CommonUtils.isEmpty2(groupedRechargeLists)) {
                        if (pos < groupedRechargeLists.size()) {
                            List<RechargeBean.RechargeListBean> temporaryList = new ArrayList<>();
                            if (rechargeList != null) {
                                for (RechargeBean.RechargeListBean bean : groupedRechargeLists.get(pos)) {
                                    if (!TextUtils.isEmpty(bean.getGoogle_goodstag())) {
                                        temporaryList.add(bean);
                                    }
                                }
                            }
                            moneyRecycler.getMenuAdapter().replaceData(temporaryList);
                        }
                    } else {
                        moneyRecycler.getMenuAdapter().replaceData(null);
                    }
                }
            }
        });
    }

    private void initMoneyList() {
        moneyRecycler.setItemClass(RechargeItemHolder.class);
        moneyRecycler.getMenuAdapter().setInitialPosition(0);
        // Three-column grid with spacing 5. Item clicks rely only on the adapter's own selection
        // and add nothing here.
        moneyRecycler.addItemDecoration(new GridSpacingDecoration(3, 5, false));
        moneyRecycler.setOnListener(new MenuRecycleView.ItemListener<RechargeItemHolder, RechargeBean.RechargeListBean>(){
            @Override
            public void onBind(RechargeItemHolder holder, int pos, RechargeBean.RechargeListBean item) {
                holder.firstWelfareView.setVisibility(item.getType() == 1 ? View.VISIBLE : View.GONE);
                holder.rechargeText.setVisibility(item.getType() == 0 ? View.VISIBLE : View.GONE);
                holder.consumeIcon.setText(String.valueOf(item.getOricnt()));
                // A non-zero end_time shows a countdown. end_time is treated as seconds and
                // converted to ms before subtracting the current time; for example, an end 90
                // seconds from now gives 90000 ms.
                boolean isLimitTime = item.getEnd_time() != 0;
                holder.countdownView.setVisibility(isLimitTime ? View.VISIBLE : View.GONE);
                if (isLimitTime) {
                    long ms = item.getEnd_time() * 1000 - System.currentTimeMillis();
                    holder.countdownView.setTime(ms);
                    holder.countdownView.start();
                }
                String currencyIcon = "";
                String currencyType = "";
                String newText = "";
                // Stripe and offline modes show a symbol by currency: myr → RM, sgd → S$, twd →
                // NT$, and jpy or anything else → ¥. The amount comes from
                // priceMap[currency][Stripe tag]; if either lookup misses, the price text is not
                // set. The gift JSON comes from the Stripe extra-send field.
                if (stripeOrOfflineRadio.isChecked() || stripeRadio.isChecked()) {
                    currencyType = currencyRecycler.getMenuAdapter().getSelectedItem();
                    if ("myr".equals(currencyType)) {
                        currencyIcon = "RM";
                    } else if ("sgd".equals(currencyType)) {
                        currencyIcon = "S$";
                    } else if ("twd".equals(currencyType)) {
                        currencyIcon = "NT$";
                    } else if ("jpy".equals(currencyType)) {
                        currencyIcon = "¥";
                    } else {
                        currencyIcon = "¥";
                    }
                    HashMap<String, Double> defaultPriceMap = priceMap.get(currencyType);
                    if (defaultPriceMap != null) {
                        Double priceValue = defaultPriceMap.get(item.getStripeGoodstag());
                        if (priceValue != null) {
                            holder.priceText.setFormatArgs(currencyIcon, CommonUtils.roundHalfUpTrimmed(priceValue, 4));
                        }
                    }
                    newText = item.getStripeExtSend();
                } else {
                    // Google mode takes the gift JSON from ext_send. For myr it shows the
                    // product's own price. For twd it prefers BillingManager.productPrices keyed
                    // by goodstag and falls back to the product price. Other currencies do not set
                    // a price here.
                    currencyType = currencyRecycler.getMenuAdapter().getSelectedItem();
                    newText = item.getExt_send();
                    String goodstag = item.getGoodstag();
                    if ("myr".equals(currencyType)) {
                        holder.priceText.setFormatArgs("RM", CommonUtils.roundHalfUpTrimmed(item.getPrice(), 3));
                    } else if ("twd".equals(currencyType)) {
                        if (BillingManager.productPrices != null && BillingManager.productPrices.containsKey(goodstag)) {
                            float price = BillingManager.productPrices.get(goodstag).floatValue();
                            holder.priceText.setFormatArgs("NT$", CommonUtils.roundHalfUpTrimmed(price, 3));
                        } else {
                            holder.priceText.setFormatArgs("NT$", CommonUtils.roundHalfUpTrimmed(item.getPrice(), 3));
                        }
                    }
                }
                // Each key of the gift JSON adds one entry, separated by two spaces. Key 1001 uses
                // the send_s_gem string with its count. Key 100027 always uses the rose string.
                // Any other key uses the prop name looked up by id plus "x" and the count.
                // Example: {"1001":50,"100027":3} gives the gem text, two spaces, then the rose
                // name followed by "x3".
                if (!TextUtils.isEmpty(newText)) {
                    // 解析赠送内容并拼接展示文本
                    StringBuilder modifiedText = new StringBuilder();
                    try {
                        JSONObject jsonObject = new JSONObject(newText);
                        Iterator<String> keys = jsonObject.keys();
                        if (keys.hasNext()) {
                            while (keys.hasNext()) {
                                if (!TextUtils.isEmpty(modifiedText.toString())) {
                                    modifiedText.append("  ");
                                }
                                String key = keys.next();
                                int giftId = TypeConversionUtil.stringToInteger(key);
                                if (1001 == giftId) {
                                    modifiedText.append(getString(R.string.send_s_gem, jsonObject.optInt(key) + ""));
                                    continue;
                                }
                                String humanName = SaveJsonUtil.getPropNameById(mContext, giftId);
                                if (giftId == 100027) {
                                    if (!mContext.getString(R.string.rose).equals(humanName)) {
                                        humanName = mContext.getString(R.string.rose) ;
                                    }
                                }
                                modifiedText.append(humanName);
                                modifiedText.append("x").append(jsonObject.optInt(key));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.giveDiamondText.setFormatArgs(String.valueOf(item.getSendcnt()));
                    }
                    holder.giveDiamondText.setText(modifiedText.toString());
                } else {
                    // Without gift JSON, the send count fills the gift text's format.
                    holder.giveDiamondText.setFormatArgs(String.valueOf(item.getSendcnt()));
                }
            }

            @Override
            public void onItemClick(RechargeItemHolder holder, int pos, RechargeBean.RechargeListBean item) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Toggles the other-pay-ways section. Expanded shows the Stripe and Google rows with the
        // icon at 0°; collapsed hides them with the icon at 180°.
        if (viewId == R.id.itv_other_pay_way) {
            if (otherPayWayIcon.isActivated()) {
                otherPayWayIcon.setActivated(false);
                otherPayWayIcon.setIconRotate(180);
                stripeLayout.setVisibility(View.GONE);
                googlePayLayout.setVisibility(View.GONE);
            } else {
                otherPayWayIcon.setActivated(true);
                otherPayWayIcon.setIconRotate(0);
                stripeLayout.setVisibility(View.VISIBLE);
                googlePayLayout.setVisibility(View.VISIBLE);
                // The scroll is delayed 100 ms so it runs after the newly shown rows are laid out;
                // scrolling at once would use the old content height.
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                }, 100 );
            }
        } else if (viewId == R.id.srb_stripe ||
                viewId == R.id.ll_stripe) {
            // 钻石充值
            rechargeButton.setText(mContext.getString(R.string.recharge));
            // Stripe mode restores the full currency list, which Google mode may have filtered. It
            // also restores the group at selectedGroupIndex when that index is still in range.
            stripeOrOfflineRadio.setChecked(false);
            stripeRadio.setChecked(true);
            googleRadio.setChecked(false);
            if (currencyList != null) {
                currencyRecycler.getMenuAdapter().replaceData(currencyList);
            }
            if (!CommonUtils.isEmpty2(groupedRechargeLists) && groupedRechargeLists.size() > 0) {
                if (groupedRechargeLists.size() > selectedGroupIndex) {
                    moneyRecycler.getMenuAdapter().replaceData(groupedRechargeLists.get(selectedGroupIndex));
                }
            }
        } else if (viewId == R.id.srb_stripe_or_offline ||
                viewId == R.id.ll_stripe_or_offline) {
            // 线下充值
            rechargeButton.setText(mContext.getString(R.string.contact_customer_service_to_recharge));
            // Offline mode restores the same full currency list and remembered group as Stripe
            // mode.
            stripeOrOfflineRadio.setChecked(true);
            stripeRadio.setChecked(false);
            googleRadio.setChecked(false);
            if (currencyList != null) {
                currencyRecycler.getMenuAdapter().replaceData(currencyList);
            }
            if (!CommonUtils.isEmpty2(groupedRechargeLists) && groupedRechargeLists.size() > 0) {
                if (groupedRechargeLists.size() > selectedGroupIndex) {
                    moneyRecycler.getMenuAdapter().replaceData(groupedRechargeLists.get(selectedGroupIndex));
                }
            }
        } else if (viewId == R.id.srb_google ||
                viewId == R.id.lly_google_pay) {
            // 钻石充值
            rechargeButton.setText(mContext.getString(R.string.recharge));
            stripeOrOfflineRadio.setChecked(false);
            googleRadio.setChecked(true);
            stripeRadio.setChecked(false);
            // Google mode lists every product with a Google tag from the whole product list, not
            // from one currency group. For currencies it keeps MYR always, and TWD only when
            // taiwanRegion is set and BillingManager.productPrices is non-empty. Example: [myr,
            // sgd, twd] outside Taiwan becomes [myr].
            List<RechargeBean.RechargeListBean> temporaryList = new ArrayList<>();
            if (rechargeList != null) {
                for (RechargeBean.RechargeListBean bean : rechargeList) {
                    if (!TextUtils.isEmpty(bean.getGoogle_goodstag())) {
                        temporaryList.add(bean);
                    }
                }
            }
            if (currencyList != null) {
                List<String> currencies = new ArrayList<>();
                for (String currencyItem : currencyList) {
                    if ("MYR".equalsIgnoreCase(currencyItem)) {
                        currencies.add(currencyItem);
                    } else {
                        if (taiwanRegion) {
                            if ("TWD".equalsIgnoreCase(currencyItem)) {
                                if (BillingManager.productPrices != null && !BillingManager.productPrices.isEmpty()) {
                                    currencies.add(currencyItem);
                                }
                            }
                        }
                    }
                }
                currencyRecycler.getMenuAdapter().replaceData(currencies);
            }
            moneyRecycler.getMenuAdapter().replaceData(temporaryList);
        } else if (viewId == R.id.tv_recharge) {
            // Customer service is used only in the China region with the offline radio checked. It
            // opens a Rong IM chat when a customer id is stored, otherwise a VIEW intent on
            // AppConfig.whatsappUrl. In every other case the selected product is ordered.
            if (AppConfig.isChinaRegion && stripeOrOfflineRadio.isChecked()) {
                // 选中线下充值时联系客服
                if (!TextUtils.isEmpty(otherManager.getCustomerRongyunid())) {
                    // 打开融云IM
                    RongImManager.getInstance().startPrivateChat(mContext, otherManager.getCustomerRongyunid(), getString(R.string.customer_service));
                } else {
                    // 通过链接联系客服
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(AppConfig.whatsappUrl);
                    intent.setData(content_url);
                    startActivity(intent);
                }
            } else {
                if (moneyRecycler.getMenuAdapter() != null && moneyRecycler.getMenuAdapter().getSelectedItem() != null) {
                    RechargeBean.RechargeListBean selectedRechargeBean = moneyRecycler.getMenuAdapter().getSelectedItem();
                    // A need_check of 1 sends the product through the server-side task check
                    // first; any other value orders it directly.
                    if (selectedRechargeBean.getNeed_check() == 1) {
                        // 进行充值检查
                        checkBeforeRecharge(selectedRechargeBean);
                    } else {
                        // 确认充值
                        submitRecharge(selectedRechargeBean);
                    }
                }
            }
        } else if (viewId == R.id.tv_record) {
            // 消费记录
            HostActivity.launchModule(HostPageType.RECHARGE_CONSUME_RECORD);
        }
    }

    /**
     * 充值检查
     */
    private void checkBeforeRecharge(RechargeBean.RechargeListBean selectedItem) {
        // Only one check request runs at a time. Taps made while it is pending are dropped.
        if (payChecking) {
            return;
        }
        payChecking = true;
        rechargeRepo.checkMallRecharge(selectedItem.getGoodstag(), new ResultCallback<BaseBean<MallRechargeCheckBean>>() {
            @Override
            public void onSuccess(BaseBean<MallRechargeCheckBean> result) {
                boolean isTask1Done = false;
                boolean isTask2Done = false;
                // If the status is false or data is null, both tasks count as done and the
                // recharge goes ahead. Otherwise both flags must equal 1 to skip the task dialog.
                if (result.isStatu() && result.getData() != null) {
                    isTask1Done = result.getData().getTask_baby_information() == 1;
                    isTask2Done = result.getData().getTask_baby_phone() == 1;
                } else {
                    isTask1Done = true;
                    isTask2Done = true;
                }
                // When a task is unfinished, the dialog shows which tasks remain and no order is
                // placed.
                if (isTask1Done && isTask2Done) {
                    // 不需要显示任务面板
                    submitRecharge(selectedItem);
                } else {
                    // 显示任务面板
                    new RechargeTaskDialog(mContext)
                            .setTask1Finished(isTask1Done)
                            .setTask2Finished(isTask2Done)
                            .show();
                }
                payChecking = false;
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                payChecking = false;
            }
        });
    }

    /**
     * 确认充值
     */
    private void submitRecharge(RechargeBean.RechargeListBean selectedRechargeBean) {
        // The progress dialog shown here is closed later by onTradeResult with a null result,
        // onStateChanged, onError or the verification callbacks.
        showLoadingProgressDialog();
        // An empty channel means a non-Google order, and "googlepay" means Google. In the China
        // region the channel is empty only with the Stripe radio checked; elsewhere only with the
        // offline radio checked. Example: outside China with the Stripe radio checked, the channel
        // is "googlepay".
        String channelName = "";
        if (AppConfig.isChinaRegion) {
            channelName = stripeRadio.isChecked() ? "" : "googlepay";
        } else {
            channelName = stripeOrOfflineRadio.isChecked() ? "" : "googlepay";
        }
        // The chosen currency and price are recorded. The created order returns through
        // onTradeResult.
        selectedCurrency = currencyRecycler.getMenuAdapter().getSelectedItem();
        lastPrice = selectedRechargeBean.getPrice();
        // 调用下单
        BillingManager.createRechargeOrderExtra(rechargeRepo, selectedRechargeBean.getPrice(),
                selectedRechargeBean.getGoodstag(), selectedCurrency, eventId, channelName, "", "");
        // The Adjust event is sent when the order is requested, before any payment outcome is
        // known.
        AdjustUtil.addPayForGiftEvent(mContext, selectedRechargeBean.getPrice());
    }

    @Override
    public void onBillingDismissed() {
        // Closes the limited-time dialog only when it exists and is still showing.
        if (rechargeDialog != null && rechargeDialog.isShowing()) {
            rechargeDialog.dismiss();
        }
    }

    /** 充值成功后更新钻石数量 */
    private void onRechargeSuccess(String message) {
        // The toast appears only for a non-empty message. RERECHARGE_SUCCESS is broadcast to other
        // subscribers.
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
        sharedManager.setIsRecharged(true);
        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.RERECHARGE_SUCCESS));
        String id = "";
        // Walks the product grid's current data. With the Stripe radio checked it compares each
        // Stripe tag with productId, otherwise each Google tag. Only the first match is credited.
        if (moneyRecycler.getMenuAdapter() != null && moneyRecycler.getMenuAdapter().getData() != null) {
            List<RechargeBean.RechargeListBean> rechargeListBeans = moneyRecycler.getMenuAdapter().getData();
            for (RechargeBean.RechargeListBean item : rechargeListBeans) {
                if (stripeRadio.isChecked()) {
                    id = item.getStripeGoodstag();
                } else {
                    id = item.getGoogle_goodstag();
                }
                if (id.equals(productId)) {
                    if (item.getOricnt() > 0) {
                        // 累加充值获得的钻石
                        gemCount += item.getOricnt();
                    }
                    if (item.getSendcnt() > 0) {
                        if (!stripeRadio.isChecked()) {
                            // 累加赠送的钻石
                            gemCount += item.getSendcnt();
                        } else {
                            String ss = item.getStripeExtSend();
                            // For Stripe, the bonus comes from the Stripe extra-send JSON read as
                            // Integer → String, using the value under key 1001. For example,
                            // {"1001":"30"} adds 30 on top of oricnt.
                            Map<Integer, String> sendMap = new Gson().fromJson(ss, new TypeToken<Map<Integer, String>>() {}.getType());
                            String newText = sendMap.get(1001);
                            if (newText != null) {
                                gemCount += CommonUtils.toLong(newText);
                            }
                        }
                    }
                    // The new balance is saved, and the label is refreshed from the stored value.
                    sharedManager.setDiamond(gemCount);
                    gemCountText.setText(TextFormatUtil.addThousandsSeparator(String.valueOf(sharedManager.getDiamond())));
                    if (item.getType() > 0) {
                        // 特殊类型商品的限购标记置为-1
                        item.setGoods_limit(-1);
                    }
                    break;
                }
            }
            // Reloads prices and products so limits and groups reflect the purchase. It runs only
            // when the grid adapter had data.
            loadPriceList();
        }
    }

    @Override
    public void onDestroy() {
        // Billing is disconnected and the repository stops observing the lifecycle when the
        // fragment goes away.
        super.onDestroy();
        BillingManager.disconnectBilling();
        getLifecycle().removeObserver(rechargeRepo);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        int code = event.getCode();
        // A RERECHARGE event with data resumes payment for an order created elsewhere. Its order
        // number and product id are stored first, so that later verification and crediting use
        // them.
        if (code == EventBusConfig.RERECHARGE && event.getData() != null) {
            EventBusEntity data = (EventBusEntity) event.getData();
            orderSn = data.sn;
            productId = data.productId;
            L.e("MineRechargeGemActivityTag", "充值支付下单, productId = " + productId + ", sn = " + orderSn);
            // Empty thirdInfo continues with Google billing for productId. Otherwise thirdInfo is
            // decoded into Stripe info and the Stripe payment starts.
            if (CommonUtils.isEmpty2(data.thirdInfo)) {
                // 谷歌支付
                BillingManager.queryProductAndLaunch(productId);
            } else {
                // Stripe 支付
                RechargeTradeBean.StripeInfoBean stripeInfo = JsonUtils.fromJson2(data.thirdInfo, RechargeTradeBean.StripeInfoBean.class);
                StripePayUtil.startPayment("", stripeInfo);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks BillingManager to query purchases each time the fragment resumes.
        BillingManager.queryPurchases();
    }

    /**
     * Both grids share this holder. The currency grid binds only currencyNameText, and the product
     * grid binds the other views.
     */
    public static class RechargeItemHolder extends RecyclerView.ViewHolder {
        private final TextView currencyNameText; // 币种名称
        private View firstWelfareView;           // 首充福利提示图标
        private TextView rechargeText;
        private IconTextView consumeIcon;        // 充值钻石数量
        private StyleTextView giveDiamondText;   // 赠送内容
        private StyleTextView priceText;         // 商品价格
        private final CountdownTextView countdownView; // 倒计时器

        public RechargeItemHolder(@NonNull View itemView) {
            super(itemView);
            this.currencyNameText = itemView.findViewById(R.id.tv_currency_name);
            // 首充福利提示图标
            this.firstWelfareView = itemView.findViewById(R.id.iv_first_recharge_welfare);
            this.rechargeText = itemView.findViewById(R.id.tv_recharge);
            // 充值钻石数量
            this.consumeIcon = itemView.findViewById(R.id.itv_consume_price);
            // 赠送内容
            this.giveDiamondText = itemView.findViewById(R.id.stv_give_diamond);
            // 商品价格
            this.priceText = itemView.findViewById(R.id.stv_price);
            this.countdownView = itemView.findViewById(R.id.ctv_countdown);
        }
    }
}
