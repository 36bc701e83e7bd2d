/*
 * Opens GuideActivity, checks its three pages and that the next button is hidden on the first
 * page, then moves to the last page and follows its button to HomeActivity.
 */
package com.jallalor.trimo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jallalor.trimo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The guide: three pages, the button to go on only on the last, which opens the home page. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void lastPageOpensTheHomePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class).putExtra("show_ad", 0);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        assertEquals(3, guide.viewPager.getAdapter().getCount());
        assertEquals(View.GONE, guide.fragmentMap.get(0).getView().findViewById(R.id.btn_next).getVisibility());

        guide.viewPager.setCurrentItem(2);
        // Runs the main looper so the page change's pending work is done before the third page's
        // button is read.
        ShadowLooper.idleMainLooper();
        View next = guide.fragmentMap.get(2).getView().findViewById(R.id.btn_next);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();

        // The button starts HomeActivity and finishes the guide.
        assertEquals(HomeActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
