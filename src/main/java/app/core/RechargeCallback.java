/*
 * Receives recharge outcomes. Implementers must handle trade and limit results, and may override
 * the state, message, cancel and error hooks, which default to doing nothing.
 */
package app.core;

import com.jallalor.networklib.bean.RechargeTradeBean;
import com.jallalor.yyhj_lib.model.RechargeLimitedBean;

public interface RechargeCallback {
    void onTradeResult(RechargeTradeBean bean);

    void onLimitedResult(RechargeLimitedBean bean);

    default void onStateChanged(StripePayUtil.PayResult state) {}

    default void onMessage(String message) {
    }

    default void onCancel() {
    }

    default void onError(Exception e) {

    }
}
