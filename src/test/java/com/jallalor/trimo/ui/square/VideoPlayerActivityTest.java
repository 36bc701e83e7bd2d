package com.jallalor.trimo.ui.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Test
    public void aPostsVideoPlaysUnderItsText() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("videoTitle", "My trip")
                .putExtra("videoUrl", "http://127.0.0.1:9/trip-720x1280.mp4");
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        assertEquals("My trip", activity.videoPlayer.getTitleTextView().getText().toString());
        // playback was started (it leaves the idle state at once)
        assertNotEquals(0, activity.videoPlayer.getCurrentState());
    }
}
