/*
 * Follows an appointment request end to end across three sessions kept in one SharedManager. The
 * first account sends the request to the second and the page closes. The test switches the session
 * to the second account, opens the request from the notices page and accepts it. Switching back,
 * the first account's notice now reads as accepted. Every screen passes through opened, so
 * endScreens can tear them all down after the test.
 */
package com.jallalor.trimo.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.networklib.bean.UserBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.rongim.ChatDevice;
import com.jallalor.yyhj_lib.cache.SharedManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Ann asks Bo for an appointment; Bo finds it among his appointment notices and accepts; Ann's notice says so. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {
    /** Every screen the test opened, ended after it, so no late answer lays one out in the next test. */
    private static final java.util.List<ActivityController<?>> screens = new java.util.ArrayList<>();

    /**
     * Each screen goes through pause, stop and destroy, in that order. The list is then cleared
     * because it is static and would otherwise carry screens into the next test.
     */
    @After
    public void endScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
    }

    /**
     * The controller is recorded before setup, so a screen whose setup throws is still ended after
     * the test.
     */
    private static <T extends android.app.Activity> T opened(ActivityController<T> screen) {
        screens.add(screen);
        return screen.setup().get();
    }

    @Test
    public void anAppointmentAskedIsAcceptedFromTheNotices() {
        SharedManager shared = ChatDevice.setUp();
        // The second account is only registered, while the first is logged in and becomes the
        // current session.
        UserBean bo = ChatDevice.account("bo@example.com");
        UserBean ann = ChatDevice.loggedIn(shared, "ann@example.com", "Ann");
        AppointmentTimeActivity ask = opened(Robolectric.buildActivity(AppointmentTimeActivity.class,
                new Intent().putExtra("userId", bo.getUid())));
        ((EditText) ask.findViewById(R.id.et_content)).setText("Coffee on Sunday?");
        ask.findViewById(R.id.tv_comfirm).performClick();
        // The request is sent asynchronously, so the test waits until the page finishes before
        // asserting.
        ChatDevice.await(ask::isFinishing);
        assertTrue("the page closes once the backend took the appointment", ask.isFinishing());

        // Switching the stored id and token makes the notices page load the second account's
        // notices.
        shared.setUser_Id(String.valueOf(bo.getUid()));
        shared.setUser_Access_Token(bo.getToken());
        View notice = firstNotice();
        assertEquals(notice.getContext().getString(R.string.s_and_you_appointment_video),
                ((TextView) notice.findViewById(R.id.tv_content)).getText().toString());
        notice.findViewById(R.id.ll_content).performClick();
        // The reply screen is opened from the intent the notice tap started, so its extras carry
        // the request.
        Intent open = ChatDevice.nextScreen((NoticeOfAppointmentActivity) notice.getContext());
        AppointmentActivity reply = opened(Robolectric.buildActivity(AppointmentActivity.class, open));
        assertEquals("Coffee on Sunday?", ((TextView) reply.findViewById(R.id.tv_reason)).getText().toString());
        ((EditText) reply.findViewById(R.id.et_result)).setText("Gladly");
        reply.findViewById(R.id.btn_accept).performClick();
        // Waiting for the reply page to finish makes sure the accept reached the backend before
        // the session switches back.
        ChatDevice.await(reply::isFinishing);

        // Back in the first account's session, a new notices page reloads and its first row should
        // now report the acceptance.
        shared.setUser_Id(String.valueOf(ann.getUid()));
        shared.setUser_Access_Token(ann.getToken());
        notice = firstNotice();
        assertEquals(notice.getContext().getString(R.string.accept_your_video_appointment),
                ((TextView) notice.findViewById(R.id.tv_content)).getText().toString());
    }

    /** The first row of the appointment notices page. */
    private static View firstNotice() {
        // Each call opens a new notices page, so the list reflects the current session.
        NoticeOfAppointmentActivity page = opened(Robolectric.buildActivity(NoticeOfAppointmentActivity.class));
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // Rows arrive asynchronously, so the wait holds until the adapter exists and has at least
        // one item.
        ChatDevice.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The list is laid out before its first child is read, because children exist only after
        // layout.
        return ChatDevice.laidOut(list).getChildAt(0);
    }
}
