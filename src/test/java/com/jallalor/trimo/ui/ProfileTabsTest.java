/*
 * Checks which tabs a profile shows to another user and what each tab holds, and drives the
 * follow, unfollow and block actions of the profile's more menu. A plain `FragmentActivity` serves
 * as the launcher: screens are started through their static `start` methods and built from the
 * intent that launcher's shadow recorded. `tabs()` opens a profile and waits for its `tabTitles`
 * list. `titles()` walks the indicator for its title views in tab order, and `firstRow()` lays out
 * a RecyclerView so that its view holders exist. Ratings are submitted through
 * `ChatExperienceActivity`, the screen a call's summary opens, and later show up under Comments.
 */
package com.jallalor.trimo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.homepage.PersonalHomepage2Activity;
import com.jallalor.trimo.ui.message.ChatExperienceActivity;
import com.jallalor.trimo.ui.square.SquareDevice;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import apiconfig.ApiProvider;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A blogger's profile as another user opens it: her tabs, her post (made through the backend) under
 * Posts, and the rating that user gave a call with her (the call's summary) under Comments. A user
 * who is no blogger has no Posts tab, and a Comments tab only once someone rated a call with her; her more
 * menu follows and unfollows her, and a block ends the follow.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabsTest {

    @After
    public void logOut() {
        // This relies on `StartUpDevice.shared`, which each test sets through `setUp` first.
        StartUpDevice.shared.cleanAll();
    }

    @Test
    public void herPostAndTheRatingOfACallWithHerShowInHerProfilesTabs() {
        StartUpDevice.setUp();
        // Bella is signed in while she is made a blogger and while she posts.
        int bella = Profiles.account("bella@example.com", "Bella");
        Profiles.edit("isblogger", "1");
        // The post is created as the signed-in Bella; `blockingFirst` waits for the backend to
        // store it before Ann is made.
        ApiProvider.getApi().addDynamic2(RequestBody.create(MediaType.parse("application/json"),
                "{\"text\":\"Sunset over the bay\"}")).blockingFirst();
        // From here on, Ann is the user who rates Bella's call and opens her profile.
        Profiles.account("ann@example.com", "Ann");

        // This bare activity only serves as a launcher, and its shadow records what is started
        // from it.
        Activity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // This opens the rating screen for a call with Bella's IM id, `u` followed by her user id,
        // the way a call's summary opens it.
        ChatExperienceActivity.start(from, null, "u" + bella, "Bella", null, 600, "call-1");
        ChatExperienceActivity rate = Robolectric.buildActivity(ChatExperienceActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ((RatingBar) rate.findViewById(R.id.rb_score)).setRating(4);
        ((RatingBar) rate.findViewById(R.id.rb_photo_score)).setRating(5);
        ((EditText) rate.findViewById(R.id.et_content)).setText("Lovely chat");
        // Submitting sends both ratings and the text to the backend, after which the screen
        // finishes itself.
        rate.findViewById(R.id.tv_complete).performClick();
        StartUpDevice.await(rate::isFinishing);

        // Ann opens Bella's profile, and the helper waits until the tab titles are known.
        PersonalHomepage2Activity page = tabs(from, bella);
        List<String> shown = new ArrayList<>();
        // Each tab title view carries its label in a `tv_name` child. The labels are collected in
        // the order the tree walk finds the title views.
        List<View> tabs = titles(page.magicIndicator, new ArrayList<>());
        tabs.forEach(tab -> shown.add(((TextView) tab.findViewById(R.id.tv_name)).getText().toString()));
        // All three tabs show because Bella is a blogger and one rated call with her exists.
        assertEquals(List.of("About", "Posts", "Comments"), shown);

        // Tapping a title moves the pager to that tab and loads Bella's posts.
        tabs.get(1).performClick();
        StartUpDevice.await(() -> !page.dynamicFragment.myDynamicBeanList.isEmpty());
        assertEquals(1, page.viewPager.getCurrentItem());
        // Position 0 holds her only post.
        View post = firstRow(page.dynamicFragment.rvIndex, 0);
        assertEquals("Sunset over the bay", ((TextView) post.findViewById(R.id.etv_content)).getText().toString());

        tabs.get(2).performClick();
        StartUpDevice.await(() -> !page.commentFragment.commentList.isEmpty());
        View comment = firstRow(page.commentFragment.recyclerView, 1); // under the ratings header
        // The rater's name is shown on the comment row, so the row shows Ann.
        assertEquals("Ann", ((TextView) comment.findViewById(io.rong.imkit.R.id.tv_name)).getText().toString());
        assertEquals("Lovely chat", ((TextView) comment.findViewById(io.rong.sight.R.id.tv_content)).getText().toString());
        // One call with a score of 4 and a photo score of 5 makes each of those two counts "1".
        assertEquals("1", page.commentFragment.star4Text.getText().toString());
        assertEquals("1", page.commentFragment.photoStar5Text.getText().toString());
        assertEquals(View.VISIBLE, page.commentFragment.starLayout.getVisibility());
    }

    @Test
    public void aUserIsUnfollowedFromHerMoreMenuAndHasACommentsTabOnceABloggerRatedACallWithHer() throws Exception {
        StartUpDevice.setUp();
        // Ann is made first and Bella last, so Bella is the signed-in user, marked as a blogger
        // both on the backend and in the local store.
        int ann = Profiles.account("ann@example.com", "Ann");
        Profiles.account("bella@example.com", "Bella");
        Profiles.edit("isblogger", "1");
        StartUpDevice.shared.setIsBlogger(1);
        Activity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonalHomepage2Activity first = tabs(from, ann);
        // Ann is no blogger and no call with her has been rated yet, so About is her only tab.
        assertEquals(List.of("About"), first.tabTitles);
        // Her profile's more menu follows her, then (followed, opened again) unfollows her.
        first.findViewById(R.id.iv_more).performClick();
        // The more menu's first action follows her while she is not yet followed.
        SquareDevice.windowView(R.id.tv_action1).performClick();
        SquareDevice.settle(); // followed; taps closer than the fast-click gap are dropped
        assertEquals(1, ApiProvider.getApi().getUserFollow(new HashMap<>()).blockingFirst().getData().size());
        PersonalHomepage2Activity again = tabs(from, ann); // opened again, followed as the backend says
        again.findViewById(R.id.iv_more).performClick();
        TextView unfollow = (TextView) SquareDevice.windowView(R.id.tv_action1);
        // A profile opened after the follow labels the same action as unfollow.
        assertEquals(first.getString(R.string.square_more_unfollow), unfollow.getText().toString());
        unfollow.performClick();
        // This waits until the unfollow toast is the latest one, since the backend answers
        // asynchronously.
        StartUpDevice.await(() -> first.getString(R.string.unfollowed).equals(StartUpDevice.toast()));
        assertEquals(first.getString(R.string.unfollowed), StartUpDevice.toast());
        assertTrue(ApiProvider.getApi().getUserFollow(new HashMap<>()).blockingFirst().getData().isEmpty());

        // Bella rates a call with Ann and leaves only text, without touching the rating bars.
        ChatExperienceActivity.start(from, null, "u" + ann, "Ann", null, 600, "call-2");
        ChatExperienceActivity rate = Robolectric.buildActivity(ChatExperienceActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ((EditText) rate.findViewById(R.id.et_content)).setText("Kind and funny");
        rate.findViewById(R.id.tv_complete).performClick();
        StartUpDevice.await(rate::isFinishing);

        PersonalHomepage2Activity page = tabs(from, ann);
        // A single rated call is enough to give a non-blogger a Comments tab.
        assertEquals(List.of("About", "Comments"), page.tabTitles);
        titles(page.magicIndicator, new ArrayList<>()).get(1).performClick();
        StartUpDevice.await(() -> !page.commentFragment.commentList.isEmpty());
        assertEquals("Kind and funny", page.commentFragment.commentList.get(0).getComment());
        // For this non-blogger, the star summary stays hidden even though a comment exists.
        assertEquals(View.GONE, page.commentFragment.starLayout.getVisibility());

        // Followed again, then blocked from the more menu: opened again, she is no longer followed.
        page.findViewById(R.id.iv_more).performClick();
        // This follows her again from the current page's menu.
        SquareDevice.windowView(R.id.tv_action1).performClick();
        SquareDevice.settle();
        PersonalHomepage2Activity followed = tabs(from, ann);
        followed.findViewById(R.id.iv_more).performClick();
        // The second action blocks her, and its confirmation dialog's `tv_yes` carries the block
        // out.
        SquareDevice.windowView(R.id.tv_action2).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.jallalor.yyhj_lib.R.id.tv_yes).performClick();
        StartUpDevice.await(() -> first.getString(R.string.black_success).equals(StartUpDevice.toast()));
        // A fresh page reads the follow state from the backend, where the block has ended the
        // follow.
        PersonalHomepage2Activity blocked = tabs(from, ann);
        blocked.findViewById(R.id.iv_more).performClick();
        assertEquals(first.getString(R.string.follow), ((TextView) SquareDevice.windowView(R.id.tv_action1)).getText().toString());
    }

    /**
     * `await` gives up silently after its rounds, so the page can come back with `tabTitles` still
     * null, and it is then the caller's assertions that fail.
     */
    private static PersonalHomepage2Activity tabs(Activity from, int userId) {
        PersonalHomepage2Activity.start(from, userId);
        PersonalHomepage2Activity page = Robolectric.buildActivity(PersonalHomepage2Activity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        StartUpDevice.await(() -> page.tabTitles != null);
        return page;
    }

    private static View firstRow(RecyclerView list, int position) {
        // Exact measure specs of 1080 by 4000 make room for the first rows. A position outside
        // that space has no holder, and the null it returns ends in a `NullPointerException` on
        // `.itemView`.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The walk is depth-first in child order and does not descend into a title view once it is
     * found. It adds to `found`, which it also returns, so index 1 is the second title.
     */
    private static List<View> titles(View view, List<View> found) {
        if (view instanceof CommonPagerTitleView) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                titles(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
