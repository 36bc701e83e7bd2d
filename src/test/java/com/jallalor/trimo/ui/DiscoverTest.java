/*
 * Covers finding people from home: a nickname search that leads to a profile, and a blogger's
 * speed matching that leads to a chat. Each test sets up the device and three accounts, builds
 * home and waits for it to settle. It then empties the queue of started activities so that the
 * next intent read belongs to the tap under test. Screens opened by a tap are built by hand from
 * that queued intent, because Robolectric only records the start and does not launch the activity.
 */
package com.jallalor.trimo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.homepage.PersonalHomepage2Activity;
import com.jallalor.trimo.ui.homepage.SearchActivity;
import com.jallalor.trimo.ui.homepage.UserSpeedMatchingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Finding people: searching them by nickname or id from home's first tab, and a blogger's speed matching. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    /** The phone is left logged out, as later tests of other screens expect it. */
    @After
    public void logOut() {
        StartUpDevice.shared.cleanAll();
    }

    /**
     * Reads the application-wide queue of started activity intents, oldest first, and returns null
     * once the queue is empty.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * A fixed 1080 by 1920 pass makes the list create its row views, so tests can reach rows with
     * getChildAt.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void searchingByNicknameFindsHerAndOpensHerProfile() {
        StartUpDevice.setUp();
        int bella = Profiles.account("bella@example.com", "Bella");
        Profiles.account("bob@example.com", "Bob");
        Profiles.account("ann@example.com", "Ann");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StartUpDevice.await(() -> false);
        // Empties the queue of intents home fired while starting, so the next call to next()
        // returns the intent from the tap below.
        while (next() != null) {
        }
        home.makeFriendsFragment.getView().findViewById(R.id.iv_search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next()).setup().get();
        EditText word = search.findViewById(R.id.cet_search);
        word.setText("Bel");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search runs asynchronously, so the test waits for at least one nickname result
        // before counting the results.
        StartUpDevice.await(() -> search.firstFragment.items.size() > 0);

        assertEquals(1, search.firstFragment.items.size());
        assertEquals(bella, search.firstFragment.items.get(0).getId());
        assertTrue(search.secondFragment.items.isEmpty()); // no id is "Bel"
        View row = laidOut(search.firstFragment.getView().findViewById(R.id.recyclerview)).getChildAt(0);
        assertEquals("Bella", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The row's view button must start her homepage with her id in the "userId" extra; 0 would
        // mean the extra is absent.
        row.findViewById(R.id.tv_view).performClick();
        Intent profile = next();
        assertEquals(PersonalHomepage2Activity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bella, profile.getIntExtra("userId", 0));
    }

    @Test
    public void aBloggerSpeedMatchesUsersAndPicksOne() {
        StartUpDevice.setUp();
        int ann = Profiles.account("ann@example.com", "Ann");
        Profiles.account("bob@example.com", "Bob");
        Profiles.account("bella@example.com", "Bella");
        // Ann is made a blogger both on the backend profile and in the local shared state, so home
        // builds the blogger tab this test taps.
        Profiles.edit("isblogger", "1");
        StartUpDevice.shared.setIsBlogger(1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StartUpDevice.await(() -> false);
        while (next() != null) {
        }
        home.bloggerFragment.getView().findViewById(R.id.ll_user_speed_matching).performClick();
        UserSpeedMatchingActivity matching = Robolectric.buildActivity(UserSpeedMatchingActivity.class, next()).setup().get();
        // The result panel becomes visible only once matching has finished, so the list is read
        // after that point.
        StartUpDevice.await(() -> matching.findViewById(R.id.ll_matching_result).getVisibility() == View.VISIBLE);

        RecyclerView users = laidOut(matching.findViewById(R.id.rv_matching));
        assertEquals(2, users.getAdapter().getItemCount());
        assertTrue(((TextView) matching.findViewById(R.id.tv_matchable_num)).getText().toString().contains("5/6"));
        // The shown id masks the first five characters with stars and keeps the fifth one. For
        // example, an id of 10234 would be expected as "ID:*****4".
        assertEquals("ID:*****" + String.valueOf(ann).charAt(4), ((TextView) users.getChildAt(0).findViewById(R.id.tv_id)).getText().toString());
        users.getChildAt(0).findViewById(R.id.tv_go_to_chat).performClick();
        // Opening the chat goes through asynchronous work, so the test lets it settle before
        // reading the started intent.
        StartUpDevice.await(() -> false);
        Intent chat = next();
        assertTrue(String.valueOf(chat), chat != null && chat.getComponent().getClassName().contains("Conversation"));
    }
}
