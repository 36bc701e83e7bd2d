/*
 * Checks the wheel game that runs alongside a call. If the game was open when the call ended, the
 * call's summary screen must start the game browser again, with a URL built from the stored wheel
 * game address, a game id and the peer's id. The game page reports to native code through the
 * "MaytooSdkNative" JavaScript interface, which the test calls by reflection. Native code passes
 * the peer's commands to the page as javascript: URLs. setUp logs Ann in, derives her Rong id from
 * her user id, connects, and stores the wheel game address the summary builds on. The static
 * bGameOpen flag is set before the summary starts and must be cleared when the game is destroyed.
 */
package com.jallalor.trimo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.jallalor.trimo.ui.message.ChatExperienceActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import io.rong.callkit.GameBrowserActivity;
import io.rong.callkit.R;
import io.rong.imkit.RongIM;
import io.rong.imlib.InProcessCloud;
import io.rong.imlib.model.Conversation;
import io.rong.message.CommandMessage;

/**
 * The call's wheel game (the game base page): still open when the call ends, it opens again over
 * the call's summary, shows once the game page is ready, passes the peer's moves to the page, and
 * closes when the page closes the game.
 */
@RunWith(RobolectricTestRunner.class)
public class GameBrowserTest {
    /**
     * Returned by StartUpDevice.setUp and used to read and set Ann's ids and token.
     */
    private SharedManager shared;

    @Before
    public void setUp() {
        shared = StartUpDevice.setUp();
        StartUpDevice.loggedIn("ann@example.com", "secret");
        // Her Rong id is "u" followed by her user id. Incoming commands are matched to chats by
        // these ids.
        shared.setRongId("u" + shared.getUser_Id());
        RongIM.connect(shared.getRong_Token(), null);
        // what the log-in keeps of the backend's game addresses
        OtherManager.getInstance(RuntimeEnvironment.getApplication()).setWheelGameUrl("http://127.0.0.1/game/wheel");
    }

    @Test
    public void gameReopensAfterTheCallAndFollowsThePage() throws Exception {
        Activity call = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Marks the game as open when the call ends, which makes the summary reopen it.
        GameBrowserActivity.bGameOpen = true;
        ChatExperienceActivity.start(call, "u77", "u77", "Bob", Uri.EMPTY, 65, "call-3");
        ChatExperienceActivity summary = Robolectric.buildActivity(ChatExperienceActivity.class, shadowOf(call).getNextStartedActivity()).setup().get();
        // Advances the main looper 600 ms so work the summary posts with a delay has run before
        // its started intent is read.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Intent open = shadowOf(summary).getNextStartedActivity();
        assertEquals(GameBrowserActivity.class.getName(), open.getComponent().getClassName());
        // The URL starts from the stored wheel address with gameid=3 and carries the peer's id
        // "u77" as rongyunid.
        assertTrue(open.getStringExtra("url").startsWith("http://127.0.0.1/game/wheel?gameid=3"));
        assertTrue(open.getStringExtra("url").contains("&rongyunid=u77"));

        ActivityController<GameBrowserActivity> controller = Robolectric.buildActivity(GameBrowserActivity.class, open).setup();
        GameBrowserActivity game = controller.get();
        WebView page = game.findViewById(R.id.wv_browser_view);
        // The web view stays hidden until the page reports it is ready.
        assertEquals(View.GONE, page.getVisibility());
        ShadowWebView shadow = shadowOf(page);
        // The page reaches native code through this registered interface. Its class is not visible
        // to the test, so its method is looked up and invoked by reflection.
        Object bridge = shadow.getJavascriptInterface("MaytooSdkNative");
        Method toNative = bridge.getClass().getMethod("sendInfoToNative", String.class);

        // The page's ready message shows the web view and hides the loading bar.
        toNative.invoke(bridge, "{\"type\":3,\"name\":\"game_wheel_ready\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.pb_loading).getVisibility());

        CommandMessage spin = CommandMessage.obtain("game_wheel_spin", "{\"id\":4,\"content\":\"red\"}");
        // A spin command arriving in the private chat with u77, the game's peer, must be passed on
        // to the page.
        InProcessCloud.get().deliver("u77", Conversation.ConversationType.PRIVATE, "u77", spin);
        ShadowLooper.idleMainLooper();
        // The command reaches the page as the last loaded URL, a javascript: call that carries the
        // command's name and content.
        String js = shadow.getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:MaytooSdk.sendInfoToJs('"));
        assertTrue(js, js.contains("game_wheel_spin") && js.contains("red"));

        // The page's close message finishes the game screen.
        toNative.invoke(bridge, "{\"type\":3,\"name\":\"game_wheel_close\"}");
        ShadowLooper.idleMainLooper();
        assertTrue(game.isFinishing());
        controller.destroy();
        // The flag is only checked after destroy, so it is cleared during teardown, not when the
        // page closes.
        assertFalse(GameBrowserActivity.bGameOpen);
    }

    @Test
    public void anotherUsersCloseLeavesTheGameOpen() throws Exception {
        Activity call = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GameBrowserActivity.bGameOpen = true;
        ChatExperienceActivity.start(call, "u77", "u77", "Bob", Uri.EMPTY, 65, "call-3");
        ChatExperienceActivity summary = Robolectric.buildActivity(ChatExperienceActivity.class, shadowOf(call).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        ActivityController<GameBrowserActivity> controller = Robolectric.buildActivity(GameBrowserActivity.class,
                shadowOf(summary).getNextStartedActivity()).setup();
        GameBrowserActivity game = controller.get();
        WebView page = game.findViewById(R.id.wv_browser_view);
        Object bridge = shadowOf(page).getJavascriptInterface("MaytooSdkNative");
        bridge.getClass().getMethod("sendInfoToNative", String.class).invoke(bridge, "{\"type\":3,\"name\":\"game_wheel_ready\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.getVisibility());

        // someone else, in their own chat, closes their game
        InProcessCloud.get().deliver("u99", Conversation.ConversationType.PRIVATE, "u99", CommandMessage.obtain("game_wheel_close", ""));
        // The wait gives the delivered command time to act. The test then requires the game to
        // still be running, because the close came from a different chat, u99.
        StartUpDevice.await(game::isFinishing);
        assertFalse(game.isFinishing());
        // The page also stays visible, so the close from the other chat had no effect on this
        // game.
        assertEquals(View.VISIBLE, page.getVisibility());
        controller.destroy();
    }
}
