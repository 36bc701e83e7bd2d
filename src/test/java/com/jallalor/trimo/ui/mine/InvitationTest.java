/*
 * Checks invitation codes, which are "T" followed by a user id. While signed in, Bob first enters
 * his own code and sees the error text. He then enters Ann's code, and the page shows her as his
 * promoter. Ann then signs in, and her promotion page lists Bob after a totals row, with an invite
 * count of one.
 */
package com.jallalor.trimo.ui.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jallalor.networklib.bean.UserBean;
import com.jallalor.trimo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Invitations: Bob enters Ann's invitation code; Ann's promotion page then lists him. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

    /**
     * Each confirm sends a request whose answer arrives later, so callers await the screen's
     * change.
     */
    private static void enter(InviteCodeActivity page, String code) {
        ((EditText) page.findViewById(R.id.et_code)).setText(code);
        page.findViewById(R.id.tv_click_comfirm).performClick();
    }

    @Test
    public void anInvitationCodeBindsThePromoterWhoThenSeesTheInvitee() {
        MineDevice.loggedIn("ann@example.com");
        // Kept before signIn replaces MineDevice.user with Bob.
        UserBean ann = MineDevice.user;
        UserBean bob = MineDevice.signIn("bob@example.com");
        InviteCodeActivity page = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        TextView error = page.findViewById(R.id.tv_error);
        // Bob's own code is rejected.
        enter(page, "T" + bob.getUid());
        MineDevice.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Invalid invitation code", error.getText().toString());

        enter(page, "T" + ann.getUid());
        TextView promoter = page.findViewById(R.id.tv_user_id);
        MineDevice.await(() -> promoter.getText().toString().equals("ID:" + ann.getUid()));
        assertEquals("ID:" + ann.getUid(), promoter.getText().toString());
        assertEquals("user" + ann.getUid(), ((TextView) page.findViewById(R.id.tv_user_name)).getText().toString());

        // Ann signs in so that the promotion page asks for her invitees rather than Bob's.
        MineDevice.signIn("ann@example.com");
        PromotionActivity promotion = Robolectric.buildActivity(PromotionActivity.class).setup().get();
        // Index 0 is the totals row, so Bob is expected at index 1.
        MineDevice.await(() -> promotion.promotions.size() == 2); // the totals row, then the invitees
        assertEquals(bob.getUid(), promotion.promotions.get(1).getUserid());
        assertEquals(1, promotion.inviteNum);
    }
}
