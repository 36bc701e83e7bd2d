package com.jallalor.trimo.ui.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.HomeActivity;
import com.jallalor.trimo.ui.fragment.HomeSquareShortVideoChildFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        SquareDevice.setUp();
        SquareDevice.signIn("bob@example.com");
        String video = standin.backend.BackendServer.start().baseUrl() + "trimo/videos/waves.mp4";
        ApiProvider.getApi().addDynamic2(RequestBody.create(MediaType.parse("application/json"),
                "{\"text\":\"Waves\",\"video\":\"" + video + "\",\"pics\":\"" + video + ".jpg\"}")).blockingFirst();
        SquareDevice.signIn("ann@example.com");
        SquareDevice.shared.saveSquareType(1);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_check_tab2).performClick();
        SquareDevice.await(() -> home.squareVideoFragment != null && home.squareVideoFragment.shortVideoFragment != null);
        HomeSquareShortVideoChildFragment shorts = home.squareVideoFragment.shortVideoFragment;
        assertNull(home.squareVideoFragment.allFragment);
        SquareDevice.await(() -> !shorts.dynamicList.isEmpty());
        assertEquals(video, shorts.dynamicList.get(0).getVideo());
        assertEquals(1, shorts.viewPager.getAdapter().getItemCount());
        View page = SquareDevice.firstRow((RecyclerView) shorts.viewPager.getChildAt(0));
        assertTrue(SquareDevice.texts(page).contains("Waves"));
    }
}
