package com.jallalor.trimo.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jallalor.networklib.bean.UserPromotionMyFriendBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.jallalor.trimo.route.fragments.PromotionHasAwardFrag;
import com.jallalor.trimo.route.fragments.PromotionShareFrag;
import com.jallalor.trimo.ui.mine.InviteCodeActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;


/** Leo shares his invite link, Mia binds his code, and each one's promotion page shows the other. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
    private final SharedManager shared = SharedManager.getInstance(RuntimeEnvironment.getApplication());

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int logIn(String email) {
        return RouteDevice.logIn(email);
    }

    private static <T extends FragmentActivity> Fragment open(Intent intent, Class<T> type) throws InterruptedException {
        T host = Robolectric.buildActivity(type, intent).setup().get();
        await(() -> host.getSupportFragmentManager().findFragmentById(R.id.fly_fragment) != null);
        return host.getSupportFragmentManager().findFragmentById(R.id.fly_fragment);
    }

    private static Intent launch(HostPageType type) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        HostActivity.launchModule(type);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void aFriendBindsTheInviteCodeFromTheSharedLink() throws InterruptedException {
        RouteDevice.backend();
        int leo = logIn("leo@example.com");
        PromotionHasAwardFrag leoPage = (PromotionHasAwardFrag) open(launch(HostPageType.PROMOTION_HAS_AWARD), HostActivity.class);
        leoPage.getView().findViewById(R.id.tv_immediately_share).performClick();
        Intent share = shadowOf(leoPage.requireActivity()).getNextStartedActivity();
        PromotionShareFrag sharePage = (PromotionShareFrag) open(share, HostActivity.class);
        assertTrue(sharePage.inviteUrl, sharePage.inviteUrl.endsWith("T" + leo));

        int mia = logIn("mia@example.com");
        InviteCodeActivity invite = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        EditText code = invite.findViewById(R.id.et_code);
        code.setText("T1");
        invite.findViewById(R.id.tv_click_comfirm).performClick();
        await(() -> !invite.requesting);
        assertEquals(0, shared.getPromotionUserId());
        code.setText("T" + leo);
        invite.findViewById(R.id.tv_click_comfirm).performClick();
        await(() -> shared.getPromotionUserId() == leo);
        assertEquals("user" + leo, ((TextView) invite.findViewById(R.id.tv_user_name)).getText().toString());

        // Mia's page: Leo is her inviter; nothing to collect yet
        PromotionHasAwardFrag miaPage = (PromotionHasAwardFrag) open(launch(HostPageType.PROMOTION_HAS_AWARD), HostActivity.class);
        await(() -> !miaPage.inviterFrag.recycleView.getMenuAdapter().data.isEmpty());
        assertFalse(miaPage.receiveButton.isEnabled());
        assertEquals(1, miaPage.inviterFrag.recycleView.getMenuAdapter().data.size());

        // Leo's page lists Mia among his friends
        logIn("leo@example.com");
        PromotionHasAwardFrag again = (PromotionHasAwardFrag) open(launch(HostPageType.PROMOTION_HAS_AWARD), HostActivity.class);
        await(() -> !again.friendFrag.recycleView.getMenuAdapter().data.isEmpty());
        UserPromotionMyFriendBean.ListBean friend = (UserPromotionMyFriendBean.ListBean) again.friendFrag.recycleView.getMenuAdapter().data.get(0);
        assertEquals(mia, friend.getId());
    }
}
