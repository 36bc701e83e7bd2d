/*
 * Checks that a prop held in the backpack opens a detail dialog showing the prop's configured name
 * and description and the held count. The test stocks a stand-alone backend with prop 7, a global
 * command and Ann's backpack row holding two of it. It starts home and then the common service
 * home asked for, and waits until prop 7's config is cached on the phone. Only then does it open
 * the backpack, wait for its one row, lay the list out and tap the row.
 */
package com.jallalor.trimo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.PropDetailDialog;
import com.jallalor.trimo.service.CommonService;
import com.jallalor.trimo.ui.mine.MinePackageActivity;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

/** A prop in the backpack: its detail shows its name and description from the operators' prop configuration, and how many are held. */
@RunWith(RobolectricTestRunner.class)
public class BackpackPropTest {
    /**
     * Stays null when the test fails before building the service, so the teardown checks for null
     * before destroying it.
     */
    private ServiceController<CommonService> service;

    @After
    public void end() {
        // The service is destroyed before the device is cleaned, so it does not outlive the
        // logged-in state it was started with.
        if (service != null) {
            service.destroy();
        }
        StartUpDevice.shared.cleanAll();
    }

    @Test
    public void aHeldPropShowsItsDetail() {
        StartUpDevice.setUp();
        int ann = Profiles.account("ann@example.com", "Ann");
        BackendServer server = BackendServer.start();
        // Prop 7 in the operators' configuration supplies the name and description the dialog must
        // show.
        server.stock("/user/propGiftConf/0", "{\"id\":7,\"name\":\"Lucky charm\",\"illustrate\":\"Doubles today's points\",\"status\":1}");
        server.operate("/user/global/cmd", "{\"prop_refresh_time\":1}");
        server.stock("/user/backPack", "{\"owner_id\":" + ann + ",\"propid\":7,\"cnt\":2}");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The service is built from the intent home queued when it asked to start the service, and
        // is driven through create and one start command.
        service = Robolectric.buildService(CommonService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        // The backpack row is only opened once prop 7's config can be read back by id, so the
        // dialog can find the name and description.
        StartUpDevice.await(() -> SaveJsonUtil.getPropConfById(home, 7).getId() == 7);
        MinePackageActivity.newInstance(home);
        MinePackageActivity backpack = Robolectric.buildActivity(MinePackageActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        StartUpDevice.await(() -> backpack.packages.size() == 1);
        RecyclerView list = backpack.findViewById(R.id.recyclerview);
        // Without a measure and layout pass the RecyclerView creates no child views, and
        // getChildAt(0) would find nothing to tap.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.fl_content).performClick();

        // The tap opens the dialog synchronously, so the latest dialog shown is the prop detail.
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail instanceof PropDetailDialog);
        assertEquals("Lucky charm", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Doubles today's points", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_number)).getText().toString());
    }
}
