/*
 * Stocks one recharge goods entry on the fake backend, opens the gem recharge screen and taps its
 * only row. Depending on need_check, the tap either creates an order, which sets sn and productId,
 * or shows the newcomer task dialog instead. Payment is simulated by assigning TestPlayStore to
 * the screen's billingClient and calling its purchase listener directly. Gems, recharge records
 * and the user's diamond count are then read back through the API.
 */
package com.jallalor.trimo.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.RechargeTaskDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;

import apiconfig.ApiProvider;

/** Gem recharge: goods from the backend, an order, Google Play billing; gems only for a paid order; its record. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    /**
     * Template for one goods entry, with %d filled by need_check. The 300 base gems plus 30 sent
     * make the 330 expected after payment.
     */
    static final String GOODS = "{\"goodstag\":\"gem_300\",\"google_goodstag\":\"diamond_300\",\"price\":4.99,\"oricnt\":300,\"sendcnt\":30,\"need_check\":%d}";

    /**
     * Shared setup: logs in, stocks the goods, waits until the list holds that one entry, then
     * binds and taps its row. The returned activity may still be creating the order.
     */
    private static MineRechargeGemActivity openAndTapTheGoods(int needCheck) {
        MineDevice.loggedIn("ann@example.com");
        MineDevice.server.stock("/mall/recharge", String.format(GOODS, needCheck));
        MineRechargeGemActivity activity = Robolectric.buildActivity(MineRechargeGemActivity.class).setup().get();
        MineDevice.await(() -> activity.rechargeList.size() == 1);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.ll_activity_money).performClick();
        return activity;
    }

    /** What the store hands the listener the screen registered once the user paid. */
    private static void storeReportsPaid(MineRechargeGemActivity activity, String token) throws Exception {
        // The JSON carries the product id that matches the goods' google_goodstag and the given
        // token, which the store later consumes.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"diamond_300\",\"purchaseToken\":\"" + token + "\",\"purchaseState\":1}", "sig");
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        activity.purchasesUpdatedListener.onPurchasesUpdated(ok, Collections.singletonList(purchase));
    }

    @Test
    public void anOrderIsPaidOnlyByThePlayStore_thenItIsConsumedReportedAndTheGemsShow() throws Exception {
        MineRechargeGemActivity activity = openAndTapTheGoods(0);
        // The order is created asynchronously after the tap, so the test waits for its serial
        // number before reading it.
        MineDevice.await(() -> activity.sn != null);
        assertNotNull(activity.sn);
        assertEquals("diamond_300", activity.productId);
        MineDevice.settle();
        // No Play store on this device: the order stays unpaid and no gems are added.
        assertEquals("0", activity.gemView.getText().toString());
        assertTrue(ApiProvider.getApi().getRechargeRecord(new HashMap<>()).blockingFirst().getData().getList().isEmpty());

        // The test pays: the store then consumes the purchase and the app reports it to the backend.
        MineDevice.server.setPurchase(activity.sn);
        TestPlayStore store = new TestPlayStore();
        // The stub replaces the client only after the order exists, so the consume call after
        // payment reaches it.
        activity.billingClient = store;
        storeReportsPaid(activity, "token-1");
        // The 300 base gems plus 30 sent give the 330 shown.
        MineDevice.await(() -> activity.gemView.getText().toString().equals("330"));
        assertEquals(Collections.singletonList("token-1"), store.consumed);
        assertEquals("330", activity.gemView.getText().toString());
        // Exactly one record exists, for the one paid order.
        assertEquals(1, ApiProvider.getApi().getRechargeRecord(new HashMap<>()).blockingFirst().getData().getList().size());
        assertEquals(330, ApiProvider.getApi().getUserPerson().blockingFirst().getData().getInfo().getDiamond());

        // The records entry lists the paid order.
        activity.findViewById(R.id.tv_record).performClick();
        assertEquals(MineRechargeGemRecordActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Robolectric only records the started intent, so the records screen is built here to
        // inspect its list.
        MineRechargeGemRecordActivity records = Robolectric.buildActivity(MineRechargeGemRecordActivity.class).setup().get();
        MineDevice.await(() -> records.mRecords.size() == 1);
        // The record holds the goods' price of 4.99 and a props string for the 330 diamonds.
        assertEquals(4.99f, records.mRecords.get(0).getMoney(), 0.001f);
        assertEquals("diamond:330;", records.mRecords.get(0).getProps());
    }

    @Test
    public void aPurchaseTheStoreDidNotTakeIsRefusedAndAddsNoGems() throws Exception {
        MineRechargeGemActivity activity = openAndTapTheGoods(0);
        MineDevice.await(() -> activity.sn != null);
        activity.billingClient = new TestPlayStore();
        // The report has the same shape as a real payment, but the order was never marked paid on
        // the server.
        storeReportsPaid(activity, "forged-token");
        MineDevice.settle();
        assertTrue(ApiProvider.getApi().getRechargeRecord(new HashMap<>()).blockingFirst().getData().getList().isEmpty());
        assertEquals("0", activity.gemView.getText().toString());
        assertEquals(0, ApiProvider.getApi().getUserPerson().blockingFirst().getData().getInfo().getDiamond());
    }

    @Test
    public void goodsThatNeedTheNewcomerTasksAskForThemFirst() {
        MineRechargeGemActivity activity = openAndTapTheGoods(1);
        // With need_check set to 1, the tap shows RechargeTaskDialog and no order is made, so sn
        // stays null.
        MineDevice.await(() -> ShadowDialog.getLatestDialog() instanceof RechargeTaskDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RechargeTaskDialog);
        assertEquals(null, activity.sn);
    }
}
