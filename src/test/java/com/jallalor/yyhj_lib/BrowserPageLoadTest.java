/*
 * newInstance and newInstanceGame start BrowserActivity from the application. Each started intent
 * is taken from the application's shadow and used to build the activity. The WebView's shadow then
 * reports which address it last loaded.
 */
package com.jallalor.yyhj_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A web page opened through BrowserActivity.newInstance loads its address in the page's WebView;
 * a game page loads it behind a hidden WebView; no address opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserPageLoadTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private WebView open(Intent intent) {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        // The page's WebView is returned so its shadow can report the loaded address and its
        // visibility can be read.
        return activity.findViewById(R.id.wv_browser_view);
    }

    @Test
    public void pageLoadsItsAddress() {
        BrowserActivity.newInstance(app, "Rules", "http://127.0.0.1/rules.html");
        // getNextStartedActivity returns the intent newInstance just started.
        WebView page = open(shadowOf(app).getNextStartedActivity());
        assertEquals("http://127.0.0.1/rules.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.getVisibility());

        BrowserActivity.newInstanceGame(app, "Game", "http://127.0.0.1/game.html");
        WebView game = open(shadowOf(app).getNextStartedActivity());
        assertEquals("http://127.0.0.1/game.html", shadowOf(game).getLastLoadedUrl());
        assertEquals(View.GONE, game.getVisibility());

        BrowserActivity.newInstance(app, "Empty", "");
        // An empty address starts no activity, so there is no next intent.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
