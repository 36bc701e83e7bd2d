package com.jallalor.trimo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.GiftWallDialog;
import com.jallalor.trimo.service.CommonService;
import com.jallalor.trimo.ui.fragment.GiftWallFragment;
import com.jallalor.trimo.ui.homepage.PersonalHomepage2Activity;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import apiconfig.ApiProvider;
import standin.backend.BackendServer;

/**
 * A blogger's gift wall, opened from her profile while the operators run one (its gifts described by
 * their gift configuration): a user sends her three roses, which light the rose on her wall, paid in gems.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftWallTest {
    private ServiceController<CommonService> service;

    @After
    public void end() {
        if (service != null) {
            service.destroy();
        }
        StartUpDevice.shared.cleanAll();
    }

    private static void laidOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 2200);
    }

    /** A tap after a pause (the wall's buttons ignore a second tap within 600 ms, on a static clock). */
    private static void tap(View view) throws ReflectiveOperationException {
        java.lang.reflect.Field last = com.ssp.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        view.performClick();
    }

    @Test
    public void threeRosesLightTheRoseOnHerWall() throws Exception {
        StartUpDevice.setUp();
        int bella = Profiles.account("bella@example.com", "Bella");
        Profiles.edit("isblogger", "1");
        Profiles.account("ann@example.com", "Ann");
        LiveRoomTest.gems(100);
        BackendServer.start().stock("/user/propGiftConf/0", "{\"id\":5,\"name\":\"Rose\",\"illustrate\":\"A red rose\",\"diamond\":10,\"status\":1}");
        BackendServer.start().operate("/user/global/cmd", "{\"prop_refresh_time\":1}");
        BackendServer.start().operate("/gift_wall", "{\"id\":9,\"name\":\"Spring\",\"status\":1,"
                + "\"props\":[{\"prop_id\":5,\"prop_name\":\"Rose\",\"diamond\":10,\"need_num\":3}]}");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        service = Robolectric.buildService(CommonService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        StartUpDevice.await(() -> SaveJsonUtil.getEmoticonsConfListBean(home, 5).getId() == 5);
        PersonalHomepage2Activity.start(home, bella);
        PersonalHomepage2Activity page = Robolectric.buildActivity(PersonalHomepage2Activity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        StartUpDevice.await(() -> page.giftBgLayout.getVisibility() == View.VISIBLE);
        page.giftBgLayout.performClick();
        GiftWallFragment[] wall = new GiftWallFragment[1];
        StartUpDevice.await(() -> {
            for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof GiftWallDialog) wall[0] = ((GiftWallDialog) fragment).giftWallFragment;
            }
            return wall[0] != null && wall[0].unLightedList.size() == 1;
        });
        assertEquals("Rose", wall[0].unLightedList.get(0).getProp_name());

        RecyclerView unlit = wall[0].noLightRecyclerView;
        laidOut(unlit);
        unlit.getChildAt(0).findViewById(R.id.cl_item).performClick();
        tap(wall[0].numberSelectIcon);
        laidOut(wall[0].giftNumberRecycler);
        wall[0].giftNumberRecycler.getChildAt(2).findViewById(R.id.ll_gift_number).performClick(); // x3
        tap(wall[0].giveAwayView);
        ShadowDialog.getLatestDialog().findViewById(io.rong.sight.R.id.tv_confirm).performClick();
        StartUpDevice.await(() -> wall[0].lightedList.size() == 1);

        assertEquals("Rose", wall[0].lightedList.get(0).getProp_name());
        assertEquals("Ann", wall[0].lightedList.get(0).getTop_user_name());
        assertTrue(wall[0].unLightedList.isEmpty());
        assertEquals(70, StartUpDevice.shared.getDiamond());
        assertEquals(70, ApiProvider.getApi().getUserPerson().blockingFirst().getData().getInfo().getDiamond());
    }
}
