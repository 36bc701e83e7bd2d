/*
 * Runs one-time in-app purchases through the Google Play Billing library, together with the
 * matching server-side recharge orders, keeping all state in static fields shared across screens.
 * initBilling must run first: it builds the BillingClient, routes purchase results into
 * onPurchasesUpdated and opens a connection. createRechargeOrder and createRechargeOrderExtra
 * create server orders and store their number in orderSn. queryProductAndLaunch connects if
 * needed, looks up one product and opens the payment sheet. Successful purchases, and leftovers
 * found by queryPurchases, are consumed through consumeItem, with outcomes reported to the single
 * RechargeCallback set by setListener.
 */
package app.core;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.social.AppApiRepository;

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
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.RechargeTradeBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.model.RechargeLimitedBean;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.ActivityManager;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingManager {
    /**
     * Activity passed to initBilling. launchBillingFlow uses it, and the product-not-found error
     * reads its strings, so it must be set before queryProductAndLaunch runs.
     */
    public static Activity activity;
    /**
     * Single receiver for every success and error report. Each call site checks it for null, so
     * with no listener set the results are dropped.
     */
    public static RechargeCallback listener;
    /**
     * Null until initBilling runs. consumeItem and queryProductAndLaunch report an error in that
     * case, while queryProducts requires it to be set.
     */
    public static BillingClient billingClient;
    /**
     * True after a successful setup callback. It is reset on a disconnect, or on a failed setup
     * that carried a product id. queryProductAndLaunch reads it to decide whether to reconnect
     * first.
     */
    public static boolean connected = false;
    /**
     * Currency code of the last product looked up by queryProductAndLaunch that had one-time offer
     * details.
     */
    public static String priceCurrencyCode;
    /**
     * Maps a product id to its price in TWD. cacheProductPrices fills it; an entry is overwritten
     * on each query, and this class never removes entries.
     */
    public static Map<String, Float> productPrices = new HashMap<>();
    /**
     * Server order number from the last successful recharge order; onPurchasesUpdated passes it to
     * onBillingCancelled when the user cancels.
     */
    public static String orderSn;



    public static Activity getActivity() {
        return activity;
    }
    public static BillingClient getBillingClient() {
        return billingClient;
    }

    public static RechargeCallback getListener() {
        return listener;
    }
    public static String getOrderSn() {
        return orderSn;
    }
    public static void setConnected(boolean b) {
        connected = b;
    }
    public static void setOrderSn(String sn) {
        orderSn = sn;
    }
    /**
     * Entry used by the queryPurchases callback; it forwards straight to consumeItem.
     */
    public static void consumePurchase(Purchase purchase){
        consumeItem(purchase);
    }

    public static void initBilling(Activity activity, BillingCallback billingCallback) {

        // Enables pending-purchase support for one-time products on the client built below.
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts()
                .build();

        // Every purchase result from the payment sheet arrives through this listener, together
        // with the Activity and callback given to this call.
        billingClient = BillingClient.newBuilder(activity)
                .setListener((billingResult, purchases) -> {
                    onPurchasesUpdated(activity,billingCallback,billingResult,purchases);

                })
                .enablePendingPurchases(pendingPurchasesParams)
                .build();
        BillingManager.activity = activity;
        // An empty product id only opens the connection; connectBilling then launches no purchase
        // and reports no setup failure.
        connectBilling("");
    }


    public static void setListener(RechargeCallback rechargeCallback) {
        BillingManager.listener = rechargeCallback;
    }

    /**
     * 查询指定商品详情
     */
    public static void queryProducts(List<String> productIds) {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();

        for (String id : productIds) {
            // Each id is queried as a one-time product; the "inapp" literal is the value of
            // BillingClient.ProductType.INAPP.
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType("inapp")
                    .build());
        }

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        // Requires initBilling to have run; the result goes to onProductQueried and, on success,
        // into productPrices.
        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                (billingResult, productDetailsResult) -> {
                    onProductQueried(billingResult, productDetailsResult);
                }
        );
    }
    /**
     * 处理单个消耗结果
     */
    public static void onConsumeResponse(Purchase purchase, BillingResult billingResult, String outToken) {
        // An OK code reports the consumed purchase token to the listener through onMessage; any
        // other code reports an error with an empty message.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            L.e("MineRechargeGemActivityTag", "消耗成功");
            if (listener != null) {
                listener.onMessage(outToken);
            }
        } else {
            if (listener != null) {
                listener.onError(new Exception(""));
            }
        }
    }

    /**
     * 支付 - 即购物车更新(消耗)
     */
    public static void onPurchasesUpdated(Activity activity,BillingCallback billingCallback, BillingResult billingResult, List<Purchase> purchases) {
        // There are three outcomes. OK with purchases consumes each one. USER_CANCELED reports a
        // cancel message and may notify the order callback. Every other code, including OK with a
        // null list, reports an error.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            if (!purchases.isEmpty()) {
                // 1. 处理支付成功：逐个消耗
                for (Purchase purchase : purchases) {
                    consumeItem(purchase);
                }
            } else {
                // OK with an empty list is also reported as an error.
                if (listener != null) {
                    listener.onError(new Exception("purchases为空"));
                }
            }

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // 2. 处理用户取消支付
            if (listener != null) {
                listener.onError(new Exception(activity.getString(R.string.cancel_pay )));
            }
            // The cancel callback needs both a BillingCallback and a stored order number.
            if (billingCallback != null && !TextUtils.isEmpty(orderSn)) {
                // The callback fires only when isOlderVersion(stored, installed) is false. That
                // means the version saved in OtherManager is newer than the installed version
                // name, the part counts differ, or the comparison fails. Example: stored "2.1.0"
                // with installed "2.0.5" fires it; stored "2.0.5" with installed "2.0.5" does not.
                if(!AppUpdateManager.isOlderVersion(OtherManager.getInstance(activity).getVersion(),
                        AppUtil.getVersionName(activity))) {
                    billingCallback.onBillingCancelled(orderSn);
                }
            }
        } else {
            // 3. 处理其他错误
            if (listener != null) {
                listener.onError(new Exception("purchases为空"));
            }
        }
    }
    public static void consumeItem(Purchase purchase) {
        L.e("MineRechargeGemActivityTag", "开始消耗");
        // Consuming a one-time product lets the same product be bought again; the purchase token
        // identifies which purchase to consume.
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        // The result goes to onConsumeResponse, which reports the token to the listener on
        // success.
        ConsumeResponseListener consumeListener = (billingResult, outToken) -> {
            onConsumeResponse(purchase, billingResult, outToken);
        };
        // Without initBilling there is no client, so the failure goes to the listener instead of
        // throwing.
        if (billingClient != null) {
            billingClient.consumeAsync(consumeParams, consumeListener);
        } else {
            if (listener != null) {
                listener.onError(new Exception("billingClient为空,未初始化"));
            }
        }

    }
    public static void createRechargeOrder(AppApiRepository viewModel, float balance, String product_id, String paytype, String activity, String remark) {
        // Creates the server order with an empty extra value and name. On success, the returned sn
        // becomes orderSn and the listener gets a RechargeLimitedBean holding the amount, sn and
        // product id.
        viewModel.rechargeTrade2(balance, product_id, paytype, activity, remark, "","",
                new AppApiRepository.ResultCallback<BaseBean<RechargeTradeBean>>() {
                    @Override
                    public void onSuccess(BaseBean<RechargeTradeBean> result) {
                if (result.isStatu() && result.getData() != null) {
                    if (listener != null) {
                        // orderSn is stored only when a listener is set, so with no listener a
                        // later cancel has no order number to report for this order.
                        setOrderSn( result.getData().getSn());
                        RechargeLimitedBean rechargeLimited = new RechargeLimitedBean(balance, getOrderSn(), product_id);
                        listener.onLimitedResult(rechargeLimited);
                    }

                } else {
                    if (listener != null) {
                        // A reply with a false status or no data is reported using the server's
                        // message.
                        listener.onError(new Exception(result.getMsg() ));
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                if(listener != null) {
                    listener.onError(new Exception(e.getDisplayMessage()));
                }
            }

        });
    }

    public static void createRechargeOrderExtra(AppApiRepository mViewModel, float balance, String product_id, String paytype, String activityStr, String remark, String extraValue, String extraName) {
        // Same flow as createRechargeOrder, but it forwards extraValue and extraName and hands the
        // whole trade data to onTradeResult.
        mViewModel.rechargeTrade2(balance, product_id, paytype, activityStr, remark,extraValue,extraName,
                new AppApiRepository.ResultCallback<BaseBean<RechargeTradeBean>>() {
                    @Override
                    public void onSuccess(BaseBean<RechargeTradeBean> result) {
                        if (result.isStatu() && result.getData() != null) {
                            if (listener != null) {
                                setOrderSn( result.getData().getSn());
                                listener.onTradeResult(result.getData());
                            }

                        } else {
                            if (listener != null) {
                                listener.onError(new Exception(result.getMsg() ));
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if(listener != null) {
                            listener.onError(new Exception(e.getDisplayMessage()));
                        }
                    }
                });
    }

    /**
     * 查询商品详情结果回调
     */
    public static void onProductQueried(BillingResult billingResult, QueryProductDetailsResult productDetailsResult) {
        // Needs an OK code and a non-null result. Price caching then runs on the UI thread of the
        // Activity that ActivityManager reports as top, which must exist at that moment.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsResult != null) {
            // 1. 在UI线程更新状态
            ActivityManager.getInstance().getTopActivity().runOnUiThread(() -> {
                // 2. 缓存商品详情到内存
                onProductDetailsReady(productDetailsResult);

            });
        } else {
            // 3. 错误处理：输出错误码
            Log.e("ProductQuery", "查询失败，错误码: " + billingResult.getResponseCode());
        }
    }

    /**
     * 缓存商品价格
     */
    public static void onProductDetailsReady(QueryProductDetailsResult productDetailsResult) {
        cacheProductPrices(productDetailsResult.getProductDetailsList());
    }

    /**
     * 缓存商品地区价格到Map
     */
    public static void cacheProductPrices(List<ProductDetails> productDetailsList) {
        // Products without one-time offer details are skipped.
        for (ProductDetails productDetails : productDetailsList) {
            String productId = productDetails.getProductId();

            // 安全检查：确保定价对象不为null
            ProductDetails.OneTimePurchaseOfferDetails pricingInfo = productDetails.getOneTimePurchaseOfferDetails();
            if (pricingInfo != null) {
                String priceWithSymbol = pricingInfo.getFormattedPrice();
                String priceCurrencyCode = pricingInfo.getPriceCurrencyCode();
                // Only prices whose currency code is TWD are cached; the check runs before
                // anything is written for that product.
                if (!"TWD".equalsIgnoreCase(priceCurrencyCode)) return;
                // Keeps only digits and dots before parsing; for example "NT$1,490.00" becomes
                // "1490.00" and is stored as 1490.0.
                float price = Float.parseFloat(priceWithSymbol.replaceAll("[^0-9.]", ""));
                productPrices.put(productId, price);

                // 日志输出验证
                Log.i("ProductPrice", "商品ID: " + productId
                        + ", 价格: " + priceWithSymbol
                        + ", 地区代码：" + priceCurrencyCode);
            }
        }
    }

    /**
     * 查询未消耗的购买
     */
    public static void queryPurchases() {
        if(billingClient != null){
            // Querying needs a ready connection, so this logs and returns without reconnecting;
            // connectBilling must have completed setup first.
            if (!billingClient.isReady()) {
                L.e("MineRechargeGemActivityTag", "BillingClient is not ready");
                return;
            }

            QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();

            // Finds one-time purchases that were paid but not yet consumed, and consumes each.
            // Their tokens then reach the listener through onConsumeResponse, just as a fresh
            // purchase's token does.
            billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (purchases != null && purchases.size() > 0) {
                            L.e("MineRechargeGemActivityTag", "queryPurchasesAsync成功purchases > 0");
                            for (Purchase purchase : purchases) {
                                BillingManager.consumePurchase(purchase);
                            }
                        } else {
                            L.e("MineRechargeGemActivityTag", "queryPurchasesAsync成功purchases == 0");
                        }
                    }
                }
            });
        }
    }

    /**
     * 断开 Google Play连接
     */
    public static void disconnectBilling() {
        // Does nothing before initBilling has created a client.
        if (billingClient != null) {
            billingClient.endConnection();
            L.e("MineRechargeGemActivityTag","断开 Google Play连接");
        }
    }

    // 建立连接
    public static void connectBilling(String millingPurchase) {
        // 确保连接 Google Play：购买前需先成功建立连接。
        if (billingClient != null) {
            // Setup finishes asynchronously; millingPurchase is captured so that a successful
            // setup can continue straight into the purchase.
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {// 连接成功
                        connected = true;
                        L.e("MineRechargeGemActivityTag", "连接到 Google Play成功");
                        // With a product id this re-enters queryProductAndLaunch, which now sees
                        // connected as true and performs the lookup.
                        if (!TextUtils.isEmpty(millingPurchase)) {
                            //将商品添加到待购列表
                            queryProductAndLaunch(millingPurchase);
                        }
                    } else {
                        // A setup failure is reported, and connected cleared, only for a purchase
                        // attempt. The connect from initBilling, which uses an empty id, leaves
                        // both alone.
                        if (!TextUtils.isEmpty(millingPurchase)) {
                            connected = false;
                            // 连接失败：
                            if (listener != null) {
                                listener.onError(new Exception(BaseApplication.getContext().getString(R.string.toast_google_payment_exception_please_try_again)));
                            }
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // 连接断开：在下次购买前需重新连接
                    connected = false;
                    L.e("MineRechargeGemActivityTag", "连接到 Google Play失败");
                    if (listener != null) {
                        listener.onError(new Exception());
                    }
                }
            });
        }
    }

    // 购买流程（查询 → 启动支付）
    public static void queryProductAndLaunch(String millingPurchase) {
        // 确保连接 Google Play：购买前需先成功建立连接。
        if (!connected) {
            // Not connected yet: connect first, and the setup callback calls this method again
            // with the same id.
            connectBilling(millingPurchase);
        } else {
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(millingPurchase)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());

            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build();

            if (billingClient != null) {
                billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull QueryProductDetailsResult productDetailsList) {
                        // Only the first returned product is used; an empty list is reported as an
                        // invalid product id.
                        List<ProductDetails> detailsList = productDetailsList.getProductDetailsList();
                        if (!detailsList.isEmpty()) {
                            // 获取地区货币信息
                            ProductDetails productDetails = detailsList.get(0);
                            ProductDetails.OneTimePurchaseOfferDetails pricingInfo = productDetails.getOneTimePurchaseOfferDetails();
                            if (pricingInfo != null) {
                                // A product without one-time offer details keeps the previous
                                // currency code.
                                priceCurrencyCode = pricingInfo.getPriceCurrencyCode();
                                L.e("MineRechargeGemActivityTag", "getPriceCurrencyCode: " + priceCurrencyCode + ", getFormattedPrice: " + pricingInfo.getFormattedPrice());

                            }
                            // 上送查询的商品信息
                            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(productDetails)
                                    .build());
                            //跳转 Google支付页面
                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productDetailsParamsList)
                                    .build();

                            // Opens the payment sheet on the Activity stored by initBilling; the
                            // outcome returns through the client's purchase listener into
                            // onPurchasesUpdated.
                            getBillingClient().launchBillingFlow(getActivity(), billingFlowParams);
                        } else {
                            if (listener != null) {
                                listener.onError(new Exception(getActivity().getString(R.string.invalid_product_id )));
                            }
                        }

                    }
                });
            } else {
                if (listener != null) {
                    listener.onError(new Exception("billingClient为空,未初始化"));
                }

            }

        }
    }






    /**
     * Implemented by the caller of initBilling; onBillingCancelled receives the server order
     * number when the user cancels the payment sheet.
     */
    public interface BillingCallback {
        void onBillingDismissed();
        void onBillingCancelled(String orderSn);
    }



}
