/*
 * Checks that an avatar frame bought in the mall can be worn and taken off again. The test gives
 * the backend a frame prop and a mall item, buys it, and waits for the prop lists to load. It then
 * opens my dress-up from settings, saves without choosing anything, picks the frame and saves.
 * After wearing and after taking it off, a freshly built home screen is checked for whether the
 * mine tab shows the frame. The After hook clears the loaded prop lists so they don't leak into
 * the next test.
 */
package com.jallalor.trimo.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.HomeActivity;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An avatar frame bought in the mall is worn from my dress-up and shows on the mine tab until taken off. */
@RunWith(RobolectricTestRunner.class)
public class DressUpTest {

    /**
     * Each call builds a new home screen, so the mine tab loads the current dress-up instead of a
     * cached view.
     */
    private static int mineTabFrame() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_check_tab4).performClick();
        MineDevice.settle();
        View frame = home.mineFragment.getView().findViewById(R.id.iv_avatar_frame);
        // A wait with no end condition gives the frame image time to load before its visibility is
        // read.
        MineDevice.await(() -> false);
        return frame.getVisibility();
    }

    @After
    public void forgetPropLists() {
        MineDevice.forgetPropLists();
    }

    @Test
    public void anAvatarFrameFromTheMallIsWornAndTakenOff() {
        MineDevice.loggedIn("ann@example.com");
        MineDevice.gemsBought();
        // The icon is served under the test backend's base URL, so loading it needs no outside
        // host.
        String icon = MineDevice.server.baseUrl() + "frames/gold.png";
        MineDevice.server.stock("/user/propGiftConf/0", "{\"id\":1201,\"model\":1000,\"name\":\"Gold frame\",\"icon\":\"" + icon + "\"}");
        // The refresh command makes the app fetch prop lists again instead of reusing older ones.
        MineDevice.server.operate("/user/global/cmd", "{\"prop_refresh_time\":1}");
        MineDevice.server.stock("/mall/cat/goods", "{\"id\":32,\"name\":\"Gold frame\",\"type\":1,\"cnt\":100,\"status\":1,\"propsmap\":{\"1201\":1}}");
        MineDevice.bought(32);
        Context app = RuntimeEnvironment.getApplication();
        // The wait ends only once the frame's icon can be looked up by id 1201, so the dress-up
        // list below can show the frame.
        MineDevice.propListsLoaded(() -> icon.equals(SaveJsonUtil.getAvatarFrameIconById(app, 1201)));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_wodezhuangban).performClick();
        MyDressActivity dress = Robolectric.buildActivity(MyDressActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        MineDevice.await(() -> dress.avatarFrameFragment != null && dress.avatarFrameFragment.getView() != null);
        RecyclerView frames = dress.avatarFrameFragment.getView().findViewById(R.id.recyclerview);
        MineDevice.await(() -> frames.getAdapter().getItemCount() == 1);
        // Saving before choosing anything must only show a toast and wear nothing.
        dress.findViewById(R.id.tv_save_dress).performClick(); // nothing chosen yet
        assertEquals(dress.getString(R.string.select_avatar_frame_please), ToastText.latest());
        // The list is laid out so that the first holder exists to be tapped.
        frames.measure(1080, 1920);
        frames.layout(0, 0, 1080, 1920);
        frames.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_content).performClick();
        assertEquals("Gold frame", dress.avatarFrameName.getText().toString());
        dress.findViewById(R.id.tv_save_dress).performClick();
        MineDevice.await(() -> "Worn".equals(ToastText.latest()));
        assertEquals("Worn", ToastText.latest());
        // The mine tab is checked only after the "Worn" toast, once the save has reached the
        // backend.
        assertEquals(View.VISIBLE, mineTabFrame());

        // Settling first lets the mine tab's screen finish its work before the undress tap.
        MineDevice.settle();
        dress.findViewById(R.id.tv_undress).performClick();
        MineDevice.await(() -> "Taken off".equals(ToastText.latest()));
        // The home screen built after the "Taken off" toast shows no frame.
        assertEquals(View.GONE, mineTabFrame());
    }
}
