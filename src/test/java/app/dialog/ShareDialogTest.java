/*
 * Shows the share dialog for a post and lays out its platform list, expecting ten entries. It then
 * binds and clicks the item at position 8, the QQ entry. It checks that a toast asks to install
 * the QQ client and that the dialog has closed.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.trimo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Sharing a post: the share sheet lists the platforms; a platform whose client is missing says so and the sheet closes. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    @Test
    public void sharingToAMissingClientSaysToInstallItAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog's views are built against this theme, so it is set before the dialog is
        // created.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        ShareDialog dialog = new ShareDialog(activity, "A post", "", "https://example.invalid/share?dynamicId=7", null);
        dialog.show();
        RecyclerView list = ShareDialog.getShareRecyclerView(dialog);
        // Measuring and laying out at 2000 by 300 px gives the list a size before its items are
        // counted.
        list.measure(0, 0);
        list.layout(0, 0, 2000, 300);
        assertEquals(10, list.getAdapter().getItemCount());

        // Item 8's holder is created and bound directly from the adapter, so the click works
        // whether or not that row fit within the laid-out area.
        RecyclerView.ViewHolder qq = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(8));
        list.getAdapter().bindViewHolder(qq, 8);
        qq.itemView.findViewById(R.id.cl_share).performClick();
        // Idling the main looper runs whatever the click queued before the toast and dismissal are
        // checked.
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.please_install_the_s_client, "QQ"), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(dialog.isShowing());
    }
}
