/*
 * Runs a Stripe payment through the payment utility with a callback that records state names and
 * errors in the order they arrive. It checks that a payment that cannot reach Stripe ends with the
 * error state followed by onError. The utility is set up on the activity before startPayment. The
 * trade data is parsed from JSON in the shape of the recharge reply.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.jallalor.networklib.bean.RechargeTradeBean;
import com.jallalor.yyhj_lib.model.RechargeLimitedBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the manifest's WkApplication is not in the build yet
public class StripePayUtilTest {

    @Test
    public void anUnreachableStripeEndsThePaymentAsAnError() {
        List<String> events = new ArrayList<>();
        StripePayUtil.setCallback(new RechargeCallback() {
            @Override public void onTradeResult(RechargeTradeBean bean) { }
            @Override public void onLimitedResult(RechargeLimitedBean bean) { }
            @Override public void onStateChanged(StripePayUtil.PayResult state) { events.add(state.name()); }
            @Override public void onError(Exception e) { events.add("error"); }
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StripePayUtil.initOnUiThread(activity);
        RechargeTradeBean.StripeInfoBean trade = new Gson().fromJson(
                "{\"customerId\":\"cus_1\",\"epKey\":\"ek_1\",\"intentKey\":\"pi_1_secret_2\",\"publicKey\":\"pk_test_1\"}",
                RechargeTradeBean.StripeInfoBean.class);

        StripePayUtil.startPayment("Trimo", trade);
        // Before the looper runs, only the order-created state has been reported, synchronously
        // inside startPayment.
        assertEquals(List.of("CREATE_ORDER_SUCCESS"), events);

        // Idling the main looper lets the failed payment deliver its outcome: the error state
        // comes first, then onError.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("CREATE_ORDER_SUCCESS", "RESULT_ERROR", "error"), events);
    }
}
