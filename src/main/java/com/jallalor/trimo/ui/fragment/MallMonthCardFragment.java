/*
 * Shows the month-card shop list and runs its Google Play purchase flow. The list starts from a
 * stored card config, and loadMonthCards then fetches the user's card status from the server,
 * keeping only configs matched by id. A purchase goes from createOrder (server trade number) to
 * launchBillingFlow (connecting first if needed), then the Play purchase screen, purchaseListener,
 * consumePurchase and sendPurchaseToServer, which verifies the token and reloads the list. The
 * fields sn, productId and price carry the current order between these asynchronous steps, and
 * createOrder's progress dialog is dismissed on the ending branches.
 */
package com.jallalor.trimo.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.Purchase;

import app.social.AppApiRepository;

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
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.MonthCardBean;
import com.jallalor.yyhj_lib.model.MonthCardV2Bean;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import app.core.BillingManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class MallMonthCardFragment extends BaseRxLazyFragment {

    /**
     * Cached view, reused across onCreateView calls so setup runs once.
     */
    public View rootView;
    public WkRelativeLayout stateLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    /**
     * Built as a MonthCardAdapter over goodsList itself, so whatever goodsList holds after
     * notifyDataSetChanged is what the list shows.
     */
    public CommonAdapter<EmoticonsConfBean.EmoticonsConfListBean> adapter;
    /**
     * Shared with the adapter; this class only clears and refills it in place, so the adapter
     * keeps seeing the same instance.
     */
    public List<EmoticonsConfBean.EmoticonsConfListBean> goodsList = new ArrayList<>();

    public AppApiRepository repository;
    /**
     * Set by BuyClickListener from the tapped item's goodstag (2, 1 or 0) and read back for its
     * checkout event.
     */
    public int cardType = 0;

    //谷歌支付部分开始
    public BillingClient billingClient;
    /**
     * True only after a successful billing setup; launchBillingFlow reconnects whenever it is
     * false, and a service disconnect resets it.
     */
    public boolean connected = false;
    /**
     * Trade number returned by createOrder and the Play product id of the current order;
     * sendPurchaseToServer reads both when verifying.
     */
    public String sn, productId;
    /**
     * Price of the item being bought, stored together with sn and productId.
     */
    public float price;
    //谷歌支付部分结束

    @Override
    public void lazyLoad() {
        // Runs only once the view exists, the fragment is visible and nothing has loaded yet;
        // mHasLoadedOnce is set first so later visibility changes don't rebuild billing or
        // refetch.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        // Until this creates the client, onResume's queryPurchases returns on a null client.
        initBillingClient();
        loadMonthCards();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so views, the repository and the adapter are set up only on
        // the first call.
        if (rootView == null) {
            // Inflated with a null parent, so the root's layout params are not resolved against a
            // container.
            rootView = inflater.inflate(R.layout.layout_mall_f, null);
            initView();
            isPrepared = true;
            lazyLoad();
        }

        // A reused rootView may still be attached to the previous container; a View can have only
        // one parent, so it is detached before being returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void initView() {

        repository = new AppApiRepository();
        // The repository observes this fragment's lifecycle; onDestroy removes it again before
        // billing is disconnected.
        getLifecycle().addObserver(repository);

        stateLayout = (WkRelativeLayout) rootView.findViewById(R.id.wkRelativeLayout);
        stateLayout.setAllviewColor(R.color.transparent);
        // The retry button on an error or empty state simply reruns the server fetch.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadMonthCards();
            }
        });
        // Starts in the loading state; loadMonthCards later switches to success, no data, fail or
        // network error when its callback arrives.
        stateLayout.loadState();

        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh and load-more are both off, so the list has no paging and the listener
        // bodies below are empty.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });

        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);

        goodsList.clear();
        // Seeds the list with the stored card config so rows appear before the server answers;
        // loadMonthCards later narrows and updates these same objects.
        goodsList.addAll(SaveJsonUtil.getMonthCardConfList(mContext));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets this fragment so its buy buttons can call createOrder and set cardType.
        adapter = new MonthCardAdapter(this, mContext, R.layout.layout_mall_month_card_item, goodsList);
        recyclerView.setAdapter(adapter);
    }

    private void loadMonthCards() {
        // Shown again on each call, including retries and the reload after a verified purchase.
        stateLayout.loadState();
        repository.getUserMonthCardV22("", new AppApiRepository.ResultCallback<BaseBean<MonthCardV2Bean>>() {
            @Override
            public void onSuccess(BaseBean<MonthCardV2Bean> baseBean) {
                // A false isStatu leads to the fail state; a true one with null data or a null or
                // empty list leads to the no-data state.
                if (baseBean.isStatu()) {
                    if (baseBean.getData() == null || baseBean.getData().getList() == null ||
                            baseBean.getData().getList().isEmpty()) {
                        stateLayout.loadNoData();
                    } else {
                        stateLayout.loadSuccess();

                        List<EmoticonsConfBean.EmoticonsConfListBean> list = new ArrayList<>();
                        // Each server card is matched to a config item by propid == id; a match
                        // gets status, expiry, price and both tags copied in and is collected in
                        // server order. Example: server cards with propid 5 and 7 against configs
                        // 5 and 6 leave only config 5, so config 6 drops out of the list.
                        for (MonthCardBean monthCardBean : baseBean.getData().getList()) {
                            if (monthCardBean.getRecharge_mall_conf() == null ||
                                    goodsList == null || goodsList.isEmpty()) {
                                continue;
                            }
                            for (EmoticonsConfBean.EmoticonsConfListBean emoticonsConfListBean : goodsList) {
                                if (monthCardBean.getRecharge_mall_conf().getPropid() == emoticonsConfListBean.getId()) {
                                    emoticonsConfListBean.setIs_month_card_expire(monthCardBean.getStatus());
                                    emoticonsConfListBean.setExpire_time(monthCardBean.getExpire_time());
                                    emoticonsConfListBean.setPrice(monthCardBean.getRecharge_mall_conf().getPrice());
                                    emoticonsConfListBean.setGoodstag(monthCardBean.getRecharge_mall_conf().getGoodstag());
                                    emoticonsConfListBean.setGoogle_goodstag(monthCardBean.getRecharge_mall_conf().getGoogle_goodstag());
                                    list.add(emoticonsConfListBean);
                                    // Stops at the first matching config, so with a duplicated id
                                    // only the first copy is updated.
                                    break;
                                }
                            }
                        }
                        // Refilled in place because the adapter holds this same list instance.
                        goodsList.clear();
                        goodsList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    stateLayout.loadFail();
                }
            }

            @Override
            public void onError(ApiException apiException) {
                showToast(apiException.getDisplayMessage());
                // API or network errors show their message and switch to the network-error state,
                // from which retry reloads.
                stateLayout.loadNetError();
            }
        });

    }

    //谷歌支付部分开始
    private void initBillingClient() {
        // Pending purchases are enabled for one-time products. purchaseListener is an instance
        // field already initialized when this runs, so purchase results reach it.
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        billingClient = BillingClient.newBuilder(mContext)
                .setListener(purchaseListener)
                .enablePendingPurchases(pendingPurchasesParams)
                .build();

        // An empty product id means connect only: on success nothing is launched, and on failure
        // no toast is shown.
        connectBillingClient("");
    }

    /**
     * 谷歌支付-查询消耗型商品购买记录
     */
    private void queryPurchases() {
        // Called from onResume, which can run before lazyLoad has created the client or before
        // setup has finished; both cases just return.
        if (billingClient == null) {
            return;
        }
        if (!billingClient.isReady()) {
            L.e("MineRechargeGemActivityTag", "BillingClient is not ready");
            return;
        }
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType("inapp")
                .build();
        // Every owned in-app purchase returned is consumed, and each successful consume is then
        // verified with the server using the current sn and productId.
        billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (list != null && list.size() > 0) {
                        L.e("MineRechargeGemActivityTag", "queryPurchasesAsync成功" + "purchases > 0");
                        for (Purchase purchase : list) {
                            consumePurchase(purchase);
                        }
                    } else {
                        L.e("MineRechargeGemActivityTag", "queryPurchasesAsync成功" + "purchases == 0");
                    }
                }
            }
        });
    }

    /**
     * 监听购买结果
     */
    public PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            // OK with purchases consumes each one, and the later steps close the dialog. Every
            // other result, including an empty or null list and cancellation, only dismisses the
            // progress dialog.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                if (!list.isEmpty()) {
                    for (Purchase purchase : list) {
                        consumePurchase(purchase);
                    }
                } else {
                    dissprogressDialog();
                }

            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // 用户取消了支付流程
                dissprogressDialog();
            } else {
                // 处理其他错误
                dissprogressDialog();
            }
        }
    };

    /**
     * 向后台发送凭证验证
     */
    private void sendPurchaseToServer(String token) {
        L.e("MineRechargeGemActivityTag", currentThreadName());
        L.e("MineRechargeGemActivityTag", "谷歌支付回调开始：packageName = " + AppUtil.getAppPackageName(mContext) +
                ", productId = " + productId + ", sn = " + sn);
        // Verifies with the package name, the productId and sn stored by createOrder, and the
        // purchase token; the dialog is dismissed on both outcomes.
        repository.verifyGooglePay(AppUtil.getAppPackageName(mContext), productId, sn, token,
                new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(BaseBean<Void> baseBean) {
                        dissprogressDialog();
                        if (baseBean.isStatu()) {
                            L.e("MineRechargeGemActivityTag", "谷歌支付成功");
                            showToast(baseBean.getMsg());
                            // Reloads the cards so the new status and expiry show; a false isStatu
                            // only closes the dialog, without a message.
                            loadMonthCards();
                        }
                    }

                    @Override
                    public void onError(ApiException apiException) {
                        dissprogressDialog();
                        showToast(apiException.getDisplayMessage());
                    }
                });
    }

    /**
     * 谷歌支付-消耗订单
     */
    private void consumePurchase(Purchase purchase) {
        L.e("MineRechargeGemActivityTag", "开始消耗");
        // 创建消耗请求参数
        ConsumeParams params = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        // Consuming comes before server verification: only a successful consume forwards the
        // token, and a failed one just closes the dialog.
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    L.e("MineRechargeGemActivityTag", "消耗成功");
                    sendPurchaseToServer(purchase.getPurchaseToken());
                } else {
                    dissprogressDialog();
                }
            }
        };
        // Without a client nothing can be consumed, so the dialog is closed rather than left open.
        if (billingClient != null) {
            billingClient.consumeAsync(params, listener);
        } else {
            dissprogressDialog();
        }
    }

    /**
     * Package-private so BuyClickListener can reach it through the adapter. It first asks the
     * server for a trade with the item's price and goodstag. It then stores the returned sn and
     * the item's google_goodstag and price before opening Play billing, because later callbacks
     * read those fields.
     */
    void createOrder(EmoticonsConfBean.EmoticonsConfListBean itemBean) {
        showLoadingProgressDialog();
        repository.createRechargeTrade(itemBean.getPrice(), itemBean.getGoodstag(),
                "googlepay", "", new AppApiRepository.ResultCallback<BaseBean<RechargeTradeBean>>() {
                    @Override
                    public void onSuccess(BaseBean<RechargeTradeBean> baseBean) {
                        if (baseBean.isStatu() && baseBean.getData() != null) {
                            sn = baseBean.getData().getSn();
                            productId = itemBean.getGoogle_goodstag();
                            price = itemBean.getPrice();
                            L.e("MineRechargeGemActivityTag", currentThreadName());
                            L.e("MineRechargeGemActivityTag", "充值支付下单, productId = " + productId + ", sn = " + sn);
                            launchBillingFlow(itemBean.getGoogle_goodstag());
                        } else {
                            // A false status or missing data closes the dialog silently, and no
                            // billing flow starts.
                            dissprogressDialog();
                        }
                    }

                    @Override
                    public void onError(ApiException apiException) {
                        dissprogressDialog();
                        showToast(apiException.getDisplayMessage());
                    }
                });
    }

    /**
     * The parameter shadows the productId field; it only decides whether a successful connection
     * goes straight on to the purchase screen.
     */
    private void connectBillingClient(String productId) {
        if (null != billingClient) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        connected = true;
                        L.e("MineRechargeGemActivityTag", "连接到 Google Play成功");

                        // launchBillingFlow now sees connected as true, so it queries the product
                        // instead of calling back here.
                        if (!TextUtils.isEmpty(productId)) {
                            launchBillingFlow(productId);
                        }
                    } else {
                        if (!TextUtils.isEmpty(productId)) {
                            connected = false;
                            showToast(mContext.getString(R.string.toast_google_payment_exception_please_try_again));
                        }
                    }
                    // Reached after both outcomes, so the dialog is closed even right after an
                    // asynchronous product query has been started.
                    dissprogressDialog();
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Clearing the flag makes the next launchBillingFlow reconnect before
                    // querying.
                    connected = false;
                    dissprogressDialog();
                    L.e("MineRechargeGemActivityTag", "连接到 Google Play失败");
                }
            });
        }
    }

    private void launchBillingFlow(String productId) {
        // Without a connection, the request is handed to connectBillingClient, which calls back
        // into this method once setup succeeds.
        if (!connected) {
            connectBillingClient(productId);
            return;
        }

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        // Queries exactly one product of type inapp, the same type queryPurchases uses.
        productList.add(
                QueryProductDetailsParams.Product
                        .newBuilder()
                        .setProductId(productId)
                        .setProductType("inapp")
                        .build()
        );

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        if (billingClient != null) {
            billingClient.queryProductDetailsAsync(
                    queryProductDetailsParams,
                    new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull QueryProductDetailsResult productDetailsList) {
                            List<ProductDetails> productDetails = productDetailsList.getProductDetailsList();
                            // Only the first detail is used; an empty result, whatever its cause,
                            // gives the invalid-product toast and closes the dialog.
                            if (!productDetails.isEmpty()) {
                                ProductDetails productDetail = productDetails.get(0);
                                ProductDetails.OneTimePurchaseOfferDetails offerDetail = productDetail.getOneTimePurchaseOfferDetails();
                                if (offerDetail != null) {
                                    // The currency code is stored statically on BillingManager, so
                                    // it outlives this callback; the formatted price is only
                                    // logged.
                                    BillingManager.priceCurrencyCode = offerDetail.getPriceCurrencyCode();
                                    // 格式化价格
                                    String formattedPrice = offerDetail.getFormattedPrice();
                                    L.e("MineRechargeGemActivityTag", "getPriceCurrencyCode: " + BillingManager.priceCurrencyCode +
                                            ", getFormattedPrice: " + formattedPrice);
                                }
                                List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                                productDetailsParamsList.add(
                                        BillingFlowParams.ProductDetailsParams
                                                .newBuilder()
                                                .setProductDetails(productDetail)
                                                .build()
                                );

                                BillingFlowParams billingFlowParams =
                                        BillingFlowParams.newBuilder()
                                                .setProductDetailsParamsList(productDetailsParamsList)
                                                .build();
                                // Opens the Play purchase screen on the host activity; its outcome
                                // arrives in purchaseListener, not here.
                                billingClient.launchBillingFlow(requireActivity(), billingFlowParams);
                            } else {
                                showToast(getString(R.string.invalid_product_id));
                                dissprogressDialog();
                            }
                        }
                    }
            );
        } else {
            dissprogressDialog();
        }
    }

    /**
     * Builds a prefixed thread-name string for the log lines around ordering and verification.
     */
    private String currentThreadName() {
        String threadName = null;
        try {
            threadName = "当前线程名 = " + Thread.currentThread().getName();
        } catch (Exception e) {
            e.printStackTrace();
            threadName = "当前线程名 = null";
        }
        return threadName;
    }
    //谷歌支付部分结束

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume looks for owned in-app purchases still unconsumed and pushes them through
        // consume and verification.
        queryPurchases();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // 销毁仓库订阅
        getLifecycle().removeObserver(repository);
        // endConnection runs before super.onDestroy, releasing the Play connection held by this
        // fragment's client.
        if (null != billingClient) {
            // 断开 Google Play服务连接，释放资源
            billingClient.endConnection();
            L.e("MineRechargeGemActivityTag", "断开 Google Play连接");
        }
        super.onDestroy();
    }
}
