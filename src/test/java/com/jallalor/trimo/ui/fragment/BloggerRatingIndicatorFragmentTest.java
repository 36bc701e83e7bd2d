package com.jallalor.trimo.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
// The manifest names WkApplication, which is not in the build yet; a plain Application will do here.
public class BloggerRatingIndicatorFragmentTest {

    /** Nine blogger levels (type 1) and a user level (type 2) that the table leaves out. */
    private static String levels(double videoStep) {
        StringBuilder json = new StringBuilder("[{\"type\":2,\"level\":1,\"videofee\":9,\"voicefee\":9}");
        for (int level = 1; level <= 9; level++) {
            json.append(",{\"type\":1,\"level\":").append(level)
                    .append(",\"videofee\":").append(level * videoStep).append(",\"voicefee\":0.").append(level).append('}');
        }
        return json.append(']').toString();
    }

    @Test
    public void theFeeTableIsTheOneOfTheBloggersRegion() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OtherManager.getInstance(activity).setSavePointsLevel(levels(0.5));
        OtherManager.getInstance(activity).setSaveTWPointsLevel(levels(1));
        SharedManager.getInstance(activity).setCountry("TW");

        BloggerRatingIndicatorFragment fragment = new BloggerRatingIndicatorFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Fees per minute shown in hundredths: level 3 of the Taiwan table is 3.0 video, 0.3 voice.
        String expected = activity.getString(R.string.txt_blogger_rating_indicator1,
                "100", "10", "200", "20", "300", "30", "400", "40", "500", "50", "600", "60", "700", "70", "800", "80", "900", "90");
        assertEquals(expected, ((TextView) fragment.rootView.findViewById(R.id.tv_introduction_to_blogger_levels_text)).getText().toString());
    }
}
