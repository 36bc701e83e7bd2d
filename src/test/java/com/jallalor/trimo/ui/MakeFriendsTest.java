/*
 * Drives the make-friends flow in Robolectric against a backend that `StartUpDevice.setUp` resets
 * for each test. Accounts come from `Profiles`, so whichever account was made last is the one
 * signed in. Each test clicks through the real screens and checks both the views and what the
 * backend's follow list returns. `StartUpDevice.await` runs the main looper until the network
 * answers have landed. A click records an activity start but opens nothing, so the test reads the
 * recorded intent and builds that activity from it.
 */
package com.jallalor.trimo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.networklib.bean.MineAttentBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.BloggerInfoDialog;
import com.jallalor.trimo.ui.homepage.FriendDetailActivity;
import com.jallalor.trimo.ui.homepage.PersonalHomepage2Activity;
import com.jallalor.trimo.ui.mine.RankingListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;

import apiconfig.ApiProvider;

/** Home's first tab lists the bloggers; a card opens her sheet, the sheet her profile, where the user follows her and opens a chat. */
@RunWith(RobolectricTestRunner.class)
public class MakeFriendsTest {

    /** The phone is left logged out, as later tests of other screens expect it. */
    @After
    public void logOut() {
        // `StartUpDevice.shared` is only assigned in `setUp`, which every test in this class calls
        // first, so it is set by the time this runs.
        StartUpDevice.shared.cleanAll();
    }

    /** The home page's first tab, and its first blogger card laid out on a phone-sized screen. */
    private static View firstBloggerCard() {
        // `setup()` takes the home activity through create, start and resume, but its blogger list
        // arrives from the backend later.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The condition never holds, so this runs all 100 rounds of 50 ms looper time plus 20 ms
        // of real sleep, then 200 ms more. That is about 5.2 s of looper time, used as a fixed
        // wait for the list to load.
        StartUpDevice.await(() -> false);
        // The fragment's view exists only after the activity's `setup()`, so this must follow the
        // build above.
        RecyclerView list = home.makeFriendsFragment.getView().findViewById(R.id.recyclerview);
        // A RecyclerView creates its child views during measure and layout, so without these two
        // calls `getChildAt(0)` would be null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // This is the first card laid out; it is null if the backend returned no bloggers.
        return list.getChildAt(0);
    }

    @Test
    public void aBloggerCardLeadsToHerProfileWhereTheUserFollowsHerAndOpensAChat() {
        // The accounts are made in order, so Bella exists but Ann, made last, is the user signed
        // in and browsing.
        StartUpDevice.setUp();
        int bella = Profiles.account("bella@example.com", "Bella");
        Profiles.account("ann@example.com", "Ann");

        View card = firstBloggerCard();
        assertEquals("Bella", ((TextView) card.findViewById(R.id.tv_nickname)).getText().toString());

        // The tap loads her details before showing the sheet, hence the wait until a
        // `BloggerInfoDialog` is the latest dialog.
        card.findViewById(R.id.view_item).performClick();
        StartUpDevice.await(() -> ShadowDialog.getLatestDialog() instanceof BloggerInfoDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Bella", ((TextView) sheet.findViewById(R.id.tv_nickname)).getText().toString());
        sheet.findViewById(R.id.fl_user_header).performClick();
        // The profile start is read from the application's shadow rather than the home activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonalHomepage2Activity.class.getName(), next.getComponent().getClassName());

        // Building the profile from the recorded intent gives it the extras the sheet put there,
        // so it loads Bella's page.
        PersonalHomepage2Activity page = Robolectric.buildActivity(PersonalHomepage2Activity.class, next).setup().get();
        // This is a fixed wait of about 5.2 s of looper time for the profile to load.
        StartUpDevice.await(() -> false);
        assertEquals("Bella", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        page.findViewById(R.id.tv_follow).performClick();
        // The follow button is replaced by `tv_followed` only once the backend has answered, so
        // this waits for that swap.
        StartUpDevice.await(() -> page.findViewById(R.id.tv_followed).getVisibility() == View.VISIBLE);
        assertEquals(page.getString(R.string.followed), StartUpDevice.toast());
        // With an empty map, `getUserFollow` answers for the signed-in user, Ann. `blockingFirst`
        // makes the call synchronous.
        List<MineAttentBean> follows = ApiProvider.getApi().getUserFollow(new HashMap<>()).blockingFirst().getData();
        assertEquals(1, follows.size());
        assertEquals(bella, follows.get(0).getId());

        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // past the screen's guard against double taps
        // Tapping the followed state unfollows her and swaps the two buttons back.
        page.findViewById(R.id.tv_followed).performClick();
        StartUpDevice.await(() -> page.findViewById(R.id.tv_follow).getVisibility() == View.VISIBLE);
        assertEquals(page.getString(R.string.unfollowed), StartUpDevice.toast());
        // The unfollow leaves Ann's follow list empty on the backend.
        assertTrue(ApiProvider.getApi().getUserFollow(new HashMap<>()).blockingFirst().getData().isEmpty());

        // This waits another second of looper time so the chat tap is not dropped as a double tap.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        page.findViewById(R.id.ll_chat).performClick(); // a chat with her, through the IM cloud
        StartUpDevice.await(() -> false);
        // The conversation screen's class is matched by its name suffix only.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(chat), chat != null && chat.getComponent().getClassName().endsWith("ConversationActivity"));
        // The intent's URI must carry Bella's IM target id, which is `u` followed by her user id,
        // for example "u7" for id 7.
        assertTrue(chat.toUri(0), chat.toUri(0).contains("u" + bella));
    }

    @Test
    public void theUserFollowsABloggerFromHerSheet() {
        StartUpDevice.setUp();
        int bella = Profiles.account("bella@example.com", "Bella");
        Profiles.account("ann@example.com", "Ann");

        // This goes through the same first card, Bella's, as the test above.
        firstBloggerCard().findViewById(R.id.view_item).performClick();
        StartUpDevice.await(() -> ShadowDialog.getLatestDialog() instanceof BloggerInfoDialog);
        TextView follow = ShadowDialog.getLatestDialog().findViewById(R.id.tv_follow);
        follow.performClick();
        // The label is resolved through the sheet's own context, the same one the sheet uses to
        // set its text.
        String followed = follow.getContext().getString(R.string.followed);
        // The button's text changes only after the backend confirms the follow.
        StartUpDevice.await(() -> followed.equals(follow.getText().toString()));
        assertEquals(followed, follow.getText().toString());
        // Bella is Ann's first follow, and since the follow list was empty before, she is the only
        // one.
        assertEquals(bella, ApiProvider.getApi().getUserFollow(new HashMap<>()).blockingFirst().getData().get(0).getId());

        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // past the sheet's guard against double taps
        // The rank area starts `RankingListActivity` for this blogger.
        ShadowDialog.getLatestDialog().findViewById(R.id.fl_rank).performClick();
        Intent ranking; // the home page may have opened its recommendations meanwhile
        // This drains recorded starts until the ranking screen's intent turns up, or until there
        // are none left and it ends as null.
        do {
            ranking = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (ranking != null && !ranking.getComponent().getClassName().equals(RankingListActivity.class.getName()));
        assertNotNull(ranking);
        // The default of 0 makes a missing `userid` extra fail against Bella's id.
        assertEquals(bella, ranking.getIntExtra("userid", 0));
    }

    @Test
    public void aMatchedRestingBloggersPageTellsHowLongAgoSheWasOnline() {
        StartUpDevice.setUp();
        int bella = Profiles.account("bella@example.com", "Bella");
        // Bella is still the signed-in user here, so these attribute edits land on her profile.
        Profiles.edit("isblogger", "1");
        Profiles.edit("issleep", "1");
        Profiles.edit("offline_time", "1719700000"); // June 2024, its digits hold "1970"
        // Ann, made after the edits, becomes the signed-in user who opens Bella's page.
        Profiles.account("ann@example.com", "Ann");

        // The match screen's doors close on her page (FindFriendsActivity's player, libpag, has no native code here).
        FriendDetailActivity page = Robolectric.buildActivity(FriendDetailActivity.class,
                new Intent().putExtra("userId", bella)).setup().get();
        // The status text is expected to be a count followed by this suffix.
        String ago = page.getString(R.string.day_before) + page.getString(R.string.online);
        StartUpDevice.await(() -> page.statusText.getText().toString().endsWith(ago));
        assertEquals(View.VISIBLE, page.statusText.getVisibility());
        // The whole text must be a positive integer without a leading zero followed by the suffix,
        // for example "3" + ago; "0" + ago would fail.
        assertTrue(page.statusText.getText().toString(), page.statusText.getText().toString().matches("[1-9][0-9]*" + ago));
    }
}
