/*
 * Seeds accounts through Profiles and opens HomeActivity to read which nicknames its lists show.
 * The first test changes the filter dialog's choices and waits for the reloaded user list to match
 * each choice. The second test makes the device's user a blogger, loads the level table, and
 * checks that the blogger tab's card shows the level for the listed user's score and opens her
 * info sheet. The helper shown lays the list out and collects the names on non-promoted cards.
 */
package com.jallalor.trimo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.BloggerInfoDialog;
import com.jallalor.yyhj_lib.model.CountriesBean;
import com.jallalor.yyhj_lib.model.PointsLevelConfBean;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import app.dialog.BloggerFilterDialog;

/**
 * Home's first tab: a user's list follows her filter (all bloggers or those online, by chat language),
 * reloaded on confirm; a blogger's tab lists the people online, each with the level of her own score.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeFriendsFilterTest {

    @After
    public void logOut() {
        // StartUpDevice.shared is static and outlives a test, so it is wiped after each one; each
        // test calls setUp itself first.
        StartUpDevice.shared.cleanAll();
    }

    @Test
    public void theFilterReloadsTheUsersListWithTheBloggersItAsksFor() {
        StartUpDevice.setUp();
        // Each Profiles.edit changes the account made just before it, so the data is a zh blogger
        // who rests, an en blogger who is online, and an ordinary user.
        blogger("bella@example.com", "Bella", "zh");
        Profiles.edit("issleep", "1"); // she rests (her settings' active/rest switch)
        blogger("cara@example.com", "Cara", "en");
        Profiles.account("ann@example.com", "Ann");
        // the countries the log-in keeps; the tab's region row selects MY, where languages are asked for
        StartUpDevice.shared.setCountries(List.of(new CountriesBean("MY", "Malaysia", "http://127.0.0.1/my.png"),
                new CountriesBean("TW", "Taiwan", "")));

        ActivityController<HomeActivity> page = Robolectric.buildActivity(HomeActivity.class).setup();
        // The condition never holds, so the call only gives the page's loading time to run before
        // the list is read.
        StartUpDevice.await(() -> false);
        RecyclerView list = page.get().makeFriendsFragment.getView().findViewById(R.id.recyclerview);
        assertEquals(Set.of("Cara"), shown(list)); // online only, at first

        BloggerFilterDialog filter = open(page.get());
        filter.findViewById(R.id.ll_all_blogger).performClick();
        assertFalse(filter.findViewById(R.id.tv_determine).isEnabled()); // a region with languages: pick one
        filter.findViewById(R.id.ll_zh_blogger).performClick();
        // With both zh and en chosen, the all-bloggers list shows the resting zh blogger as well
        // as the online en one.
        filter.findViewById(R.id.ll_en_blogger).performClick();
        filter.findViewById(R.id.tv_determine).performClick();
        StartUpDevice.await(() -> shown(list).size() == 2);
        assertEquals(Set.of("Bella", "Cara"), shown(list));

        // The reopened dialog keeps the last choices, so one tap on en drops it and leaves only
        // zh.
        filter = open(page.get());
        filter.findViewById(R.id.ll_en_blogger).performClick(); // zh only
        filter.findViewById(R.id.tv_determine).performClick();
        StartUpDevice.await(() -> shown(list).size() == 1);
        assertEquals(Set.of("Bella"), shown(list));
        // The activity is paused, stopped and destroyed before logOut wipes the store.
        page.pause().stop().destroy();
    }

    @Test
    public void aBloggersTabListsThePeopleOnlineAndOpensTheirSheet() {
        StartUpDevice.setUp();
        blogger("bella@example.com", "Bella", "zh");
        Profiles.edit("issleep", "1");
        Profiles.account("ann@example.com", "Ann");
        // This score goes to the ordinary user made just above.
        Profiles.edit("blogger_score", "150");
        blogger("cara@example.com", "Cara", "en"); // her own score is 0
        // Marks the device's user as a blogger, so home has the blogger tab whose list is read
        // below.
        StartUpDevice.shared.setIsBlogger(1);
        // There are two levels, Lv1 from a score of 0 and Lv2 from 100. A score of 150 is at least
        // 100, so the listed user's card should read Lv2.
        SaveJsonUtil.setPointsLevelList(RuntimeEnvironment.getApplication(), GsonUtils.getListFromGson(
                "[{\"type\":1,\"level\":1,\"name\":\"Lv1\",\"score\":0},{\"type\":1,\"level\":2,\"name\":\"Lv2\",\"score\":100}]",
                PointsLevelConfBean.PointsLevelConfListBean.class), "");

        ActivityController<HomeActivity> page = Robolectric.buildActivity(HomeActivity.class).setup();
        StartUpDevice.await(() -> false);
        RecyclerView list = page.get().bloggerFragment.getView().findViewById(R.id.recyclerview);
        assertEquals(Set.of("Ann"), shown(list));
        assertEquals("Lv2", ((TextView) list.getChildAt(0).findViewById(R.id.tv_blogger_level)).getText().toString());

        list.getChildAt(0).findViewById(R.id.view_item).performClick();
        // The wait ends when the newest dialog is a BloggerInfoDialog, the sheet for the tapped
        // card.
        StartUpDevice.await(() -> ShadowDialog.getLatestDialog() instanceof BloggerInfoDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Ann", ((TextView) sheet.findViewById(R.id.tv_nickname)).getText().toString());
        page.pause().stop().destroy();
    }

    /** An account that is a blogger speaking these chat languages (as her settings save them). */
    private static void blogger(String email, String nickname, String chatLanguages) {
        Profiles.account(email, nickname);
        Profiles.edit("isblogger", "1");
        Profiles.edit("chat_lang", chatLanguages);
    }

    private static BloggerFilterDialog open(HomeActivity home) {
        // Called before each opening, including the second one, which closely follows the first
        // confirm.
        Profiles.noEarlierTap();
        home.makeFriendsFragment.getView().findViewById(R.id.tv_select_blogger).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BloggerFilterDialog);
        return (BloggerFilterDialog) ShadowDialog.getLatestDialog();
    }

    /** The nicknames on the list's cards, past the promoted bloggers' cards the home list puts first. */
    private static Set<String> shown(RecyclerView list) {
        // Measuring and laying out at a fixed 1080×1920 makes the list create and bind its visible
        // cards. Without it, getChildCount reflects only the last layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // A TreeSet drops repeated names and lets the result match Set.of in any card order.
        Set<String> names = new TreeSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.stv_recommond).getVisibility() != View.VISIBLE)
                names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_nickname)).getText().toString());
        }
        return names;
    }
}
