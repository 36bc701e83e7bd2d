/*
 * Two accounts take turns in one SquareDevice session. The first creates a post straight through
 * the API. The second walks from the home tab to the post's details and leaves a like, a comment
 * and a reply under that comment. Each screen step starts an activity, and the next step picks it
 * up with SquareDevice.next. Each network result is waited for with a condition on the screen's
 * fields. The stored comments are then read back through the API, and the first account's
 * notification screen is checked for the three acts and a working name link.
 */
package com.jallalor.trimo.ui.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.jallalor.networklib.bean.SquareCommentBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.CommentActivity;
import com.jallalor.trimo.ui.HomeActivity;
import com.jallalor.trimo.ui.fragment.HomeSquareChildFragment;
import com.jallalor.trimo.ui.homepage.PersonalHomepage2Activity;
import com.jallalor.trimo.ui.message.DynamicNotificationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import apiconfig.ApiProvider;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The square tab lists another user's post; its details take a like, a comment and a reply, which the backend keeps and the owner's inbox shows. */
@RunWith(RobolectricTestRunner.class)
public class SquareFeedTest {

    @After
    public void signOut() {
        SquareDevice.signOut();
    }

    @Test
    public void squareTabListsAPostWhoseDetailsTakeALikeACommentAndAReply() {
        SquareDevice.setUp();
        SquareDevice.signIn("bob@example.com");
        // The post is created while the first account is signed in, and blockingFirst waits for
        // the response. So the post exists and belongs to that account before the second account
        // signs in.
        ApiProvider.getApi().addDynamic2(RequestBody.create(MediaType.parse("application/json"),
                "{\"text\":\"Sunset over the bay\"}")).blockingFirst();
        SquareDevice.signIn("ann@example.com");

        // setup takes the activity through create, start and resume, so its views can be clicked
        // at once.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_check_tab2).performClick();
        // The square fragment and its "all" child are only read after the tab click, so both are
        // waited for before use.
        SquareDevice.await(() -> home.squareFragment != null && home.squareFragment.allFragment != null);
        HomeSquareChildFragment all = home.squareFragment.allFragment;
        SquareDevice.await(() -> all.recyclerView != null && all.recyclerView.getAdapter() != null
                && all.recyclerView.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, home.squareFragment.releaseButton.getVisibility()); // publishing is for bloggers
        View row = SquareDevice.firstRow(all.recyclerView);
        assertTrue(SquareDevice.texts(row).contains("Sunset over the bay"));

        row.findViewById(R.id.ll_content).performClick();
        DynamicDetailsActivity details = SquareDevice.next(home, DynamicDetailsActivity.class);
        SquareDevice.await(() -> details.dynamicBean != null);
        assertEquals("Sunset over the bay", details.tv_content.getText().toString());

        details.tv_like.performClick();
        // The count is read only after the post's picked flag turns true; with no earlier likes it
        // then reads 1.
        SquareDevice.await(() -> details.dynamicBean.isIs_pick());
        assertEquals("1", details.tv_like.getText().toString());

        details.findViewById(R.id.tv_comment_tap).performClick();
        CommentActivity composer = SquareDevice.next(details, CommentActivity.class);
        ((EditText) composer.findViewById(R.id.cet_comment)).setText("Lovely colours");
        composer.findViewById(R.id.tv_send).performClick();
        // The new comment is expected as the first entry of the details' list.
        SquareDevice.await(() -> !details.lists.isEmpty());
        assertEquals("Lovely colours", details.lists.get(0).text);


        // A reply under that comment goes into its thread.
        details.recyclerview.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        // Without a measure and layout pass at a fixed size the RecyclerView has no child views to
        // search for the reply button.
        details.recyclerview.layout(0, 0, 1080, 8000);
        View comment = null;
        // Rows without an iv_reply view give null from findViewById, so the loop goes on until the
        // first row that has one.
        for (int i = 0; i < details.recyclerview.getChildCount() && comment == null; i++) {
            comment = details.recyclerview.getChildAt(i).findViewById(R.id.iv_reply);
        }
        comment.performClick();
        SquareDevice.settle();
        CommentActivity reply = SquareDevice.next(details, CommentActivity.class);
        ((EditText) reply.findViewById(R.id.cet_comment)).setText("Thank you!");
        reply.findViewById(R.id.tv_send).performClick();
        // The reply is not waited for as a second top-level entry but in the child list of the
        // first comment.
        SquareDevice.await(() -> details.lists.get(0).child != null && !details.lists.get(0).child.isEmpty());

        Map<String, Object> query = new HashMap<>();
        query.put("id", details.dynamicBean.getId());
        List<SquareCommentBean> kept = ApiProvider.getApi().getDynamicCommentList(query).blockingFirst().getData();
        // Reading the list from the backend by post id shows what was stored: one top-level
        // comment, with the reply nested as its first child rather than counted beside it.
        assertEquals(1, kept.size());
        assertEquals("Lovely colours", kept.get(0).text);
        assertEquals("Thank you!", kept.get(0).child.get(0).text);
        // A second layout pass lets the list draw the rows changed by the reply before their texts
        // are read.
        details.recyclerview.layout(0, 0, 1080, 8000);
        assertTrue(SquareDevice.texts(details.recyclerview).contains("Thank you!")); // drawn under its comment

        // Bob's inbox: the comments (the reply is one too) and the like, as the app reads their act types.
        SquareDevice.signIn("bob@example.com");
        DynamicNotificationActivity inbox = Robolectric.buildActivity(DynamicNotificationActivity.class).setup().get();
        // Three notifications are expected: the comment and the reply each count as a comment,
        // plus the one like.
        SquareDevice.await(() -> inbox.notificationList.size() == 3);
        SquareDevice.firstRow(inbox.recyclerView);
        List<String> rows = SquareDevice.texts(inbox.recyclerView);
        // Rows are matched by their ending, the localized act text, so the counts hold whatever
        // name begins each row.
        assertEquals(2, rows.stream().filter(t -> t.endsWith(inbox.getString(R.string.reviewed_your_work))).count());
        assertEquals(1, rows.stream().filter(t -> t.endsWith(inbox.getString(R.string.give_your_work_pick))).count());

        // One tap on a name opens that user's page.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the guard against double taps
        TextView content = SquareDevice.firstRow(inbox.recyclerView).findViewById(R.id.tv_content);
        ((Spanned) content.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(content);
        SquareDevice.next(inbox, PersonalHomepage2Activity.class);
    }
}
