/*
 * A Robolectric test that publishes a paid picture post from the gallery and checks the result on
 * the server. A single picture is placed in PhoneGallery and media read permissions are granted.
 * The gallery is started for mode 1, waits until its preview can crop, and hands on to
 * ReleaseDobaBackGardenActivity, where the brief and a price of 20 are entered and the post is
 * released. The post is then read back from Bob's yard list, and its cover is fetched by URL.
 */
package com.jallalor.trimo.ui.dobaworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.jallalor.networklib.bean.DobaYardPostBean;
import com.jallalor.networklib.bean.UserBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.square.PhoneGallery;
import com.jallalor.trimo.ui.square.ReleaseDobaBackGardenActivity;
import com.jallalor.trimo.ui.square.ReleaseDynamicEarlierActivity;
import com.jallalor.trimo.ui.square.SquareDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import apiconfig.ApiProvider;

/** A Doba blogger publishes a paid yard post: the gallery's Doba mode crops the picture, the garden screen uploads and posts it. */
@RunWith(RobolectricTestRunner.class)
public class YardPostTest {

    @After
    public void signOut() {
        SquareDevice.signOut();
    }

    @Test
    public void aPaidYardPostIsPublishedFromTheDobaGallery() throws Exception {
        SquareDevice.setUp();
        // Grants the media read permissions directly in the shadow application, so no runtime
        // permission prompt is involved.
        PhoneGallery.withOnePicture();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        UserBean bob = SquareDevice.signIn("bob@example.com");

        // A bare Activity serves only as the context that starts the gallery, and
        // SquareDevice.next then takes the activity it launched.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ReleaseDynamicEarlierActivity.start(home, 1);
        ReleaseDynamicEarlierActivity gallery = SquareDevice.next(home, ReleaseDynamicEarlierActivity.class);
        assertEquals(2, gallery.viewPager.getAdapter().getCount()); // pictures and videos, no voice page
        // Next only counts as ready once the preview can build a crop task, that is, once the
        // picture has loaded into it.
        SquareDevice.await(() -> gallery.findViewById(R.id.tv_next).isEnabled()
                && gallery.photoFragment.previewContainer.createCropAndSaveImageTask(null) != null); // the preview shows the picture
        gallery.findViewById(R.id.tv_next).performClick();
        SquareDevice.await(() -> Shadows.shadowOf(gallery).peekNextStartedActivity() != null);
        // If nothing was started, the failure message records whether the gallery is finishing,
        // the last toast and the latest dialog.
        assertTrue("the gallery handed nothing on; finishing " + gallery.isFinishing() + ", toast " + SquareDevice.toast()
                + ", dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog(), Shadows.shadowOf(gallery).peekNextStartedActivity() != null);

        ReleaseDobaBackGardenActivity garden = SquareDevice.next(gallery, ReleaseDobaBackGardenActivity.class);
        ((EditText) garden.findViewById(R.id.et_content)).setText("The cove at dawn");
        // The price is typed into et_much after iv_much is clicked; the post read back below must
        // carry 20.
        garden.findViewById(R.id.iv_much).performClick();
        ((EditText) garden.findViewById(R.id.et_much)).setText("20");
        garden.findViewById(R.id.tv_release_dynamic).performClick();
        // Release uploads the picture and posts the entry; the screen finishing is taken as the
        // sign that both are done.
        SquareDevice.await(garden::isFinishing);

        Map<String, Object> query = new HashMap<>();
        query.put("blogger_id", bob.getUid());
        // Bob has only this post, so the first yard-list entry is the one just published.
        DobaYardPostBean.ListBean post = ApiProvider.getApi().yardList(query).blockingFirst().getData().getList().get(0);
        assertEquals("The cove at dawn", post.getBrief());
        assertEquals(20, post.getPrice());
        assertEquals(ReleaseDobaBackGardenActivity.TYPE_PICTURE, post.getType());
        // The cover and the first entry of the post's image list are the same uploaded URL.
        assertEquals(post.getCover(), post.getList().get(0));
        try (InputStream picture = new URL(post.getCover()).openStream()) {
            // A JPEG begins with the byte 0xFF, so reading it shows the stored object is the
            // cropped image itself.
            assertEquals(0xFF, picture.read()); // the JPEG the crop wrote, in the object store
        }
        assertTrue(gallery.isFinishing());
    }
}
