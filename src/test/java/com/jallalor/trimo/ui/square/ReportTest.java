/*
 * Checks the report screen, opened both from the feed and directly. In the first test Bob posts,
 * Ann finds that post first in her feed, opens its more popup, picks the third action and fills
 * the report. The calls the test backend recorded on /user/report are then read back field by
 * field. The second test starts the screen with act_type 1 and link_id 7 in its intent and checks
 * the two toasts that block sending: type first, then reason.
 */
package com.jallalor.trimo.ui.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.HomeActivity;
import com.jallalor.trimo.ui.fragment.HomeSquareChildFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import apiconfig.ApiProvider;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import standin.backend.BackendServer;

/** Reporting another user's post from the square feed's more menu: the backend gets the post, the type and the reason. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @After
    public void signOut() {
        SquareDevice.signOut();
    }

    @Test
    public void aPostIsReportedFromTheFeedsMoreMenu() throws Exception {
        SquareDevice.setUp();
        SquareDevice.signIn("bob@example.com");
        ApiProvider.getApi().addDynamic2(RequestBody.create(MediaType.parse("application/json"),
                "{\"text\":\"Buy followers here\"}")).blockingFirst();
        // Ann signs in after Bob posts, so the post she reports belongs to another user.
        SquareDevice.signIn("ann@example.com");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_check_tab2).performClick();
        SquareDevice.await(() -> home.squareFragment != null && home.squareFragment.allFragment != null);
        HomeSquareChildFragment feed = home.squareFragment.allFragment;
        SquareDevice.await(() -> !feed.dynamicList.isEmpty());
        // The post's id is kept to compare later with the report's link_id.
        int postId = feed.dynamicList.get(0).getId();
        SquareDevice.firstRow(feed.recyclerView).findViewById(R.id.iv_more).performClick();
        // The more menu opens as a separate window, not among the activity's views, so after
        // settling it is searched for by id across all windows.
        SquareDevice.settle();
        SquareDevice.windowView(R.id.tv_action3).performClick();

        Report2Activity report = SquareDevice.next(home, Report2Activity.class);
        report.findViewById(R.id.ll_report_type).performClick();
        // Confirming the dialog without changing its choice sets the type, which the request then
        // sends as 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm).performClick();
        ((EditText) report.findViewById(R.id.et_content)).setText("Spam");
        report.findViewById(R.id.tv_report).performClick();
        SquareDevice.await(report::isFinishing);

        List<JsonObject> reports = BackendServer.start().records("/user/report");
        // Exactly one recorded body means a single submit sent a single report.
        assertEquals(1, reports.size());
        assertEquals(1, reports.get(0).get("act_type").getAsInt());
        assertEquals(postId, reports.get(0).get("link_id").getAsInt());
        assertEquals(1, reports.get(0).get("type").getAsInt());
        assertEquals("Spam", reports.get(0).get("content").getAsString());
        assertTrue(report.isFinishing());
    }

    @Test
    public void aReportNeedsATypeAndAReasonBeforeAnythingIsSent() {
        SquareDevice.setUp();
        SquareDevice.signIn("ann@example.com");
        Report2Activity report = Robolectric.buildActivity(Report2Activity.class,
                new Intent().putExtra("act_type", 1).putExtra("link_id", 7)).setup().get();

        // With nothing chosen, the first press must stop at the type toast. The second press, with
        // a type but an empty reason, must stop at the reason toast.
        report.findViewById(R.id.tv_report).performClick();
        assertEquals(report.getString(R.string.please_click_to_select_the_type_of_report), SquareDevice.toast());
        report.findViewById(R.id.ll_report_type).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm).performClick();
        report.findViewById(R.id.tv_report).performClick();
        assertEquals(report.getString(R.string.please_input_report_content_desc), SquareDevice.toast());

        // Settling gives any request that had started time to reach the backend before checking
        // that none arrived.
        SquareDevice.settle();
        assertTrue(BackendServer.start().records("/user/report").isEmpty());
        assertFalse(report.isFinishing());
    }
}
