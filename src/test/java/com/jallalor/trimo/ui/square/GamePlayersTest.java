/*
 * Checks what the game button on a post opens, depending on who taps it. gamePost publishes a post
 * configured with game 3 as the signed-in user and reads back its id from the feed. gameTapped
 * opens that post's detail screen from a bare activity, waits for the game button and taps it. The
 * owner is sent to the players list, paged ten at a time. Anyone else is sent to the browser, with
 * the game address carrying the post, token and user.
 */
package com.jallalor.trimo.ui.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.game.PlayerActivity;
import com.jallalor.yyhj_lib.BrowserActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import apiconfig.ApiProvider;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import standin.backend.BackendServer;

/** A post with a game: its owner opens its players (a page of ten, then the rest after the last one shown), another user its web game. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayersTest {

    @After
    public void signOut() {
        SquareDevice.signOut();
    }

    @Test
    public void theOwnerSeesWhoPlayedHerPostsGamePageByPage() {
        SquareDevice.setUp();
        SquareDevice.signIn("ann@example.com");
        int postId = gamePost();
        BackendServer server = BackendServer.start(); // what the web game recorded of its plays
        // Eleven plays are stocked for this post, so the first page holds ten and the eleventh
        // only arrives with page two.
        for (int i = 1; i <= 11; i++) {
            server.stock("/daily/game/log", "{\"daily_id\":" + postId + ",\"game_id\":3,\"user_id\":" + (100 + i)
                    + ",\"nickname\":\"Player " + i + "\",\"gift_id\":0,\"create_at\":" + System.currentTimeMillis() / 1000 + "}");
        }
        // This play belongs to another post (postId + 1), so it must never appear in this post's
        // list.
        server.stock("/daily/game/log", "{\"daily_id\":" + (postId + 1) + ",\"game_id\":3,\"nickname\":\"Elsewhere\"}");

        PlayerActivity players = SquareDevice.next(gameTapped(postId), PlayerActivity.class);
        SquareDevice.await(() -> players.players.size() == 10);
        TextView first = SquareDevice.firstRow(players.recyclerView).findViewById(R.id.tv_name);
        // The first row joins the nickname, the acquired text and, because gift_id is 0, the
        // participation thanks in quotes.
        assertEquals("Player 1" + players.getString(R.string.txt_acquired) + "“"
                + players.getString(R.string.thanks_for_your_participation) + "”", first.getText().toString());

        // Page 2 with LOADMORE appends to the list rather than replacing it, so the size grows
        // from 10 to 11.
        players.loadPlayers(2, com.jallalor.yyhj_lib.net.HttpResult.HttpResultLoadState.LOADMORE); // scrolled to the end
        SquareDevice.await(() -> players.players.size() == 11);
        assertEquals("Player 11", players.players.get(10).getNickname());
    }

    @Test
    public void anotherUserPlaysThePostsGameInTheBrowser() {
        SquareDevice.setUp();
        SquareDevice.signIn("ann@example.com");
        int postId = gamePost();
        // Bob signs in after Ann made the post, so he is not its owner and is sent to the browser.
        SquareDevice.signIn("bob@example.com");
        OtherManager.getInstance(RuntimeEnvironment.getApplication()).setGameUrl("http://127.0.0.1/game/roulette"); // as the log-in keeps it

        BrowserActivity game = SquareDevice.next(gameTapped(postId), BrowserActivity.class);
        String url = shadowOf((WebView) game.findViewById(R.id.wv_browser_view)).getLastLoadedUrl();
        // The address must start with the stored game url, then gameid 3 and this post's id. The
        // signed-in user's token and id come later in the query.
        assertTrue(url, url.startsWith("http://127.0.0.1/game/roulette?gameid=3&dailyid=" + postId + "&"));
        assertTrue(url, url.contains("&token=" + SquareDevice.shared.getUser_Access_Token() + "&userid=" + SquareDevice.shared.getUser_Id()));
    }

    /** The signed-in user's post with the wheel game (game 3); its id. */
    private static int gamePost() {
        ApiProvider.getApi().addDynamic2(RequestBody.create(MediaType.parse("application/json"),
                "{\"text\":\"Spin my wheel\",\"game_config\":\"[{\\\"game_id\\\":3}]\"}")).blockingFirst();
        Map<String, Object> query = new HashMap<>();
        query.put("row", 20);
        // The first entry of a 20-row feed page is taken as the post just added.
        return ApiProvider.getApi().getDynamicAllV(query).blockingFirst().getData().getList().get(0).getId();
    }

    /** The post's detail, opened as the square opens it, with its game button tapped. */
    private static DynamicDetailsActivity gameTapped(int postId) {
        FragmentActivity square = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DynamicDetailsActivity.launch(square, postId);
        DynamicDetailsActivity details = SquareDevice.next(square, DynamicDetailsActivity.class);
        // The button only becomes visible after the detail has loaded, so the test waits for that
        // before tapping.
        SquareDevice.await(() -> details.iv_game != null && details.iv_game.getVisibility() == android.view.View.VISIBLE);
        details.iv_game.performClick();
        return details;
    }
}
