/*
 * Shows a dim dialog-style screen that pages through month-card offers in a banner and sells them
 * as Google Play one-time in-app purchases. Card config is read from saved JSON, then merged with
 * the user's card status from the server, and only cards found in both are shown. Tapping buy
 * first creates a server trade order and stores its sn and product id in fields, then queries the
 * product and launches the billing flow, connecting first if needed. Purchases from the update
 * listener or found on resume are consumed, and each consumed token is sent to the server for
 * verification with the stored sn and product id.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.Purchase;

import app.social.AppApiRepository;
import app.core.BillingManager;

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
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.MonthCardBean;
import com.jallalor.yyhj_lib.model.MonthCardV2Bean;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.Util;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.indicator.IndicatorView;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import androidx.core.content.ContextCompat;

import com.zhpan.bannerview.BaseViewHolder;

/**
 * 会员月卡
 */
public class MineMonthCardDialogActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Starts this screen with no extras; everything it shows is loaded after it opens.
     */
    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, MineMonthCardDialogActivity.class));
    }

    /**
     * Log tag shared by every L.e call in this class.
     */
    private static final String TAG = "MineRechargeGemActivityTag";

    public View viewBg;
    public BannerViewPager<EmoticonsConfBean.EmoticonsConfListBean> bannerView;
    public IndicatorView indicatorView;
    /**
     * Backing list for the banner. It is first seeded from saved config, then replaced by only the
     * entries the server response matched, with server values written into them.
     */
    public List<EmoticonsConfBean.EmoticonsConfListBean> monthCards = new ArrayList<>();
    public AppApiRepository rechargeRepository;
    public BillingClient billingClient;
    /**
     * Set true only when billing setup returns code 0 and false on disconnect; launchBillingFlow
     * reads it to decide whether to connect before querying the product.
     */
    public boolean billingConnected = false;
    /**
     * Written when a trade order succeeds and read by submitPurchase. They hold only the latest
     * order, so a purchase consumed on resume is verified against whatever order this instance
     * created last, or null values if none was created.
     */
    public String tradeSn, productId;
    /**
     * Records the chosen card's price at the moment its order was created.
     */
    public float price;

    @Override
    public int setContentView() {
        return R.layout.layout_mine_month_card_dialog;
    }

    @Override
    public void initImmersionBar() {
        // Keyboard handling is enabled; the navigation bar is set white with dark icons only on
        // devices that support dark navigation icons.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The repository is registered as a lifecycle observer here and removed again in
        // onDestroy.
        rechargeRepository = new AppApiRepository();
        getLifecycle().addObserver(rechargeRepository);
        // Builds the billing client and starts its connection; queryPurchases guards against the
        // client not being ready yet.
        initBillingClient();
    }

    @Override
    public void initView() {
        viewBg = findViewById(R.id.view_bg);
        bannerView = findViewById(R.id.banner_view);
        indicatorView = findViewById(R.id.indicator_view);

        // The dim overlay is applied 100 ms later. The checks stop the posted runnable from
        // touching the view once the activity is finishing or destroyed.
        viewBg.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !isDestroyed() && viewBg != null) {
                    viewBg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black50));
                }
            }
        }, 100);
        viewBg.setOnClickListener(this);
        loadMonthCards();
    }


    /**
     * 加载月卡
     */
    private void loadMonthCards() {
        // Saved config seeds the list. If it is null or empty, the list stays empty, the server
        // merge below matches nothing, and the banner is never built.
        List<EmoticonsConfBean.EmoticonsConfListBean> monthCardConfList = SaveJsonUtil.getMonthCardConfList(mContext);
        if (monthCardConfList != null && monthCardConfList.size() > 0) {
            monthCards.addAll(monthCardConfList);
        }
        rechargeRepository.getUserMonthCardV22("", new AppApiRepository.ResultCallback<BaseBean<MonthCardV2Bean>>() {
            @Override
            public void onSuccess(BaseBean<MonthCardV2Bean> bean) {
                // The banner is only built when the call succeeds with a non-empty card list; any
                // other response leaves the screen with no pages and shows no message.
                if (bean.isStatu() && bean.getData() != null && bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                    List<EmoticonsConfBean.EmoticonsConfListBean> list = new ArrayList<>();
                    for (MonthCardBean bean2 : bean.getData().getList()) {
                        // Each server card is matched to a config entry by propid equal to id, and
                        // the first match wins because of the break. Config entries without a
                        // server match are dropped, and server cards without config are skipped.
                        // The result follows server order: config ids [5, 7, 9] with server
                        // propids [9, 5] give [9, 5], each carrying the server price and tags.
                        if (bean2.getRecharge_mall_conf() != null && monthCards != null && monthCards.size() > 0) {
                            for (EmoticonsConfBean.EmoticonsConfListBean bean3 : monthCards) {
                                if (bean2.getRecharge_mall_conf().getPropid() == bean3.getId()) {
                                    bean3.setIs_month_card_expire(bean2.getStatus());
                                    bean3.setExpire_time(bean2.getExpire_time());
                                    bean3.setPrice(bean2.getRecharge_mall_conf().getPrice());
                                    bean3.setGoodstag(bean2.getRecharge_mall_conf().getGoodstag());
                                    bean3.setGoogle_goodstag(bean2.getRecharge_mall_conf().getGoogle_goodstag());
                                    list.add(bean3);
                                    break;
                                }
                            }
                        }
                    }
                    // list is its own ArrayList holding the same bean objects, so clearing
                    // monthCards does not empty it before the addAll.
                    monthCards.clear();
                    monthCards.addAll(list);
                    setupBanner();
                }
            }

            @Override
            public void onError(ApiException exception) {
                showToast(exception.getDisplayMessage());
            }
        });
    }

    /**
     * 初始化banner
     */
    public final void setupBanner() {
        // The reveal width of neighbouring pages depends on screen density: 3.0 or more uses dp_0,
        // 2.75 to 3.0 uses dp_10, 2.55 to 2.75 uses dp_20, and anything lower uses dp_10. For
        // example, density 2.6 gives dp_20.
        float density = getResources().getDisplayMetrics().density;
        L.e(TAG, "density = " + density);
        int dimensionPixelOffset;
        if (density >= 3) {
            dimensionPixelOffset = R.dimen.dp_0;
        } else if (density >= 2.75) {
            dimensionPixelOffset = R.dimen.dp_10;
        } else if (density >= 2.55f) {
            dimensionPixelOffset = R.dimen.dp_20;
        } else {
            dimensionPixelOffset = R.dimen.dp_10;
        }
        // Autoplay is off and the banner is bound once to the current contents of monthCards
        // through create.
        bannerView
                .setAutoPlay(false)
                .setPageMargin(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15))
                .setRevealWidth(mContext.getResources().getDimensionPixelOffset(dimensionPixelOffset))
                .setPageStyle(4, 0.85f)
                .setIndicatorView(indicatorView)
                .setIndicatorStyle(4)
                .setIndicatorSlideMode(4)
                .setIndicatorSliderGap(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4))
                .setIndicatorSliderWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4), mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10))
                .setIndicatorHeight(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4))
                .setIndicatorSliderColor(ContextCompat.getColor(mContext, R.color.transparent_white_50), ContextCompat.getColor(mContext, R.color.white))
                .setAdapter(new BaseBannerAdapter<EmoticonsConfBean.EmoticonsConfListBean>() {
                    @Override
                    public void bindData(BaseViewHolder<EmoticonsConfBean.EmoticonsConfListBean> holder, final EmoticonsConfBean.EmoticonsConfListBean bean, int position, int pageSize) {
                        // The goodstag selects one of three artwork sets: month_card_102 uses set
                        // 1, month_card_101 uses set 2, and any other tag, including null, uses
                        // set 3. Calling equals on the literal keeps a null tag from throwing.
                        if ("month_card_102".equals(bean.getGoodstag())) {
                            holder.setImageResource(R.id.iv_bg, R.mipmap.icon_month_card_dialog_bg1);
                            holder.setBackgroundResource(R.id.tv_name, R.mipmap.icon_month_card_dialog_heng1);
                            holder.setText(R.id.tv_name, SaveJsonUtil.getPropNameByBean(bean));
                            holder.setImageResource(R.id.iv_avatar_frame, R.mipmap.icon_mall_month_card_avatar_frame1);
                            holder.setImageResource(R.id.iv_huizhang, R.mipmap.icon_mall_month_card_huizhang1);
                            holder.setBackgroundResource(R.id.ll_buy, R.mipmap.icon_month_card_dialog_btn1);
                        } else if ("month_card_101".equals(bean.getGoodstag())) {
                            holder.setImageResource(R.id.iv_bg, R.mipmap.icon_month_card_dialog_bg2);
                            holder.setBackgroundResource(R.id.tv_name, R.mipmap.icon_month_card_dialog_heng2);
                            holder.setText(R.id.tv_name, SaveJsonUtil.getPropNameByBean(bean));
                            holder.setImageResource(R.id.iv_avatar_frame, R.mipmap.icon_mall_month_card_avatar_frame2);
                            holder.setImageResource(R.id.iv_huizhang, R.mipmap.icon_mall_month_card_huizhang2);
                            holder.setBackgroundResource(R.id.ll_buy, R.mipmap.icon_month_card_dialog_btn2);
                        } else {
                            holder.setImageResource(R.id.iv_bg, R.mipmap.icon_month_card_dialog_bg3);
                            holder.setBackgroundResource(R.id.tv_name, R.mipmap.icon_month_card_dialog_heng3);
                            holder.setText(R.id.tv_name, SaveJsonUtil.getPropNameByBean(bean));
                            holder.setImageResource(R.id.iv_avatar_frame, R.mipmap.icon_mall_month_card_avatar_frame3);
                            holder.setImageResource(R.id.iv_huizhang, R.mipmap.icon_mall_month_card_huizhang3);
                            holder.setBackgroundResource(R.id.ll_buy, R.mipmap.icon_month_card_dialog_btn3);
                        }
                        // The duration comes from getExpiretime, which is converted from seconds
                        // to days by DateUtil and formatted by Util. It is not the expire_time
                        // written during the merge. The same day text fills all three labels.
                        String days = Util.formatMoneyNotUnit(String.valueOf(DateUtil.getDaysBySeconds(bean.getExpiretime())));
                        holder.setText(R.id.tv_avatar_frame_days, getString(R.string.s_days, days));
                        holder.setText(R.id.tv_huizhang_days, getString(R.string.s_days, days));
                        holder.setText(R.id.tv_continue, getString(R.string.s_days, days));
                        // Closing from a page takes the same path as tapping the backdrop, so the
                        // overlay reset and the exit animation still apply.
                        holder.setOnClickListener(R.id.iv_close, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onBackPressed();
                            }
                        });
                        // Each page's buy button captures its own bean, so the order is built from
                        // that card's price and tags.
                        holder.setOnClickListener(R.id.ll_buy, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                createTradeOrder(bean);
                            }
                        });
                        // The shown price is the bean price, which the merge overwrote with the
                        // server's value.
                        holder.setText(R.id.tv_money, Util.formatMoneyNotUnit(String.valueOf(bean.getPrice())));
                    }

                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.layout_mine_month_card_dialog_banner_item;
                    }
                }).create(monthCards);
    }


    /**
     * 构建支付订单
     */
    private void createTradeOrder(EmoticonsConfBean.EmoticonsConfListBean bean) {
        // The loading dialog opened here stays up through ordering, billing, consumption and
        // verification. It is closed by the failure branches along that chain or after
        // verification.
        showLoadingProgressDialog();
        // The server order uses the card's price and goodstag with the googlepay channel. The Play
        // product id used for billing is the separate google_goodstag.
        rechargeRepository.createRechargeTrade(bean.getPrice(), bean.getGoodstag(), "googlepay", "", new AppApiRepository.ResultCallback<BaseBean<RechargeTradeBean>>() {
            @Override
            public void onSuccess(BaseBean<RechargeTradeBean> result) {
                if (result.isStatu() && result.getData() != null) {
                    // The order fields must be set before the billing flow starts, because
                    // submitPurchase reads them once the purchase is consumed.
                    tradeSn = result.getData().getSn();
                    productId = bean.getGoogle_goodstag();
                    price = bean.getPrice();
                    L.e(TAG, getCurrentThreadName());
                    L.e(TAG, "充值支付下单, productId = " + productId + ", sn = " + tradeSn);
                    launchBillingFlow(bean.getGoogle_goodstag());
                } else {
                    // A response without success or data just closes the dialog and shows no
                    // message.
                    dissprogressDialog();
                }
            }

            @Override
            public void onError(ApiException exception) {
                dissprogressDialog();
                showToast(exception.getDisplayMessage());
            }
        });
    }


    /**
     * 初始化支付SDK
     */
    private void initBillingClient() {
        // purchaseListener is a field initializer, so it is already non-null when this runs.
        // Pending purchases are enabled for one-time products.
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        billingClient = BillingClient.newBuilder(mContext)
                .setListener(purchaseListener)
                .enablePendingPurchases(pendingPurchasesParams)
                .build();
        // An empty pending id means this connection only sets billingConnected and does not launch
        // a purchase.
        connectBillingService("");
    }

    /**
     * 查询已购买的商品并消耗
     */
    private void queryPurchases() {
        // When the client is not ready, for example before its connection finishes, the check is
        // skipped and nothing retries it until the next onResume.
        if (billingClient != null) {
            if (!billingClient.isReady()) {
                L.e(TAG, "BillingClient is not ready");
                return;
            }
            // 查询消耗型商品
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    // 0 = OK
                    if (billingResult.getResponseCode() == 0) {
                        // Every owned in-app purchase is consumed, and each one then triggers
                        // verification with the current tradeSn. A non-OK query result is ignored.
                        if (list != null && list.size() > 0) {
                            L.e(TAG, "queryPurchasesAsync成功purchases > 0");
                            for (Purchase purchase : list) {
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
     * 消耗成功之后回调服务器
     */
    private void submitPurchase(String purchaseToken) {
        // Logs the thread and the full set of verification values before the server call.
        L.e(TAG, getCurrentThreadName());
        L.e(TAG, "谷歌支付回调开始：packageName = " + AppUtil.getAppPackageName(mContext) + ", productId = " + productId + ", sn = " + tradeSn + ", purchaseToken = " + purchaseToken);
        // Verification sends the package name, the stored productId and tradeSn, and the consumed
        // token. Only a success status shows the server message and closes the screen; a failed
        // status closes the dialog and leaves the screen open without a message.
        rechargeRepository.verifyGooglePay(AppUtil.getAppPackageName(mContext), productId, tradeSn, purchaseToken, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> bean) {
                dissprogressDialog();
                if (bean.isStatu()) {
                    L.e(TAG, "谷歌支付成功");
                    showToast(bean.getMsg());
                    onBackPressed();
                }
            }

            @Override
            public void onError(ApiException exception) {
                dissprogressDialog();
                showToast(exception.getDisplayMessage());
            }
        });
    }

    /**
     * 消耗商品
     */
    private void consumePurchase(Purchase purchase) {
        // 消耗型商品，开发者必须消耗该商品，Google Play 才能再次出售该商品。
        L.e(TAG, "开始消耗");
        // The token comes from the purchase passed in and is used again in the success branch.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // Verification runs only after a successful consume. On failure the dialog is
                // closed and the purchase stays unconsumed, so queryPurchases can find it again on
                // a later resume.
                if (billingResult.getResponseCode() == 0) {
                    L.e(TAG, "消耗成功 getPurchaseToken: " + purchase.getPurchaseToken());
                    submitPurchase(purchase.getPurchaseToken());
                } else {
                    dissprogressDialog();
                }
            }
        };
        if (billingClient != null) {
            billingClient.consumeAsync(consumeParams, listener);
        } else {
            dissprogressDialog();
        }
    }


    /**
     * 拉起支付页面
     *
     * @param productId 商品id
     */
    private void launchBillingFlow(final String productId) {
        // When not connected, the product id is handed to connectBillingService so its setup
        // callback calls this method again after a successful connection.
        if (!billingConnected) {
            connectBillingService(productId);
            return;
        }
        // Queries exactly one in-app product, so only the first entry of the result is used.
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType("inapp")
                        .build());
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        if (billingClient != null) {
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                                     @NonNull QueryProductDetailsResult productDetailsResult) {
                    List<ProductDetails> productDetailsList = productDetailsResult.getProductDetailsList();
                    // An empty result means Play does not know this product id, so a toast is
                    // shown and the dialog is closed.
                    if (!productDetailsList.isEmpty()) {
                        ProductDetails productDetails = productDetailsList.get(0);
                        ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
                        if (offerDetails != null) {
                            // 货币代码（USD、HKD、TWD、CNY）
                            BillingManager.priceCurrencyCode = offerDetails.getPriceCurrencyCode();
                            // 包括币种符号的价格格式
                            String formattedPrice = offerDetails.getFormattedPrice();
                            L.e(TAG, "getPriceCurrencyCode: " + BillingManager.priceCurrencyCode + ", getFormattedPrice: " + formattedPrice);
                            // 例如：$1.00（USD）、HK$8.00（HKD）、NT$30.00（TWD）、¥6.00（CNY）
                        }
                        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                        productDetailsParamsList.add(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                        .build());
                        BillingFlowParams billingFlowParams =
                                BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(productDetailsParamsList)
                                        .build();
                        // The outcome of the purchase screen is not returned here; it arrives
                        // later in purchaseListener.
                        billingClient.launchBillingFlow(MineMonthCardDialogActivity.this, billingFlowParams);
                    } else {
                        // 产品 ID 不正确
                        showToast(getString(R.string.invalid_product_id));
                        dissprogressDialog();
                    }
                }
            });
        } else {
            dissprogressDialog();
        }
    }


    /**
     * 连接 Google Play，连接成功后如有待购买商品则拉起支付
     */
    private void connectBillingService(final String pendingProductId) {
        // Does nothing when the client is null. A successful setup marks the connection and
        // resumes any pending purchase launch.
        if (billingClient != null) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == 0) {
                        billingConnected = true;
                        L.e(TAG, "连接到 Google Play成功");
                        if (!TextUtils.isEmpty(pendingProductId)) {
                            launchBillingFlow(pendingProductId);
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // After a disconnect, the next buy goes through launchBillingFlow, which sees
                    // the flag is false and connects again.
                    billingConnected = false;
                    L.e(TAG, "连接到 Google Play失败");
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Tapping the dim backdrop closes the screen.
        if (view.getId() == R.id.view_bg) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The overlay is cleared before finishing so the dim does not stay visible during the
        // bottom_out exit animation.
        viewBg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        super.onBackPressed();
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }


    @Override
    public void onDestroy() {
        // Detaches the repository and ends the billing connection before the base teardown.
        getLifecycle().removeObserver(rechargeRepository);
        if (billingClient != null) {
            billingClient.endConnection();
            L.e(TAG, "断开 Google Play连接");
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
        // Each resume checks for unconsumed purchases, such as ones left after a failed consume or
        // ones completed while the app was away.
        queryPurchases();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Receives purchase results from the billing flow. Code 0 with a non-empty list consumes each
     * purchase; an empty or null list, a cancel (code 1) or any other code only closes the dialog.
     */
    public PurchasesUpdatedListener purchaseListener =
            new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                    // 0 = OK, 1 = USER_CANCELED
                    if (billingResult.getResponseCode() == 0 && purchases != null) {
                        // 支付成功
                        if (purchases.size() > 0) {
                            for (Purchase purchase : purchases) {
                                consumePurchase(purchase);
                            }
                        } else {
                            dissprogressDialog();
                        }
                    } else if (billingResult.getResponseCode() == 1) {
                        dissprogressDialog();
                        // 支付取消
                    } else {
                        dissprogressDialog();
                        // 支付失败
                    }
                }
            };

    /**
     * Builds the thread label used in the order and verification logs, falling back to a null
     * label if reading the thread name throws.
     */
    private String getCurrentThreadName() {
        String name;
        try {
            name = "当前线程名 = " + Thread.currentThread().getName();
        } catch (Exception e) {
            e.printStackTrace();
            name = "当前线程名 = null";
        }
        return name;
    }

}
