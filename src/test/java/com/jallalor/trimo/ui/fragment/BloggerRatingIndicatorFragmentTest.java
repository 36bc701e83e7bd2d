/*
 * Robolectric tests for the fee table text in BloggerRatingIndicatorFragment. Two level tables are
 * stored through OtherManager: a default one whose video fee steps by 0.5 per level and a Taiwan
 * one that steps by 1. The first test sets the country to TW and checks that the text uses the
 * Taiwan table. The second first opens a Taiwanese blogger's profile while signed in as a blogger
 * with no region set, and then checks that the default table is still used.
 */
package com.jallalor.trimo.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jallalor.networklib.bean.UserBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.rongim.ChatDevice;
import com.jallalor.trimo.ui.homepage.FriendDetailActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BloggerRatingIndicatorFragmentTest {

    /** Nine blogger levels (type 1) and a user level (type 2) that the table leaves out. */
    private static String levels(double videoStep) {
        // Opens the array with a type 2 entry (fees 9) that the expected text must not show; the
        // nine type 1 entries follow.
        StringBuilder json = new StringBuilder("[{\"type\":2,\"level\":1,\"videofee\":9,\"voicefee\":9}");
        for (int level = 1; level <= 9; level++) {
            // Level 3 with videoStep 0.5 gives videofee 1.5, and the voice fee is built as the
            // text "0." followed by the level, giving 0.3; at level 9 this gives 0.9.
            json.append(",{\"type\":1,\"level\":").append(level)
                    .append(",\"videofee\":").append(level * videoStep).append(",\"voicefee\":0.").append(level).append('}');
        }
        return json.append(']').toString();
    }

    @Test
    public void theFeeTableIsTheOneOfTheBloggersRegion() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The default table steps by 0.5 and the Taiwan table by 1, and the country is set to TW
        // before the fragment is created.
        OtherManager.getInstance(activity).setSavePointsLevel(levels(0.5));
        OtherManager.getInstance(activity).setSaveTWPointsLevel(levels(1));
        SharedManager.getInstance(activity).setCountry("TW");

        BloggerRatingIndicatorFragment fragment = new BloggerRatingIndicatorFragment();
        // commitNow attaches the fragment synchronously, so rootView is ready for the assertion.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Fees per minute shown in hundredths: level 3 of the Taiwan table is 3.0 video, 0.3 voice.
        String expected = activity.getString(R.string.txt_blogger_rating_indicator1,
                "100", "10", "200", "20", "300", "30", "400", "40", "500", "50", "600", "60", "700", "70", "800", "80", "900", "90");
        assertEquals(expected, ((TextView) fragment.rootView.findViewById(R.id.tv_introduction_to_blogger_levels_text)).getText().toString());
    }

    @Test
    public void aBloggerWithoutARegionKeepsTheDefaultTableAfterATaiwaneseBloggersPage() {
        SharedManager shared = ChatDevice.setUp();
        UserBean mei = ChatDevice.account("mei@example.com");
        // Mei is a blogger in TW; Ann is signed in as a blogger with no country of her own.
        ChatDevice.profile(shared, mei, "isblogger", "1");
        ChatDevice.profile(shared, mei, "country", "TW");
        ChatDevice.profile(shared, ChatDevice.loggedIn(shared, "ann@example.com", "Ann"), "isblogger", "1"); // her region is not set
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OtherManager.getInstance(activity).setSavePointsLevel(levels(0.5));
        OtherManager.getInstance(activity).setSaveTWPointsLevel(levels(1));

        FriendDetailActivity meisPage = Robolectric.buildActivity(FriendDetailActivity.class,
                new Intent().putExtra("userId", mei.getUid())).setup().get(); // her rank is read from the Taiwan table
        // Mei's page has to finish loading her profile before the fragment is added.
        ChatDevice.await(() -> meisPage.personalInfo != null);
        BloggerRatingIndicatorFragment fragment = new BloggerRatingIndicatorFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Level 3 of the default table is 1.5 video, 0.3 voice.
        String expected = activity.getString(R.string.txt_blogger_rating_indicator1,
                "50", "10", "100", "20", "150", "30", "200", "40", "250", "50", "300", "60", "350", "70", "400", "80", "450", "90");
        assertEquals(expected, ((TextView) fragment.rootView.findViewById(R.id.tv_introduction_to_blogger_levels_text)).getText().toString());
    }
}
