/*
 * One account posts a video through the API and takes the first entry of the post list as that
 * post's id. It opens the details from a bare FragmentActivity, so no home screen is involved. A
 * click on the video frame must start VideoPlayerActivity with the post's text as title and the
 * video address unchanged.
 */
package com.jallalor.trimo.ui.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import androidx.fragment.app.FragmentActivity;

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

/** A tap on a post's video in its details plays it under the post's text. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    /**
     * Runs even after a failed assertion, so the session is signed out before the next test.
     */
    @After
    public void signOut() {
        SquareDevice.signOut();
    }

    @Test
    public void aPostsVideoPlaysUnderItsText() {
        SquareDevice.setUp();
        SquareDevice.signIn("ann@example.com");
        ApiProvider.getApi().addDynamic2(RequestBody.create(MediaType.parse("application/json"),
                "{\"text\":\"My trip\",\"video\":\"http://127.0.0.1:9/trip-720x1280.mp4\"}")).blockingFirst();
        Map<String, Object> query = new HashMap<>();
        query.put("row", 20);
        // Item 0 of the list is taken to be the post created just above.
        int postId = ApiProvider.getApi().getDynamicAllV(query).blockingFirst().getData().getList().get(0).getId();
        FragmentActivity square = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DynamicDetailsActivity.launch(square, postId);
        DynamicDetailsActivity details = SquareDevice.next(square, DynamicDetailsActivity.class);
        SquareDevice.await(() -> details.dynamicBean != null);

        details.fl_video.performClick();
        VideoPlayerActivity activity = SquareDevice.next(details, VideoPlayerActivity.class);
        assertEquals("My trip", activity.videoPlayer.getTitleTextView().getText().toString());
        assertEquals("http://127.0.0.1:9/trip-720x1280.mp4", activity.videoUrl);
        // playback was started (it leaves the idle state at once)
        assertNotEquals(0, activity.videoPlayer.getCurrentState());
    }
}
