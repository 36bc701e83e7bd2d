/*
 * Opens the task centre and waits for both the sign-in log and the newcomer tasks to load. It then
 * taps sign-in and checks the dialog, the button's state and the backend's sign-in counts.
 */
package com.jallalor.trimo.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.SignSuccessDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import apiconfig.ApiProvider;

/** The task centre: the newcomer tasks from the backend (shown while any is open), and today's sign-in. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    @Test
    public void theTasksShowAndSigningInCountsTheDayOnce() {
        MineDevice.loggedIn("ann@example.com");
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
        // The screen fills from two separate answers, so the wait needs both before any assertion.
        MineDevice.await(() -> tasks.signLog != null && !tasks.newerTasks.isEmpty());
        // A fresh account gets five newcomer tasks from the fake backend.
        assertEquals(5, tasks.newerTasks.size());
        TextView sign = tasks.findViewById(R.id.tv_sign);
        assertEquals(tasks.getString(R.string.click_sign_in), sign.getText().toString());

        sign.performClick();
        MineDevice.await(() -> ShadowDialog.getLatestDialog() instanceof SignSuccessDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SignSuccessDialog);
        assertEquals(tasks.getString(R.string.signed_in), sign.getText().toString());
        // The button now reads signed_in and is disabled, so it cannot be tapped to sign in again
        // that day.
        assertFalse(sign.isEnabled());
        // After one sign-in, today's flag is 1 and the count of signed days is 1.
        assertEquals(1, ApiProvider.getApi().getSignLogList(new HashMap<>()).blockingFirst().getData().getToday_is_sign());
        assertEquals(1, ApiProvider.getApi().getSignLogList(new HashMap<>()).blockingFirst().getData().getAlready_days());
    }
}
