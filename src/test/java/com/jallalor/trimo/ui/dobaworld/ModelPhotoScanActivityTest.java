/*
 * A single test opens the photo viewer for a blogger with two public photos and one private photo,
 * passing the start index and the blogger inside a PhotoScanBean extra. It checks that the pager's
 * page count depends on whether the viewer is her fan.
 */
package com.jallalor.trimo.ui.dobaworld;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.jallalor.networklib.bean.DobaWorldBean;
import com.jallalor.networklib.bean.PhotoScanBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.widget.WKViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ModelPhotoScanActivityTest {

    /**
     * Builds a photo entry that has only its image URL set.
     */
    private static DobaWorldBean.ListBean.PhotoBean.PhotoItemBean photo(String url) {
        DobaWorldBean.ListBean.PhotoBean.PhotoItemBean item = new DobaWorldBean.ListBean.PhotoBean.PhotoItemBean();
        item.setImage(url);
        return item;
    }

    /**
     * fan sets the blogger's isfans flag; index goes into the PhotoScanBean as the page to open
     * on.
     */
    private static WKViewPager open(boolean fan, int index) {
        DobaWorldBean.ListBean blogger = new DobaWorldBean.ListBean();
        blogger.setNickname("Mia");
        blogger.setIsfans(fan);
        DobaWorldBean.ListBean.PhotoBean photos = new DobaWorldBean.ListBean.PhotoBean();
        photos.setPublicPhotoList(Arrays.asList(photo("https://127.0.0.1/p1.jpg"), photo("https://127.0.0.1/p2.jpg")));
        photos.setPrivatePhotohotoList(Arrays.asList(photo("https://127.0.0.1/s1.jpg")));
        blogger.setPhoto(photos);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModelPhotoScanActivity.class)
                .putExtra("object", new PhotoScanBean(index, blogger));
        ModelPhotoScanActivity activity = Robolectric.buildActivity(ModelPhotoScanActivity.class, intent).setup().get();
        return activity.findViewById(R.id.viewpager);
    }

    @Test
    public void aBloggersPrivatePhotosShowOnlyToHerSubscribers() {
        // Not a fan: only the two public photos are paged.
        assertEquals(2, open(false, 0).getAdapter().getCount());
        // As a fan the pager holds 2 public plus 1 private page, and the start index of 2 lands on
        // the private photo.
        WKViewPager pager = open(true, 2);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }
}
