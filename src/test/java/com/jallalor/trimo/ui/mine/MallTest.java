/*
 * Checks buying in the mall. openTheBuyDialog stocks one category and one goods item on
 * MineDevice's server, opens the mall, waits for that category's single shelf and its single goods
 * row, taps the row and then the buy button. openAndPickTheRose adds a quantity of one and a
 * confirm tap. With 330 gems bought, the 100-gem rose leaves 230 gems on screen and on the server,
 * and the backpack holds prop 1011 once. With no gems bought, the recharge screen starts and the
 * backpack stays empty. The last test checks how the typed quantity is shown and the total it
 * gives.
 */
package com.jallalor.trimo.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.trimo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import apiconfig.ApiProvider;

/** The mall: goods by category, bought with gems into the backpack; too few gems open the recharge. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    private static MallNewActivity openAndPickTheRose() {
        // The price is 100 gems, and propsmap names prop 1011, which the backpack later reports.
        MallNewActivity mall = openTheBuyDialog("{\"id\":21,\"name\":\"Rose\",\"type\":1,\"cnt\":100,\"price\":100,\"status\":1,\"propsmap\":{\"1011\":1}}");
        Dialog buy = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) buy.findViewById(R.id.et_num)).setText("1");
        // The buy dialog's yes leads to a further check dialog, which the caller answers.
        buy.findViewById(R.id.tv_yes).performClick();
        return mall;
    }

    private static MallNewActivity openTheBuyDialog(String goods) {
        // With a single category, the mall builds exactly one shelf fragment.
        MineDevice.server.stock("/system/category", "{\"id\":7,\"name\":\"Props\",\"belong\":3}");
        MineDevice.server.stock("/mall/cat/goods", goods);
        MallNewActivity mall = Robolectric.buildActivity(MallNewActivity.class).setup().get();
        MineDevice.await(() -> mall.mallNewFragment.fragments.size() == 1);
        MallNewListFragment shelf = (MallNewListFragment) mall.mallNewFragment.fragments.get(0);
        MineDevice.await(() -> shelf.goods.size() == 1);
        RecyclerView list = shelf.getView().findViewById(R.id.recyclerview);
        // Without measure and layout, the list has no view holders, and position 0 would come back
        // null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Lets the row selection's requests finish before buy is tapped.
        MineDevice.settle();
        mall.buyButton.performClick();
        return mall;
    }

    @Test
    public void goodsBoughtWithGemsGoToTheBackpack() {
        MineDevice.loggedIn("ann@example.com");
        // The account starts with 330 gems.
        MineDevice.gemsBought();
        MallNewActivity mall = openAndPickTheRose();
        Dialog check = ShadowDialog.getLatestDialog();
        check.findViewById(R.id.tv_yes).performClick();
        // 330 gems minus one rose at 100 leaves 230.
        MineDevice.await(() -> mall.mallDiamondText.getText().toString().equals("230"));
        assertEquals("230", mall.mallDiamondText.getText().toString());
        // The server's balance is checked as well as the screen's.
        assertEquals(230, ApiProvider.getApi().getUserPerson().blockingFirst().getData().getInfo().getDiamond());

        MinePackageActivity backpack = Robolectric.buildActivity(MinePackageActivity.class).setup().get();
        MineDevice.await(() -> backpack.packages.size() == 1);
        assertEquals(1011, backpack.packages.get(0).getPropid());
        assertEquals(1, backpack.packages.get(0).getCnt());
    }

    @Test
    public void withTooFewGemsTheRechargeOpensInstead() {
        MineDevice.loggedIn("ann@example.com");
        // No gems were bought here, so buying cannot go through.
        openAndPickTheRose();
        // The started activity is read from the application, which records starts from every
        // activity.
        assertEquals(com.jallalor.trimo.route.activitys.RechargeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // No purchase was made, so the backpack stays empty.
        assertEquals(0, ApiProvider.getApi().getBackPack().blockingFirst().getData().size());
    }

    @Test
    public void theTotalIsThePriceTimesTheQuantityTyped() {
        MineDevice.loggedIn("ann@example.com");
        openTheBuyDialog("{\"id\":22,\"name\":\"Ring\",\"type\":1,\"cnt\":10,\"price\":70,\"status\":1,\"propsmap\":{\"1012\":1}}");
        Dialog buy = ShadowDialog.getLatestDialog();
        android.widget.EditText quantity = buy.findViewById(R.id.et_num);
        // "02" is shown back as "2", and the total is 70 × 2 = 140.
        quantity.setText("02");
        assertEquals("2", quantity.getText().toString());
        assertEquals("140", ((android.widget.TextView) buy.findViewById(R.id.tv_total_masonry)).getText().toString());
    }
}
