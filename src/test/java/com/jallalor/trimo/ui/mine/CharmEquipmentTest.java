package com.jallalor.trimo.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.HomeActivity;
import com.jallalor.trimo.ui.guardian.CharmAssetActivity;
import com.jallalor.trimo.ui.guardian.OtherEquipmentLockerActivity;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import apiconfig.ApiProvider;

/** Charm equipment bought in the mall is worn on a part its prop allows, and taken off again. */
@RunWith(RobolectricTestRunner.class)
public class CharmEquipmentTest {

    @After
    public void forgetPropLists() {
        MineDevice.forgetPropLists();
    }

    @Test
    public void equipmentFromTheMallIsWornAndRemoved() {
        MineDevice.loggedIn("ann@example.com");
        MineDevice.gemsBought();
        MineDevice.server.stock("/zb/prop", "{\"id\":501,\"name\":\"Sword\",\"model_id\":1,\"level\":2,\"value\":88,\"part_ids\":[1,11]}");
        MineDevice.server.operate("/user/global/cmd", "{\"zb_prop_refresh_time\":1}");
        MineDevice.server.stock("/mall/cat/goods", "{\"id\":31,\"name\":\"Sword\",\"type\":1,\"cnt\":100,\"status\":1,\"propsmap\":{\"501\":1}}");
        MineDevice.bought(31);
        Context app = RuntimeEnvironment.getApplication();
        MineDevice.propListsLoaded(() -> SaveJsonUtil.getZBEmoticonsConfListBean(app, "501").getId() == 501);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_check_tab4).performClick();
        MineDevice.settle();
        home.mineFragment.getView().findViewById(R.id.tv_charm_asset_enter).performClick();
        // not made visible: its slots' layout listeners set their sizes again on every layout pass, which never
        // ends on Robolectric's synchronous looper
        CharmAssetActivity charm = Robolectric.buildActivity(CharmAssetActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create().start().postCreate(null).resume().get();
        MineDevice.await(() -> charm.packList.size() == 12); // the sword and eleven empty places
        assertEquals(501, charm.packList.get(0).getProp_id());
        assertEquals(charm.getString(R.string.total_value_colon_s, "88"), charm.totalCharmText.getText().toString());

        // the sword's detail offers to wear it; the parts it fits light up and a tap on one wears it
        charm.equipmentList.measure(1080, 1920);
        charm.equipmentList.layout(0, 0, 1080, 1920);
        charm.equipmentList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_equipment_bg).performClick();
        TextView wear = charm.floatingView.findViewById(R.id.tv_remove);
        assertEquals(charm.getString(R.string.wear), wear.getText().toString());
        wear.performClick();
        assertEquals(View.VISIBLE, charm.frameOne.getVisibility());
        assertEquals(View.GONE, charm.frameTwo.getVisibility());
        charm.roleEquipTwo.performClick(); // a part the sword does not fit: refused, nothing worn
        MineDevice.settle();
        assertEquals(0, ApiProvider.getApi().zbPartPropDetail(new java.util.HashMap<>()).blockingFirst().getData().size());
        charm.roleEquipOne.performClick();
        MineDevice.await(() -> charm.packList.get(0).getPart_id() == 1);
        assertEquals(1, charm.packList.get(0).getPart_id());
        assertEquals("88", charm.wearingCharmText.getText().toString());

        // her locker, as others open it from her profile, shows what she wears
        OtherEquipmentLockerActivity.launch(charm, MineDevice.user.getUid(), "ann", 0);
        OtherEquipmentLockerActivity locker = Robolectric.buildActivity(OtherEquipmentLockerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        String worn = charm.getString(R.string.wearing_charm_value_colon_s, "88");
        MineDevice.await(() -> worn.equals(locker.wearingCharmValueView.getText().toString()));
        assertEquals(worn, locker.wearingCharmValueView.getText().toString());

        // the worn slot's detail removes it
        charm.roleEquipOne.performClick();
        TextView remove = charm.floatingView.findViewById(R.id.tv_remove);
        assertEquals(charm.getString(R.string.remove), remove.getText().toString());
        remove.performClick();
        MineDevice.await(() -> charm.packList.get(0).getPart_id() == 0);
        assertEquals(0, charm.packList.get(0).getPart_id());
        assertEquals("0", charm.wearingCharmText.getText().toString());
        assertEquals(0, ApiProvider.getApi().zbPartPropDetail(new java.util.HashMap<>()).blockingFirst().getData().size());

        // an empty place dragged over a part fits none
        charm.selectedIndex = 1;
        charm.highlightSlot(charm.roleEquipTwo, charm.frameTwo);
        assertFalse(charm.partMatched);
    }

    @Test
    public void aLaterPageKeepsTheListWhereItWasScrolled() {
        MineDevice.loggedIn("ann@example.com");
        // frames only as the clock moves: the slots' layout listeners lay out again on every frame
        ShadowChoreographer.setPaused(true);
        ActivityController<CharmAssetActivity> page = Robolectric.buildActivity(CharmAssetActivity.class).setup();
        CharmAssetActivity charm = page.get();
        MineDevice.await(() -> charm.packList.size() == 12); // twelve empty places, three rows
        charm.equipmentList.getLayoutParams().height = 40; // less than the three rows
        charm.equipmentList.requestLayout();
        MineDevice.settle(); // the first page laid out and scrolled to the top
        charm.equipmentList.scrollToPosition(11); // the user scrolls to the bottom
        GridLayoutManager grid = (GridLayoutManager) charm.equipmentList.getLayoutManager();
        MineDevice.await(() -> grid.findFirstVisibleItemPosition() > 0);
        int first = grid.findFirstVisibleItemPosition();

        charm.loadPacks(2, charm.modelId, HttpResult.HttpResultLoadState.LOADMORE); // what load-more asks there
        MineDevice.settle();
        assertEquals(first, grid.findFirstVisibleItemPosition());
        page.pause().stop().destroy();
    }
}
