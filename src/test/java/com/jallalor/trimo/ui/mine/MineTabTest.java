/*
 * Signs a test account in, sets its nickname through the API and then builds HomeActivity. It
 * switches to the fourth tab and reads the mine fragment's views, waiting for the nickname to
 * arrive before asserting. It then taps each entry in turn and reads the application's
 * started-activity queue until the intent for the expected screen appears. The entries and screens
 * arrays are paired by index, so they must keep the same order and length.
 */
package com.jallalor.trimo.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import apiconfig.ApiProvider;

/** Home's mine tab shows my data from the backend, and its entries open their screens. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Test
    public void theMineTabShowsMyProfileAndOpensItsEntries() {
        MineDevice.loggedIn("ann@example.com");
        Map<String, String> name = new HashMap<>();
        name.put("type", "nickname");
        name.put("data", "Annie");
        // blockingFirst makes the nickname write finish before the home screen is built, so the
        // profile the screen requests already carries the new name.
        ApiProvider.getApi().userOpAttr(name).blockingFirst();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The mine fragment whose view is read below belongs to the fourth tab, so that tab is
        // tapped first.
        home.findViewById(R.id.home_check_tab4).performClick();
        MineDevice.settle();
        View mine = home.mineFragment.getView();
        TextView nameView = mine.findViewById(R.id.tv_name);
        // The profile comes from the backend after setup returns, so the test waits for the text
        // instead of asserting at once.
        MineDevice.await(() -> nameView.getText().toString().equals("Annie"));
        assertEquals("Annie", nameView.getText().toString());
        // The ID view shows the prefix "ID:" followed by the signed-in user's uid; a uid of 7
        // would show "ID:7".
        assertEquals("ID:" + MineDevice.user.getUid(), ((TextView) mine.findViewById(R.id.tv_id)).getText().toString());

        int[] entries = {R.id.iv_setting, R.id.iv_shopping_cart, R.id.rl_task, R.id.ll_attent, R.id.ll_fens, R.id.iv_backpack, R.id.cl_home_vip};
        Class<?>[] screens = {SettingActivity.class, MallNewActivity.class, TaskActivity.class, MineAttentActivity.class,
                MineFensActivity.class, MinePackageActivity.class, com.jallalor.trimo.ui.vip.VIPExclusiveActivity.class};
        for (int i = 0; i < entries.length; i++) {
            MineDevice.settle(); // taps closer than the fast-click gap are dropped
            mine.findViewById(entries[i]).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents started earlier, by setup or an earlier tap, may still sit in the queue. The
            // loop skips them until it finds one for the expected class or the queue runs out; an
            // empty queue makes the assertion report null.
            while (next != null && next.getComponent() != null && !next.getComponent().getClassName().equals(screens[i].getName())) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertEquals(screens[i].getName(), next == null ? null : next.getComponent().getClassName());
        }
    }
}
