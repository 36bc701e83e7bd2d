/*
 * Opens the wallet screen and binds the second of its eight rows by hand. It taps that row twice
 * to check that a second tap clears the selection. It then taps pay with nothing picked and reads
 * the resulting toast.
 */
package com.jallalor.trimo.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.Toaster;
import com.jallalor.trimo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MineWalletActivityTest {

    @Test
    public void aPackIsPickedAndPickedAgainToDropIt_payingWithoutOneAsksForIt() {
        // The screen's toasts go through Toaster, so Toaster is set up against the application
        // before the screen can show one.
        Toaster.init(RuntimeEnvironment.getApplication());
        MineWalletActivity activity = Robolectric.buildActivity(MineWalletActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(8, adapter.getItemCount());
        // Creating and binding position 1 directly gives a row whose click listener refers to the
        // second pack, without relying on the list being laid out.
        RecyclerView.ViewHolder second = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(second, 1);

        second.itemView.findViewById(R.id.ll_item).performClick();
        // The pack at index 1 has prop id "1002", and its isSelect flag becomes 1 while it is
        // picked.
        assertEquals("1002", activity.selectedEntity.getPropId());
        assertEquals(1, activity.walletList.get(1).getIsSelect());

        second.itemView.findViewById(R.id.ll_item).performClick();
        assertNull(activity.selectedEntity);

        activity.paymentView.performClick();
        // Running the main looper lets the posted toast appear before its text is read.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.mine_wallet_payment_uncheck), ToastText.latest());
    }
}
