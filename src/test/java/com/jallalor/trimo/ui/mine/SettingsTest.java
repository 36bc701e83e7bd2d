/*
 * Each test signs a test account in and exercises one part of the settings area against the fake
 * backend. Results are read back through ApiProvider's API or from the activity's fields.
 * Robolectric only records started screens, so navigation is checked through next(), and target
 * screens are built separately when their contents matter. Asynchronous answers are waited for
 * with MineDevice.await, and settle runs before taps so the fast-click gap does not drop them.
 */
package com.jallalor.trimo.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.networklib.bean.UserBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.SplashActivity;
import com.jallalor.trimo.ui.square.SquareDevice;
import com.jallalor.yyhj_lib.cache.OtherManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import apiconfig.ApiProvider;
import apiconfig.AppConfig;

/** Settings: its entries and static pages, the server list, the blacklist, notification switches, deleting the account. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Removes and returns the oldest intent the application was asked to start, or null when none
     * is left.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void settingsOpensItsPagesAndTheStaticPagesShowTheirTexts() {
        MineDevice.loggedIn("ann@example.com");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        MineDevice.settle();
        // Each entry is paired by index with the page class in the array below, so both arrays
        // must keep the same order.
        int[] entries = {R.id.tv_black_list, R.id.tv_message_notification_settings, R.id.tv_account_security, R.id.tv_about,
                R.id.tv_tuikuanzhengce, R.id.tv_gongsixinxi, R.id.tv_libaoma, R.id.tv_tuiguangma, R.id.tv_wodezhuangban};
        Class<?>[] pages = {BlackListActivity.class, MessageNotificationSettingsActivity.class, AccountSecurityActivity.class,
                AboutActivity.class, RefundPolicyActivity.class, CompanyInformationActivity.class, GiftpackCodeActivity.class,
                InviteCodeActivity.class, MyDressActivity.class};
        // Drains intents queued while settings was being set up, so each next() in the loop
        // belongs to the tap just made.
        while (next() != null) { }
        for (int i = 0; i < entries.length; i++) {
            MineDevice.settle();
            settings.findViewById(entries[i]).performClick();
            assertEquals(pages[i].getName(), next().getComponent().getClassName());
        }

        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("v1.0", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
        Activity refund = Robolectric.buildActivity(RefundPolicyActivity.class).setup().get();
        assertEquals(refund.getString(R.string.refund_policy), ((TextView) refund.findViewById(R.id.nav_title)).getText().toString());
        Activity enRefund = Robolectric.buildActivity(EnRefundPolicyActivity.class).setup().get();
        assertEquals("Refund Policy", ((TextView) enRefund.findViewById(R.id.nav_title)).getText().toString());
    }

    @Test
    public void aServerPickedInItsListIsUsedAfterTheRestart() {
        MineDevice.loggedIn("ann@example.com");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get(); // as the mine tab opens it
        MineDevice.settle();
        settings.findViewById(R.id.ll_select_server_setting).performClick();
        // Taps the first row of the server list, whose label is data_center_one.
        SquareDevice.firstRow(settings.findViewById(R.id.rv_server_setting)).findViewById(R.id.ll_lang_setting_item).performClick();
        // Advancing the main looper by two seconds lets delayed work after the switch run, which
        // here means the toast and the label update.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        String first = settings.getString(R.string.data_center_one);
        assertEquals(settings.getString(R.string.switch_to_other, first), ToastText.latest());
        assertEquals(first, settings.serverText.getText().toString());

        Robolectric.buildActivity(SplashActivity.class).setup(); // the app started again
        assertEquals(AppConfig.apiUrl, ApiProvider.baseUrl);
        OtherManager.getInstance(settings).saveIsChn(AppConfig.isChinaRegion); // the next test's phone picked none
    }

    @Test
    public void aBlockedUserIsListedAndMovedOut_aSwitchTurnedOffStaysOff() {
        MineDevice.loggedIn("ann@example.com");
        // A second account is created to be blocked. Signing back in as the first account makes
        // the block request act for that account.
        UserBean bob = MineDevice.signIn("bob@example.com");
        MineDevice.signIn("ann@example.com");
        Map<String, Object> block = new HashMap<>();
        block.put("type", 1);
        block.put("userid", bob.getUid());
        // blockingFirst stores the block before the blacklist screen asks for its list.
        ApiProvider.getApi().black(block).blockingFirst();

        BlackListActivity blacklist = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        MineDevice.await(() -> blacklist.blackList.size() == 1);
        RecyclerView list = blacklist.findViewById(R.id.recyclerview);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        // The remove button opens a confirmation dialog, and its tv_operator button performs the
        // removal.
        row.itemView.findViewById(R.id.tv_jiechu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_operator).performClick();
        MineDevice.await(() -> blacklist.getString(R.string.move_out_success).equals(ToastText.latest()));
        assertEquals(blacklist.getString(R.string.move_out_success), ToastText.latest());
        Map<String, Object> page = new HashMap<>();
        // The API's blacklist is now empty, so the removal reached the server and not only the
        // screen's list.
        assertTrue(ApiProvider.getApi().getUserBlack(page).blockingFirst().getData().isEmpty());

        MessageNotificationSettingsActivity push = Robolectric.buildActivity(MessageNotificationSettingsActivity.class).setup().get();
        MineDevice.settle();
        // The new-follower switch starts on for this account.
        assertTrue(push.newAttentOn);
        push.newAttentSwitch.performClick();
        MineDevice.await(() -> !push.newAttentOn);
        assertFalse(push.newAttentOn);
        assertTrue(push.strangerOn);
        // The change reached the server: its push list now reports isNew_attent as false, while
        // the stranger setting stays on locally.
        assertFalse(ApiProvider.getApi().getUserPushList().blockingFirst().getData().isNew_attent());
    }

    @Test
    public void deletingAnEmailAccountNeedsTheSixDigitCode() {
        // The account gets login type 1 and a stored mail, which is the setup this test uses for
        // an email account.
        MineDevice.loggedIn("ann@example.com").setUserLoginType(1);
        MineDevice.shared.setUserMail("ann@example.com");
        DeleteAccountActivity delete = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        // opening the screen sends the code; its answer comes first
        MineDevice.await(() -> delete.getString(R.string.send_success).equals(ToastText.latest()));
        EditText code = delete.findViewById(R.id.et_code);
        // A three-digit code fails the length check, because six digits are required.
        code.setText("123");
        delete.findViewById(R.id.btn_comfirm).performClick();
        MineDevice.settle();
        assertEquals(delete.getString(R.string.please_input_six_code), ToastText.latest());

        code.setText("123456");
        delete.findViewById(R.id.btn_comfirm).performClick();
        Map<String, String> login = new HashMap<>();
        login.put("phone", "ann@example.com");
        login.put("password", "secret");
        // Deletion is checked by logging in again: once the account is gone, the login answer's
        // status is false.
        MineDevice.await(() -> !ApiProvider.getApi().userLogin(login).blockingFirst().isStatu());
        assertFalse(ApiProvider.getApi().userLogin(login).blockingFirst().isStatu());
    }

    @Test
    public void aStoredCoverDeletedAndSavedIsGoneFromTheServer() {
        MineDevice.loggedIn("ann@example.com");
        Map<String, String> cover = new HashMap<>();
        cover.put("type", "cover_img");
        cover.put("data", "https://oss.example.com/cover.jpg");
        // Stores a cover through the API so the screen opens with a cover already set.
        ApiProvider.getApi().userOpAttr(cover).blockingFirst();
        ActivityController<PersonalizedCoverActivity> page = Robolectric.buildActivity(PersonalizedCoverActivity.class).setup();
        PersonalizedCoverActivity covers = page.get();
        MineDevice.await(() -> covers.addCoverButton.getVisibility() == View.GONE); // the stored cover shows
        covers.coverDeleteButton.performClick();
        // Deleting the cover is a change, so save becomes enabled.
        assertTrue(covers.saveButton.isEnabled());
        covers.saveButton.performClick();
        // Saving finishes the screen once the backend has answered.
        MineDevice.await(covers::isFinishing);
        assertTrue(covers.isFinishing());
        // The blogger settings now hold an empty cover URL.
        assertEquals("", ApiProvider.getApi().bloggerSet(new HashMap<>()).blockingFirst().getData().getCover_img());
        // Ending the screen keeps its pending answers from being delivered during the next test.
        page.pause().stop().destroy();
    }
}
