/*
 * Runs short-video square tests through a helper in which Bob posts one video per text, and Ann,
 * with square type 1 saved, opens the square tab. That setting makes the tab build the video
 * square, whose short-video child shows each post as a pager page. The first test checks the
 * single post's video and text and that no all-posts child exists. In the second, Bob comments on
 * the second video, then Ann replies from its comment panel through the composer, and the reply
 * must join that comment rather than add one.
 */
package com.jallalor.trimo.ui.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.networklib.bean.SquareCommentRepliedBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.CommentActivity;
import com.jallalor.trimo.ui.HomeActivity;
import com.jallalor.trimo.ui.fragment.HomeSquareShortVideoChildFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import apiconfig.ApiProvider;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** In square type 1 the square tab opens on the short-video feed, which pages through the posts' videos. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoFeedTest {

    @After
    public void signOut() {
        SquareDevice.signOut();
    }

    @Test
    public void squareTypeOneOpensOnTheShortVideoFeed() {
        HomeActivity home = annOpensTheSquareAfterBobPosts("Waves");
        // Built the same way as in the helper, so it must equal the video address posted.
        String video = standin.backend.BackendServer.start().baseUrl() + "trimo/videos/waves.mp4";
        HomeSquareShortVideoChildFragment shorts = home.squareVideoFragment.shortVideoFragment;
        // In type 1 the all-posts child is never created.
        assertNull(home.squareVideoFragment.allFragment);
        SquareDevice.await(() -> !shorts.dynamicList.isEmpty());
        assertEquals(video, shorts.dynamicList.get(0).getVideo());
        assertEquals(1, shorts.viewPager.getAdapter().getItemCount());
        // The pager's first child is the RecyclerView holding its pages, so laying it out yields
        // the first page's view.
        View page = SquareDevice.firstRow((RecyclerView) shorts.viewPager.getChildAt(0));
        assertTrue(SquareDevice.texts(page).contains("Waves"));
    }

    @Test
    public void aReplyInTheCommentPanelGoesUnderItsComment() {
        HomeActivity home = annOpensTheSquareAfterBobPosts("Waves", "Surf");
        HomeSquareShortVideoChildFragment shorts = home.squareVideoFragment.shortVideoFragment;
        SquareDevice.await(() -> shorts.dynamicList.size() == 2);
        // Bob signs in only to add the comment through the API, and Ann is signed back in before
        // any screen action.
        SquareDevice.signIn("bob@example.com"); // Bob comments on the second video
        ApiProvider.getApi().addDynamicComment(new HashMap<>(Map.of("id", shorts.dynamicList.get(1).getId(), "text", "Thanks for watching"))).blockingFirst();
        SquareDevice.signIn("ann@example.com");

        RecyclerView pages = (RecyclerView) shorts.viewPager.getChildAt(0);
        shorts.viewPager.setCurrentItem(1, false); // Ann swipes to it and opens its comments
        // After the jump without animation, laying out the page list creates the holder at
        // position 1 so its comment button can be tapped.
        SquareDevice.firstRow(pages);
        pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivComment).performClick();
        SquareDevice.await(() -> shorts.commentList.size() == 1);
        // An exact 8000-pixel height lets every comment row be laid out at once, including any row
        // that carries a reply button.
        shorts.commentRecycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        shorts.commentRecycler.layout(0, 0, 1080, 8000);
        View reply = null;
        // Takes the first laid-out row that has a reply button; rows without one give null and the
        // loop goes on.
        for (int i = 0; i < shorts.commentRecycler.getChildCount() && reply == null; i++) {
            reply = shorts.commentRecycler.getChildAt(i).findViewById(R.id.iv_reply);
        }
        reply.performClick();
        CommentActivity composer = SquareDevice.next(home, CommentActivity.class);
        ((EditText) composer.findViewById(R.id.cet_comment)).setText("Lovely!");
        composer.findViewById(R.id.tv_send).performClick();
        // Waits until the adapter holds a reply node with the sent text, which is how the reply
        // shows under its comment.
        SquareDevice.await(() -> shorts.commentAdapter.getData().stream()
                .anyMatch(n -> n instanceof SquareCommentRepliedBean && "Lovely!".equals(((SquareCommentRepliedBean) n).text)));
        assertEquals(1, shorts.commentList.size()); // still one comment, the reply in its thread
        // Lays out again so the new reply row has a view before its texts are read.
        shorts.commentRecycler.layout(0, 0, 1080, 8000);
        assertTrue(SquareDevice.texts(shorts.commentRecycler).contains("Lovely!"));
    }

    /** Bob posts a video with each text; Ann, whose square is type 1, opens the square tab. */
    private static HomeActivity annOpensTheSquareAfterBobPosts(String... texts) {
        SquareDevice.setUp();
        SquareDevice.signIn("bob@example.com");
        String video = standin.backend.BackendServer.start().baseUrl() + "trimo/videos/waves.mp4";
        for (String text : texts) {
            // Every post carries the same video and a pics address built from it, differing only
            // in text.
            ApiProvider.getApi().addDynamic2(RequestBody.create(MediaType.parse("application/json"),
                    "{\"text\":\"" + text + "\",\"video\":\"" + video + "\",\"pics\":\"" + video + ".jpg\"}")).blockingFirst();
        }
        SquareDevice.signIn("ann@example.com");
        // Saved before HomeActivity is built, so the tab click builds the video square rather than
        // the all-posts one.
        SquareDevice.shared.saveSquareType(1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_check_tab2).performClick();
        SquareDevice.await(() -> home.squareVideoFragment != null && home.squareVideoFragment.shortVideoFragment != null);
        return home;
    }
}
