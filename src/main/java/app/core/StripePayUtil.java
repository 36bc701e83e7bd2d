/*
 * Runs a Stripe PaymentSheet checkout for a recharge order, using static shared state: the current
 * activity, its PaymentSheet and a single RechargeCallback. A screen first calls initOnUiThread or
 * initPaymentSheet, then setCallback, then startPayment with the order's Stripe data. startPayment
 * configures and presents the sheet. The sheet's result arrives later in onPaymentResult, which
 * maps it to a PayResult for the callback. A lifecycle observer clears the shared activity and
 * sheet when that activity is destroyed.
 */
package app.core;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.jallalor.networklib.bean.RechargeTradeBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.PaymentSheetResult;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class StripePayUtil {

    public static final String TAG = "StripePayUtil";
    public static PaymentSheet paymentSheet;
    public static FragmentActivity activity;
    /**
     * Only one callback is held, so setting a new one replaces the previous one. While it is null,
     * no state or error is reported anywhere.
     */
    public static RechargeCallback callback;

    public static void setActivity(FragmentActivity activity) {
        StripePayUtil.activity = activity;
    }

    public static void initOnUiThread(FragmentActivity activity) {
        // Compares the current thread with the main looper's thread. Off the main thread, setup is
        // posted to the activity's UI thread instead of running inline.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            activity.runOnUiThread(() -> initPaymentSheetOnUi(activity));
        } else {
            initPaymentSheet(activity);
        }
    }

    public static void initPaymentSheet(FragmentActivity activity) {
        // 页面销毁时释放 activity 引用并移除监听
        activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                // The identity check leaves the statics alone if a newer activity has already
                // replaced this one, so destroying an old screen does not wipe the current sheet.
                if (StripePayUtil.activity == activity) {
                    setActivity(null);
                    paymentSheet = null;
                }
                activity.getLifecycle().removeObserver(this);
            }
        });
        // The sheet is bound to this activity and routes its result to onPaymentResult. The
        // activity is stored only after the sheet exists.
        paymentSheet = new PaymentSheet(activity, result -> onPaymentResult(result));
        StripePayUtil.activity = activity;
    }

    public static void initPaymentSheetOnUi(FragmentActivity activity) {
        initPaymentSheet(activity);
    }

    public static void onPaymentResult(PaymentSheetResult paymentSheetResult) {
        if (paymentSheetResult instanceof PaymentSheetResult.Canceled) {
            if (callback != null) {
                callback.onStateChanged(PayResult.RESULT_CANCEL);
            }
        } else if (paymentSheetResult instanceof PaymentSheetResult.Failed) {
            // A failure reports RESULT_ERROR first, then calls onError with an exception carrying
            // the error's localized message.
            String error = ((PaymentSheetResult.Failed) paymentSheetResult).getError().getLocalizedMessage();
            if (callback != null) {
                callback.onStateChanged(PayResult.RESULT_ERROR);
                callback.onError(new Exception(error));
            }
        } else if (paymentSheetResult instanceof PaymentSheetResult.Completed) {
            if (callback != null) {
                callback.onStateChanged(PayResult.RESULT_SUCCESS);
            }
        }
    }


    public static void startPayment(String appName, RechargeTradeBean.StripeInfoBean tradebean) {
        try {
            // Validate activity
            if (activity == null) {
                if (callback != null) {
                    callback.onError(new Exception(BaseApplication.getContext().getString(R.string.call_initialization_first_please)));
                }
                return;
            }

            // Validate tradebean
            if (tradebean == null) {
                // Stripe is not available for this order
                if (callback != null) {
                    callback.onError(new Exception(BaseApplication.getContext().getString(R.string.unsupport_stripe_use_other_pay)));
                }
                return;
            }

            // Use provided app name or fallback to default app name
            String merchantDisplayName = TextUtils.isEmpty(appName) ? activity.getString(com.hzn.lib.R.string.app_name) : appName;

            // Create CustomerConfiguration
            PaymentSheet.CustomerConfiguration customerConfig = new PaymentSheet.CustomerConfiguration(
                    tradebean.getCustomerId(),
                    tradebean.getEpKey()
            );

            // Set PaymentConfiguration
            PaymentConfiguration.init(
                    activity.getApplicationContext(),
                    tradebean.getPublicKey()
            );

            // Configure PaymentSheet
            PaymentSheet.Configuration configuration = new PaymentSheet.Configuration.Builder(merchantDisplayName)
                    .customer(customerConfig)
                    .allowsDelayedPaymentMethods(true)
                    .build();

            // Present the PaymentSheet
            Log.d(TAG, "Presenting payment sheet");
            // PaymentConfiguration is re-initialised with the order's publishable key on every
            // call before presenting. presentWithPaymentIntent takes the payment intent's client
            // secret, which is what getIntentKey supplies here.
            paymentSheet.presentWithPaymentIntent(tradebean.getIntentKey(), configuration);
            if (callback != null) {
                // CREATE_ORDER_SUCCESS only means the sheet was presented. The payment outcome
                // comes later through onPaymentResult.
                callback.onStateChanged(PayResult.CREATE_ORDER_SUCCESS);
            }
        } catch (Exception e) {
            Log.e(TAG, "Stripe payment error: " + e.getMessage(), e);
            if (callback != null) {
                // Any exception reports CREATE_ORDER_FAIL, then passes the exception to onError
                // with an extra suppressed message attached. This includes a null sheet when
                // setActivity was used without initPaymentSheet.
                callback.onStateChanged(PayResult.CREATE_ORDER_FAIL);
                e.addSuppressed(new Throwable(activity.getString(R.string.invalid_product_id)));
                callback.onError(e);
            }
        }
    }

    public static void setCallback(RechargeCallback callback) {
        StripePayUtil.callback = callback;
    }


    /**
     * Delivered through RechargeCallback.onStateChanged. The CREATE_ORDER values come from
     * startPayment, and the RESULT values come from onPaymentResult.
     */
    public enum PayResult {
        // 创建订单失败
        CREATE_ORDER_FAIL,
        // 创建订单成功
        CREATE_ORDER_SUCCESS,
        // 完成
        RESULT_SUCCESS,
        // 取消
        RESULT_CANCEL,
        // 错误
        RESULT_ERROR,
        ;


        /**
         * 获取所有枚举值.
         *
         * @return 所有枚举值
         */
        public static PayResult[] all() {
            // Each call returns a new array holding the five values in declaration order.
            return new PayResult[]{CREATE_ORDER_FAIL, CREATE_ORDER_SUCCESS, RESULT_SUCCESS, RESULT_CANCEL, RESULT_ERROR};
        }
    }


}
