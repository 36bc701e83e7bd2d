/*
 * Drives the withdrawal screen through its checks on required fields. Each press of post should
 * raise a toast naming the first field still missing, and filling that field moves the complaint
 * to the next one. The second test checks that the record button starts the records screen.
 */
package com.jallalor.trimo.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.trimo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A blogger's withdrawal: all points at once, then amount, holder, bank and card are asked for in turn. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalTest {

    /**
     * Settles before reading so that a toast posted through the main looper has appeared. The
     * result is the newest toast's text, raised by this press.
     */
    private static String post(DrawMoneyActivity page) {
        page.findViewById(R.id.tv_post).performClick();
        MineDevice.settle();
        return ToastText.latest();
    }

    @Test
    public void aWithdrawalNeedsTheAmountHolderBankAndCardInThatOrder() {
        MineDevice.loggedIn("ann@example.com").setBloggerScore(1250.5f);
        DrawMoneyActivity page = Robolectric.buildActivity(DrawMoneyActivity.class).setup().get();
        assertEquals(page.getString(R.string.input_points_withdrawn_please), post(page));

        // Tapping "all" copies the blogger score set above into the amount field, so 1250.5f shows
        // as "1250.5".
        page.findViewById(R.id.tv_can_withdrawn_integral_all).performClick();
        EditText amount = page.findViewById(R.id.et_can_withdrawn_integral);
        assertEquals("1250.5", amount.getText().toString());
        assertEquals(page.getString(R.string.input_bank_card_name_please), post(page));

        ((EditText) page.findViewById(R.id.et_card_holder_name)).setText("Ann Lee");
        assertEquals(page.getString(R.string.please_select_transfer_bank), post(page));

        page.findViewById(R.id.ll_bank_name).performClick();
        Dialog banks = ShadowDialog.getLatestDialog();
        RecyclerView list = banks.findViewById(io.rong.sight.R.id.recyclerview);
        // The dialog's list has no size until it is measured and laid out at phone size. Only then
        // does the holder at position 1 exist, so its row can be tapped.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.content_layout).performClick();
        assertEquals("中国银行", ((TextView) page.findViewById(R.id.tv_bank_name)).getText().toString());
        assertEquals(page.getString(R.string.input_bank_card_number_please), post(page));

        ((EditText) page.findViewById(R.id.et_bank_account)).setText("6222020200112233");
        // With amount, holder, bank and card all filled, the last press finishes the page instead
        // of showing a toast.
        assertFalse(page.isFinishing());
        page.findViewById(R.id.tv_post).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theRecordButtonOpensTheWithdrawalRecords() {
        MineDevice.loggedIn("ann@example.com");
        DrawMoneyActivity page = Robolectric.buildActivity(DrawMoneyActivity.class).setup().get();
        page.findViewById(R.id.nav_right3).performClick();
        assertEquals(DrawMoneyRecordActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
