/*
 * Both viewers are opened the way the app opens them: a helper or static starter fires an intent,
 * which is captured from the shadow and used to build the activity. The image case checks the page
 * index, the one-based counter and the menu button as pages change. The video case reads the
 * player inside the activity's content view.
 */
package com.jallalor.yyhj_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;
import androidx.viewpager.widget.ViewPager;

import com.jallalor.yyhj_lib.util.PictureSelectorUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The image viewer opens on the tapped picture, counts pages and offers its menu by each
 * picture's review status; the video viewer plays the address it was opened with.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void imageViewerPagesThroughThePictures() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg", "http://127.0.0.1/c.jpg"));
        // Statuses line up with the addresses by index, so the second picture has status 1.
        ArrayList<Integer> statuses = new ArrayList<>(Arrays.asList(0, 1, 2));
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 2 is the third picture, so the viewer opens on it and the counter shows 3/3.
        PictureSelectorUtil.showPhotoViewPreview(chat, urls, statuses, 2, false);
        Intent started = shadowOf(chat).getNextStartedActivity();
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, started).setup().get();

        ViewPager pager = viewer.findViewById(R.id.viewpager);
        TextView counter = viewer.findViewById(R.id.tv_photo_num);
        View more = viewer.findViewById(R.id.iv_more);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/3", counter.getText().toString());

        // a picture under review (status 1) offers no menu
        pager.setCurrentItem(1);
        // The counter is one-based: page index 1 shows 2/3.
        assertEquals("2/3", counter.getText().toString());
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void videoViewerPlaysItsAddress() {
        VideoActivity.actionStart(app, "http://127.0.0.1/clip.mp4");
        Intent started = shadowOf(app).getNextStartedActivity();
        VideoActivity viewer = Robolectric.buildActivity(VideoActivity.class, started).setup().get();

        ViewGroup content = viewer.findViewById(android.R.id.content);
        // The PlayerView is the first child of the content view.
        Player player = ((PlayerView) content.getChildAt(0)).getPlayer();
        // The media item's local configuration holds the address the player was given.
        assertEquals("http://127.0.0.1/clip.mp4", player.getCurrentMediaItem().localConfiguration.uri.toString());
        // playWhenReady being true means playback starts as soon as the media is ready.
        assertTrue(player.getPlayWhenReady());
    }
}
