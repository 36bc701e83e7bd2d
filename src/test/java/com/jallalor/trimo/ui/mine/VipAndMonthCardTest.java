/*
 * The first test stocks /user/vip answers, records gem purchases and opens the VIP page. It checks
 * that the pager holds three levels and that the first level's fragment got the backend's detail.
 * The second test puts a month card in both the cached goods conf and the month card answer, lays
 * out the card list, selects the card and buys it. It then checks that a BrowserActivity was asked
 * to open a pay URL on the fake server, while the card stays unpaid and no recharge record exists.
 */
package com.jallalor.trimo.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.vip.VIPExclusiveActivity;
import com.jallalor.yyhj_lib.BrowserActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import apiconfig.ApiProvider;

/** The VIP page shows the level my paid recharges reach; a month card is bought on the web checkout. */
@RunWith(RobolectricTestRunner.class)
public class VipAndMonthCardTest {

    @Test
    public void theVipPageShowsTheLevelMyPaidRechargesReach() {
        MineDevice.loggedIn("ann@example.com");
        for (int amount : new int[] {0, 4, 50, 100}) {
            MineDevice.server.stock("/user/vip", "{\"amount\":" + amount + "}");
        }
        MineDevice.gemsBought();
        VIPExclusiveActivity vip = Robolectric.buildActivity(VIPExclusiveActivity.class).setup().get();
        MineDevice.await(() -> vip.viewPager.getAdapter() != null);
        MineDevice.settle();
        assertEquals(3, vip.viewPager.getAdapter().getCount());
        // Each level's page is made with the detail the backend answered (its views come with the pager's layout).
        androidx.fragment.app.Fragment level1 = vip.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        assertEquals(1, level1.getArguments().getInt("type"));
        // The "object" argument is the level's detail; level 1 carries a recharge amount of 4, one
        // of the stocked amounts.
        com.jallalor.networklib.bean.UserVipDetailBean detail = (com.jallalor.networklib.bean.UserVipDetailBean) level1.getArguments().getSerializable("object");
        assertEquals(1, detail.getVip());
        assertEquals(4, detail.getRecharge_amount());
    }

    @Test
    public void aMonthCardOpensTheWebCheckoutAndStaysUnpaid() {
        MineDevice.loggedIn("ann@example.com");
        // Stores a goods conf with the same prop id 501 and goodstag as the month card answer
        // below.
        OtherManager.getInstance(RuntimeEnvironment.getApplication()).setSaveEmoticonsConf(
                "[{\"id\":501,\"model\":3,\"status\":1,\"name\":\"Gold card\",\"goodstag\":\"month_card_101\",\"price\":9.99}]");
        MineDevice.server.stock("/user/month/card", "{\"status\":0,\"expire_time\":0,\"recharge_mall_conf\":"
                + "{\"propid\":501,\"price\":9.99,\"goodstag\":\"month_card_101\",\"google_goodstag\":\"gp_month_101\"}}");
        MallMonthCardActivity cards = Robolectric.buildActivity(MallMonthCardActivity.class).setup().get();
        MineDevice.await(() -> cards.goodsList.size() == 1 && cards.goodsList.get(0).getGoodstag() != null);
        RecyclerView list = cards.findViewById(R.id.recyclerview);
        MineDevice.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The list is measured and laid out at 1080 by 1920 by hand, because
        // findViewHolderForAdapterPosition returns null until a layout pass has bound a row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rfl_selected).performClick();
        cards.findViewById(R.id.tv_purchase).performClick();
        // The wait ends on either an order number or a started screen, whichever appears first.
        MineDevice.await(() -> cards.orderSn != null || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent checkout = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), checkout.getComponent().getClassName());
        String url = checkout.getStringExtra("url");
        // The checkout URL must begin with the fake server's base URL followed by "pay/SN". The
        // URL is passed as the assertion message, so a mismatch shows it.
        assertTrue(url, url.startsWith(MineDevice.server.baseUrl() + "pay/SN"));
        Map<String, String> query = new HashMap<>();
        // Opening the checkout does not pay: the card's status stays 0 and no recharge record
        // exists.
        assertEquals(0, ApiProvider.getApi().getUserMonthCardV2(query).blockingFirst().getData().getList().get(0).getStatus());
        assertTrue(ApiProvider.getApi().getRechargeRecord(new HashMap<>()).blockingFirst().getData().getList().isEmpty());
    }
}
