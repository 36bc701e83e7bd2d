/*
 * Robolectric tests that build each app dialog on a bare Activity, show it, press its views with
 * performClick and then check two things: the listener calls recorded in calls, and whether the
 * dialog is still showing. Each test gets a freshly set-up activity from setUp. Tests whose
 * dialogs post work or count down on the main thread drain the main looper with ShadowLooper
 * before asserting.
 */
package com.jallalor.trimo.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.GiftWallSendGiftDialog;
import app.dialog.IntimacyRewardDialog;

import com.google.gson.Gson;
import com.jallalor.networklib.bean.GiftWallSendGiftBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.IntimacyTaskItemBean;
import com.miretix.dialoglib.SystemDialog;

import lottery.LotteryWinnerDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The dialogs' buttons hand the choice back to their caller and close the dialog.
 * WkApplication is not in the build yet, so these run on a plain Application.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity activity;
    /**
     * JUnit builds a new test instance per test method, so this starts empty in every test;
     * listeners append a tag and tests compare the whole list, so extra or repeated calls fail the
     * check.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it has a live window
        // that dialogs can attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The AppCompat theme is set before any dialog inflates, so layouts that use AppCompat
        // attributes can resolve them.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
    }

    @Test
    public void ruleCommonDialogShowsItsTextsAndReportsYes() {
        // The setters return the dialog, so they chain; the texts are set before show() and read
        // back after it, so show() must apply what was set earlier.
        RuleCommonDialog dialog = new RuleCommonDialog(activity).setTitle("Terms").setContent("Read them")
                .setNoText("Leave").setYesText("Agree");
        dialog.setListener(new RuleCommonDialog.RuleCommonDialogListener() {
            @Override public void onNoClick() { calls.add("no"); }
            @Override public void onYesClick() { calls.add("yes"); }
        });
        dialog.show();

        assertEquals("Terms", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Read them", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("Leave", dialog.noView.getText().toString());
        // Only the yes view is pressed; the list must equal exactly ["yes"], so the no callback
        // must not fire as well.
        dialog.yesView.performClick();

        assertEquals(List.of("yes"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSystemDialogAskedForOnAWorkerShowsWithoutHoldingTheWorker() throws InterruptedException {
        // The callback passed to build() is not pressed here; the test only checks that show() is
        // reached and completes.
        SystemDialog dialog = new SystemDialog(activity).setMessage("Allow?", 0xff000000, 14)
                .setPositiveButton("Yes", 0xff000000, 14).build((which, selected) -> calls.add("yes"));
        // show() is called off the main thread; marking the thread as a daemon keeps a stuck
        // worker from holding the JVM open.
        Thread worker = new Thread(dialog::show);
        worker.setDaemon(true);
        worker.start();
        // join waits at most 5 seconds, so if show() blocked on the main thread the worker would
        // still be alive and the next assertion would fail.
        worker.join(5000);
        assertFalse(worker.isAlive());
        // The dialog only appears once the main looper runs what show() posted to it.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.dialog.isShowing());
    }

    @Test
    public void deleteMessageDialogDeletesOnceAndCancelDoesNot() {
        DeleteMessageDialog dialog = new DeleteMessageDialog(activity);
        dialog.setListener(() -> calls.add("del"));
        dialog.show();
        // Cancel must close the dialog without calling the listener.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(calls.isEmpty());

        // The dialog is shown and its delete view pressed twice, yet calls must hold one "del", so
        // a second delete adds nothing.
        dialog.show();
        dialog.findViewById(R.id.tv_delete).performClick();
        dialog.show();
        dialog.findViewById(R.id.tv_delete).performClick();
        assertEquals(List.of("del"), calls);
    }

    @Test
    public void lotteryWinnerDialogConfirmsOrTimesOut() {
        // The last argument is the countdown in seconds; the countdown view shows it at once as
        // "5".
        LotteryWinnerDialog dialog = new LotteryWinnerDialog(activity, "Mia", 5);
        dialog.setOnConfirmListener(() -> calls.add("confirm"));
        dialog.show();
        assertTrue(dialog.contentView.getText().toString().contains("Mia"));
        assertEquals("5", dialog.countdownView.getText().toString());
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(List.of("confirm"), calls);
        assertFalse(dialog.isShowing());

        LotteryWinnerDialog late = new LotteryWinnerDialog(activity, "Mia", 2);
        late.setOnConfirmListener(() -> calls.add("late"));
        late.show();
        // With a 2-second countdown, advancing the looper 3 seconds runs past its end, so the
        // dialog closes by itself.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(late.isShowing());
        // Timing out does not call the confirm listener, so the list still holds only the first
        // dialog's "confirm".
        assertEquals(List.of("confirm"), calls);
    }

    @Test
    public void selectInviteTypeDialogReportsTheTappedType() {
        SelectInviteTypeDialog dialog = new SelectInviteTypeDialog(activity)
                .setOnSelectListener(new SelectInviteTypeDialog.SelectListener() {
                    @Override public void onSelect(int type) { calls.add("type " + type); }
                    @Override public void onNoClick() { calls.add("no"); }
                });
        dialog.show();
        RecyclerView list = dialog.recyclerView;
        // measure(0, 0) passes the UNSPECIFIED spec of size 0, and the layout below gives the list
        // a 1000 by 2000 area, so the adapter creates its rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        ShadowLooper.idleMainLooper();
        // the third row is "free five minutes" (id 5)
        list.getChildAt(2).findViewById(R.id.fl_content).performClick();
        // Tapping a row only selects it; the type is reported when the yes button is pressed, and
        // the no callback is not.
        dialog.yesButton.performClick();

        assertEquals(List.of("type 5"), calls);
    }

    @Test
    public void selectSexDialogAsksBeforeReportingFemale() {
        List<Integer> sexes = new ArrayList<>();
        SelectSexDialog dialog = new SelectSexDialog(activity, 0).setOnSelectListener(sexes::add);
        dialog.show();
        // Choosing female reports nothing yet; the tap must open a hint dialog first.
        dialog.girlIcon.performClick();
        assertTrue(sexes.isEmpty());

        // getLatestDialog returns the dialog shown last, which must be the hint rather than the
        // sex dialog.
        android.app.Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof SelectGrilHintDialog);
        hint.findViewById(R.id.rtv_confirm).performClick();
        // Confirming the hint reports 2 for female and closes the original dialog as well.
        assertEquals(List.of(2), sexes);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void earningsDateDialogReportsOnlyAnOrderedRange() {
        List<String> ranges = new ArrayList<>();
        EarningsDateDialog dialog = new EarningsDateDialog(activity).setStartDate("2024-03-01").setEndDate("2024-03-01")
                .setOnDateSelectedListener((start, end, startSec, endSec) -> ranges.add(start + ".." + end + " " + (endSec - startSec)));
        dialog.show();
        dialog.findViewById(R.id.tv_comfirm).performClick();
        // The string is start..end plus endSec - startSec; a single-day range spans 86399 seconds,
        // one less than the 86400 in a day.
        assertEquals(List.of("2024-03-01..2024-03-01 86399"), ranges);

        // A start date after the end date must be refused: the listener is not called and the
        // dialog stays open.
        EarningsDateDialog reversed = new EarningsDateDialog(activity).setStartDate("2024-03-02").setEndDate("2024-03-01")
                .setOnDateSelectedListener((start, end, startSec, endSec) -> ranges.add("reversed"));
        reversed.show();
        reversed.findViewById(R.id.tv_comfirm).performClick();
        assertEquals(1, ranges.size());
        assertTrue(reversed.isShowing());
    }

    @Test
    public void giftWallSendGiftDialogShowsTheGiftAndConfirms() {
        GiftWallSendGiftBean gift = new Gson().fromJson(
                "{\"gift_name\":\"Rose\",\"gift_number\":3,\"total_diamond\":30,\"gift_info\":\"A red rose\"}",
                GiftWallSendGiftBean.class);
        GiftWallSendGiftDialog dialog = new GiftWallSendGiftDialog(activity, gift).setListener(() -> calls.add("send"));
        dialog.show();

        assertEquals("Rose", ((TextView) dialog.findViewById(io.rong.imkit.R.id.tv_gift_name)).getText().toString());
        // The price view shows total_diamond as sent (30).
        assertEquals("30", ((TextView) dialog.findViewById(io.rong.imkit.R.id.tv_total_price)).getText().toString());
        dialog.findViewById(io.rong.sight.R.id.tv_confirm).performClick();
        assertEquals(List.of("send"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dialogsShowAnswersThatLeaveOutOptionalParts() {
        // a gift without its description
        GiftWallSendGiftBean gift = new Gson().fromJson("{\"gift_name\":\"Rose\",\"gift_number\":3,\"total_diamond\":30}", GiftWallSendGiftBean.class);
        // No listener is set, so showing the dialog must not depend on one.
        GiftWallSendGiftDialog dialog = new GiftWallSendGiftDialog(activity, gift);
        dialog.show();
        assertEquals("Rose", ((TextView) dialog.findViewById(io.rong.imkit.R.id.tv_gift_name)).getText().toString());

        // an intimacy task of one tier, not reached yet
        IntimacyTaskItemBean task = new Gson().fromJson("{\"count\":5,\"list\":[{\"status\":0,\"required\":30}]}", IntimacyTaskItemBean.class);
        IntimacyRewardDialog reward = new IntimacyRewardDialog(activity, task);
        reward.show();
        assertTrue(reward.isShowing());
        assertEquals(0, reward.progressBar.getProgress());
    }
}
