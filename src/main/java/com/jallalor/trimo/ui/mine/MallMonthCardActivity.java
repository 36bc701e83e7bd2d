/*
 * Shows the month-card store. It first fills the list from locally saved card config. It then
 * replaces that list with the cards the server reports for the "commercepay" channel, merging
 * status, expiry, price and tags into the matching local items. Tapping the purchase button
 * creates a recharge trade on the server and, when a pay URL comes back, opens it in a browser
 * page. A Google Play BillingClient is built and connected at startup; purchases reported by its
 * listener or found on each resume are consumed, and their token is then verified by the server,
 * which reloads the card list on success. A loading dialog covers order and billing steps and is
 * dismissed as those steps finish or fail.
 */
package com.jallalor.trimo.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import app.core.BillingManager;
import app.social.AppApiRepository;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.Purchase;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.RechargeTradeBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.BrowserActivity;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.MonthCardBean;
import com.jallalor.yyhj_lib.model.MonthCardV2Bean;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class MallMonthCardActivity extends BaseAsyncActivity {
    /**
     * Switches between loading, success, no-data, failure and network-error states, and its retry
     * button reloads the cards.
     */
    public WkRelativeLayout statusLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Wraps goodsList itself, so changes made to goodsList appear once notifyDataSetChanged is
     * called.
     */
    public CommonAdapter<EmoticonsConfBean.EmoticonsConfListBean> adapter;
    public List<EmoticonsConfBean.EmoticonsConfListBean> goodsList = new ArrayList<>();
    public TextView purchaseButton;
    public AppApiRepository apiService;
    /**
     * Holds 0, 1 or 2, chosen from the selected item's goodstag on each purchase tap and passed to
     * the Adjust checkout event.
     */
    public int monthCardType = 0;

    /**
     * Starts the screen with no extras, since nothing is read from the intent.
     */
    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, MallMonthCardActivity.class));
    }

    /**
     * These static accessors let MonthCardItemClickListener and MonthCardAdapter read and set the selection
     * and restyle the button.
     */
    public static int getSelectedIndex(MallMonthCardActivity activity) {
        return activity.selectedIndex;
    }

    public static void setSelectedIndex(MallMonthCardActivity activity, int selectedIndex) {
        activity.selectedIndex = selectedIndex;
    }

    public static TextView getPurchaseButton(MallMonthCardActivity activity) {
        return activity.purchaseButton;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_mall_month_card;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The repository is registered as a lifecycle observer here and removed again in
        // onDestroy.
        apiService = new AppApiRepository();
        getLifecycle().addObserver(apiService);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.monthly_card));
        statusLayout = (WkRelativeLayout) this.findViewById(R.id.wkRelativeLayout);
        statusLayout.setAllviewColor(R.color.transparent);
        statusLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadMonthCards();
            }
        });
        statusLayout.loadState();

        refreshLayout = this.findViewById(R.id.smartRefreshLayout);
        // Both pull gestures are off and the listener below is empty, so the layout only hosts the
        // list.
        refreshLayout.setEnableRefresh(false);//刷新
        refreshLayout.setEnableLoadMore(false);//加载更多
        //触发自动加载更多（滑动到底部自动加载,而不是滑动到底部再上拉加载）
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });

        // Must run before loadMonthCards, because that method matches server cards against
        // goodsList and calls adapter.notifyDataSetChanged, which needs a non-null adapter.
        initRecyclerView();
        purchaseButton = findViewById(R.id.tv_purchase);
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedIndex starts at -1 and is not reset when the list reloads, so this range
                // check stops a tap with no selection or a stale index from reaching get.
                if (goodsList.isEmpty() || selectedIndex < 0 || selectedIndex >= goodsList.size()) {
                    return;
                }
                EmoticonsConfBean.EmoticonsConfListBean emoticonsConfListBean = goodsList.get(selectedIndex);
                // 开始购买的逻辑
                createOrder(emoticonsConfListBean);
                // The Adjust type comes from goodstag: "month_card_102" gives 2, "month_card_101"
                // gives 1, and anything else, null included, gives 0.
                if ("month_card_102".equals(emoticonsConfListBean.getGoodstag())) {
                    monthCardType = 2;
                } else if ("month_card_101".equals(emoticonsConfListBean.getGoodstag())) {
                    monthCardType = 1;
                } else {
                    monthCardType = 0;
                }
                AdjustUtil.addClickCheckoutVipEvent(mContext, monthCardType, "commercepay");
            }
        });
        // Connects billing without a product id, so it only connects; queryPurchases in onResume
        // needs that connection ready.
        initBillingClient();
        loadMonthCards();
    }

    /**
     * 月卡列表数据和用户已购买的月卡列表数据合并，分别是有效期是否过期，过期时间
     */
    private void loadMonthCards() {
        statusLayout.loadState();
        apiService.getUserMonthCardV22("commercepay", new AppApiRepository.ResultCallback<BaseBean<MonthCardV2Bean>>() {
            @Override
            public void onSuccess(BaseBean<MonthCardV2Bean> response) {
                if (response.isStatu()) {
                    // A successful response with a null or empty list shows the no-data state and
                    // leaves goodsList untouched.
                    if (response.getData() != null && response.getData().getList() != null && response.getData().getList().size() > 0) {
                        statusLayout.loadSuccess();
                        List<MonthCardBean> monthCardBeans = response.getData().getList();
                        List<EmoticonsConfBean.EmoticonsConfListBean> alreadyHave = new ArrayList<>();
                        // Each server card is matched to the first local item whose id equals its
                        // recharge_mall_conf propid, and that item takes the server's status,
                        // expiry, price and tags. Unmatched local items are dropped and the result
                        // follows server order: server propids 7 and 3 against local ids 3, 5, 7
                        // leave the list as 7, 3. A reload after a purchase matches against only
                        // the items kept by the previous load.
                        for (MonthCardBean monthCardBean : monthCardBeans) {
                            // Cards without mall config cannot be matched, so they are skipped.
                            if (monthCardBean.getRecharge_mall_conf() == null) {
                                continue;
                            }
                            if (goodsList == null || goodsList.size() <= 0) {
                                continue;
                            }
                            for (EmoticonsConfBean.EmoticonsConfListBean emoticonsConfListBean : goodsList) {
                                if (monthCardBean.getRecharge_mall_conf().getPropid() == emoticonsConfListBean.getId()) {
                                    emoticonsConfListBean.setIs_month_card_expire(monthCardBean.getStatus());
                                    emoticonsConfListBean.setExpire_time(monthCardBean.getExpire_time());
                                    emoticonsConfListBean.setPrice(monthCardBean.getRecharge_mall_conf().getPrice());
                                    emoticonsConfListBean.setGoodstag(monthCardBean.getRecharge_mall_conf().getGoodstag());
                                    emoticonsConfListBean.setGoogle_goodstag(monthCardBean.getRecharge_mall_conf().getGoogle_goodstag());
                                    // The same object is added, so two server cards with the same
                                    // propid would put it in the list twice.
                                    alreadyHave.add(emoticonsConfListBean);
                                    break;
                                }
                            }
                        }
                        // Clearing and refilling keeps the list instance the adapter holds; if
                        // nothing matched, the list ends empty while the success state stays
                        // shown.
                        goodsList.clear();
                        goodsList.addAll(alreadyHave);
                        adapter.notifyDataSetChanged();
                    } else {
                        statusLayout.loadNoData();
                    }
                } else {
                    statusLayout.loadFail();
                }
            }

            @Override
            public void onError(ApiException exception) {
                // Any request failure shows the error message and the network-error state, whose
                // retry calls this method again.
                showToast(exception.getDisplayMessage());
                statusLayout.loadNetError();
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = this.findViewById(R.id.recyclerview);
        goodsList.clear();
        // Filled from locally saved config so there are items to match before the server replies.
        goodsList.addAll(SaveJsonUtil.getMonthCardConfList(mContext));
        //设置recyclerview样式为线性布局
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MonthCardAdapter(this, mContext, R.layout.layout_mall_month_card_item, goodsList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * orderSn and productId are sent with the purchase token in verifyGooglePurchase.
     */
    public String orderSn;
    public String productId;
    public float price;

    public final void createOrder(EmoticonsConfBean.EmoticonsConfListBean emoticonsConfListBean) {
        showLoadingProgressDialog();
        // Posts the item's price and goodstag for the commercepay channel. The loading dialog
        // opened above is dismissed on every outcome, and only a non-empty payURL opens a browser
        // page.
        apiService.createRechargeTrade(emoticonsConfListBean.getPrice(), emoticonsConfListBean.getGoodstag(), "commercepay", "", new AppApiRepository.ResultCallback<BaseBean<RechargeTradeBean>>() {
            @Override
            public void onSuccess(BaseBean<RechargeTradeBean> response) {
                if (!response.isStatu() || response.getData() == null) {
                    dissprogressDialog();
                    return;
                }
                String payURL = response.getData().getPayURL();
                if (!TextUtils.isEmpty(payURL)) {
                    // 收银台下单
                    BrowserActivity.newInstance(mContext, "", payURL);
                    dissprogressDialog();
                    return;
                }
                dissprogressDialog();
            }

            @Override
            public void onError(ApiException exception) {
                dissprogressDialog();
                showToast(exception.getDisplayMessage());
            }
        });
    }
    public boolean billingReady = false;
    public BillingClient billingClient;
    /**
     * Receives results of launched billing flows. On OK with purchases, each purchase is consumed
     * and the dialog stays up until consume or verify finishes. An OK with a null or empty list, a
     * cancel or any other code just dismisses the dialog.
     */
    public PurchasesUpdatedListener purchaseListener = new
            PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                        if (purchases.size() > 0) {
                            for (Purchase purchase : purchases) {
                                consumePurchase(purchase);
                            }
                        } else {
                            dissprogressDialog();
                        }
                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                        // 用户取消了购买
                        dissprogressDialog();
                    } else {
                        dissprogressDialog();
                    }
                }
            };

    public final void initBillingClient() {
        // Pending purchases are enabled for one-time products, so the listener may also receive
        // purchases whose payment is not yet complete.
        PendingPurchasesParams pendingPurchasesParams =
                PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts()
                        .build();
        // The empty string passed to connectBilling means the setup callback only sets
        // billingReady and launches no flow.
        billingClient = BillingClient.newBuilder(mContext)
                .setListener(purchaseListener)
                .enablePendingPurchases(pendingPurchasesParams)
                .build();

        // 连接到 Google Play
        connectBilling("");
    }

    /**
     * 查询已有的订单
     */
    public final void queryPurchases() {
        // Runs on every onResume; if the connection from initBillingClient has not finished yet,
        // it logs and returns, and a later resume tries again.
        if (billingClient == null) {
            return;
        }
        if (!billingClient.isReady()) {
            L.e("MineRechargeGemActivityTag", "BillingClient is not ready");
            return;
        }
        // Only in-app purchases are queried, and a non-OK result does nothing. Each returned
        // purchase is consumed and verified like a new one, so a purchase left unconsumed earlier
        // is still sent for server verification.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (list != null && list.size() > 0) {
                        L.e("MineRechargeGemActivityTag", "queryPurchasesAsync成功purchases > 0");
                        for (Purchase purchase : list) {
                            consumePurchase(purchase);
                        }
                    } else {
                        L.e("MineRechargeGemActivityTag", "queryPurchasesAsync成功purchases == 0");
                    }
                }
            }
        });
    }

    public final void consumePurchase(Purchase purchase) {
        L.e("MineRechargeGemActivityTag", "开始消耗");
        // The consume uses the purchase token, and that token goes to the server only after the
        // consume reports OK; any other result, or a null client, dismisses the dialog without
        // verifying.
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    L.e("MineRechargeGemActivityTag", "消耗成功");
                    verifyGooglePurchase(purchase.getPurchaseToken());
                } else {
                    dissprogressDialog();
                }
            }
        };
        if (billingClient != null) {
            billingClient.consumeAsync(consumeParams, consumeListener);
        } else {
            dissprogressDialog();
        }
    }

    /**
     * A value of -1 means no card is selected; the adapter draws the highlight on the row whose
     * position equals this value.
     */
    public int selectedIndex = -1;

    /**
     * 消耗成功后，把购买凭证交给服务端校验
     *
     * @param purchaseToken
     */
    public final void verifyGooglePurchase(String purchaseToken) {
        L.e("MineRechargeGemActivityTag", getCurrentThreadName());
        L.e("MineRechargeGemActivityTag", "谷歌支付回调开始：packageName = " + AppUtil.getAppPackageName(mContext) + ", productId = "
                + productId + ", sn = " + orderSn);
        // Sends the package name, productId, orderSn and token. A true status shows the server
        // message and reloads the cards so new expiry data appears, while a false status only
        // closes the dialog.
        apiService.verifyGooglePay(AppUtil.getAppPackageName(mContext), productId, orderSn, purchaseToken, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                dissprogressDialog();
                if (response.isStatu()) {
                    L.e("MineRechargeGemActivityTag", "谷歌支付成功");
                    showToast(response.getMsg());
                    loadMonthCards();
                }
            }

            @Override
            public void onError(ApiException exception) {
                dissprogressDialog();
                showToast(exception.getDisplayMessage());
            }
        });
    }

    public final void connectBilling(String purchaseToken) {
        if (billingClient == null) {
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The purchaseToken parameter carries a product id: when setup is OK and it is
                // non-empty, launchBillingFlow is called again, now sees billingReady true and
                // queries that product.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingReady = true;
                    // 连接到 Google Play 成功, 就拉起购买
                    L.e("MineRechargeGemActivityTag", "连接到 Google Play成功");
                    if (!TextUtils.isEmpty(purchaseToken)) {
                        launchBillingFlow(purchaseToken);
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A dropped connection clears billingReady, so the next launchBillingFlow
                // reconnects first.
                billingReady = false;
                L.e("MineRechargeGemActivityTag", "连接到 Google Play失败");
            }
        });
    }


    public final void launchBillingFlow(String purchaseToken) {
        // When not connected, the request goes to connectBilling, which calls back into this
        // method after a successful setup; a failed setup ends the request with no further action.
        if (!billingReady) {
            // 如果未准备好，先尝试连接
            // 连接到 Google Play，掉起支付页面
            connectBilling(purchaseToken);
            return;
        }
        // The string received as purchaseToken is used as the product id and queried as an in-app
        // product.
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(purchaseToken)
                        .setProductType("inapp")
                        .build());
        // 查询产品详情
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        if (billingClient != null) {
            billingClient.queryProductDetailsAsync(
                    queryProductDetailsParams,
                    new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull QueryProductDetailsResult
                                productDetailsResult) {
                            // Only the first returned product is used; an empty result shows an
                            // invalid-product toast and dismisses the dialog.
                            List<ProductDetails> productDetailsList = productDetailsResult.getProductDetailsList();
                            if (!productDetailsList.isEmpty()) {
                                ProductDetails productDetails = productDetailsList.get(0);
                                ProductDetails.OneTimePurchaseOfferDetails offer = productDetails.getOneTimePurchaseOfferDetails();
                                if (offer != null) {
                                    // The currency code is stored in a static field on
                                    // BillingManager, so readers see the currency of the last
                                    // product queried.
                                    BillingManager.priceCurrencyCode = offer.getPriceCurrencyCode();
                                    L.e("MineRechargeGemActivityTag", "getPriceCurrencyCode: " + BillingManager.priceCurrencyCode + ", getFormattedPrice: " + offer.getFormattedPrice());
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
                                // launchBillingFlow needs an Activity, so mContext must be this
                                // activity; the outcome arrives in purchaseListener.
                                billingClient.launchBillingFlow((Activity)
                                        mContext, billingFlowParams);
                            } else {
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
     * 获取当前线程名
     */
    public final String getCurrentThreadName() {
        // Returns a log label with the current thread's name, falling back to a fixed label if
        // reading it throws.
        try {
            return "当前线程名 = " + Thread.currentThread().getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "当前线程名 = null";
    }


    @Override
    public void onDestroy() {
        // The repository observer and the billing connection are released before the base class
        // teardown.
        getLifecycle().removeObserver(apiService);
        // 断开 Google Play 连接
        if (billingClient != null) {
            billingClient.endConnection();
            L.e("MineRechargeGemActivityTag", "断开 Google Play连接");
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Each resume, such as after returning from the browser pay page or the Play purchase
        // sheet, checks again for unconsumed purchases.
        super.onResume();
        // 查询所有未处理的购买
        queryPurchases();
    }


}
