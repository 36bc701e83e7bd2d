/*
 * Runs the publish flow against the test backend. Both tests reset the device, grant the media
 * permissions the gallery asks for, and open each started screen through SquareDevice.next. The
 * picture test uses PhoneGallery's single JPEG, then checks the post through the feed fragment's
 * list and by downloading its pics address. The voice test writes bytes to the file the voice
 * fragment records to, then reads the published post back from the feed API.
 */
package com.jallalor.trimo.ui.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.HomeActivity;
import com.jallalor.trimo.ui.fragment.HomeSquareChildFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.net.URL;

import apiconfig.ApiProvider;

/**
 * A blogger publishes from the square tab: the release button opens the gallery, the phone's picture is
 * cropped square and sent on, the release screen uploads it to the object store and posts the text with
 * its address, and the feed refreshes to show the post. The gallery's tabs name their media; a voice post is
 * recorded on the voice tab and published.
 */
@RunWith(RobolectricTestRunner.class)
public class ReleaseDynamicTest {

    @After
    public void signOut() {
        SquareDevice.signOut();
    }

    @Test
    public void theReleaseButtonPublishesAPicturePostThatTheFeedShows() throws Exception {
        SquareDevice.setUp();
        PhoneGallery.withOnePicture();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        SquareDevice.signIn("ann@example.com");
        SquareDevice.shared.setIsBlogger(1);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_check_tab2).performClick();
        // The square fragment and its all-posts child only exist after the tab click, so the test
        // waits for both. Settling then lets the first feed load finish before the empty check.
        SquareDevice.await(() -> home.squareFragment != null && home.squareFragment.allFragment != null);
        SquareDevice.settle();
        HomeSquareChildFragment feed = home.squareFragment.allFragment;
        assertTrue(feed.dynamicList.isEmpty());

        home.squareFragment.releaseButton.performClick();
        ReleaseDynamicEarlierActivity gallery = SquareDevice.next(home, ReleaseDynamicEarlierActivity.class);
        // Next is tapped only once the button is enabled and the preview can build a crop task for
        // the picture.
        SquareDevice.await(() -> gallery.findViewById(R.id.tv_next).isEnabled()
                && gallery.photoFragment.previewContainer.createCropAndSaveImageTask(null) != null); // the preview shows the picture
        gallery.findViewById(R.id.tv_next).performClick();
        // The release screen is started only after the crop completes asynchronously, so the test
        // waits for that start instead of reading it at once.
        SquareDevice.await(() -> Shadows.shadowOf(gallery).peekNextStartedActivity() != null);

        ReleaseDynamicActivity release = SquareDevice.next(gallery, ReleaseDynamicActivity.class);
        assertEquals(1, release.imageList.size());
        ((EditText) release.findViewById(R.id.et_content)).setText("At the beach");
        release.findViewById(R.id.tv_release_dynamic).performClick();
        // The feed gets the new post from a later backend call, so the test waits for it as well
        // as for the release screen to close.
        SquareDevice.await(() -> release.isFinishing() && !feed.dynamicList.isEmpty());

        // Publishing closes the gallery too, not only the release screen.
        assertTrue(gallery.isFinishing());
        SquareDynamicBean post = feed.dynamicList.get(0);
        assertEquals("At the beach", post.getText());
        try (InputStream picture = new URL(post.getPics()).openStream()) {
            // The image is read through the post's own address, which shows the upload is stored
            // where the post points.
            assertEquals(0xFF, picture.read()); // the JPEG the crop wrote
        }
    }

    @Test
    public void aVoicePostIsRecordedAndPublished() throws Exception {
        SquareDevice.setUp();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
        SquareDevice.signIn("ann@example.com");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ReleaseDynamicEarlierActivity.newInstance(home);
        ReleaseDynamicEarlierActivity gallery = SquareDevice.next(home, ReleaseDynamicEarlierActivity.class);
        // The indicator's texts, collected depth-first, name the three tabs in order, so index 2
        // is the voice tab.
        assertEquals(List.of("Pictures", "Videos", "Voice"), SquareDevice.texts(gallery.findViewById(R.id.magic_indicator)));
        gallery.viewPager.setCurrentItem(2);
        SquareDevice.settle();

        // The first tap starts recording to getVoicePath and the second stops it. The test writes
        // that file itself in between, so the upload has content.
        gallery.voiceFragment.getView().findViewById(R.id.iv_record).performClick();
        File recording = new File(gallery.voiceFragment.getVoicePath());
        try (FileOutputStream microphone = new FileOutputStream(recording)) {
            microphone.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'}); // what the microphone recorded
        }
        // Advancing the looper three seconds lets the recording timer count up, so recordVoiceTime
        // reaches at least 1000 ms.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // three seconds of talking
        gallery.voiceFragment.getView().findViewById(R.id.iv_record).performClick();
        assertTrue(gallery.findViewById(R.id.tv_next).isEnabled());
        gallery.findViewById(R.id.tv_next).performClick();

        ReleaseDynamicActivity release = SquareDevice.next(gallery, ReleaseDynamicActivity.class);
        assertTrue(release.recordVoiceTime >= 1000); // a voice post lasts a second at least
        release.findViewById(R.id.tv_release_dynamic).performClick();
        SquareDevice.await(release::isFinishing);

        Map<String, Object> query = new HashMap<>();
        query.put("row", 20);
        SquareDynamicBean post = ApiProvider.getApi().getDynamicAllV(query).blockingFirst().getData().getList().get(0);
        // The address must end in "-<seconds>.mp3" under a voices path. For example,
        // recordVoiceTime 3000 gives "-3.mp3".
        assertTrue(post.getVoice(), post.getVoice().matches(".*/voices/.*-" + release.recordVoiceTime / 1000 + "\\.mp3"));
        try (InputStream voice = new URL(post.getVoice()).openStream()) {
            // Byte 4 is the 'f' written to the recording above, so the served file is the one the
            // test wrote.
            assertEquals('f', voice.readAllBytes()[4]);
        }
    }
}
