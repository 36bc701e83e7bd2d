/*
 * Opens the rules page once for each kind from 0 to 5 through RuleDescActivity.launch from the
 * points page. Each page is built from the intent that was actually started, and its nav title
 * must match the string at the same index. It then checks the level page's title and which
 * activities the points page's records and exchange entries start.
 */
package com.jallalor.trimo.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jallalor.trimo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules pages by the kind they are opened for, the level page, and the points page's entries. */
@RunWith(RobolectricTestRunner.class)
public class LevelsRulesAndPointsPagesTest {

    /**
     * Reads the nav-bar title that all of these pages share.
     */
    private static String title(Activity page) {
        return ((TextView) page.findViewById(R.id.nav_title)).getText().toString();
    }

    @Test
    public void eachPageShowsWhatItWasOpenedFor() {
        MineDevice.loggedIn("ann@example.com");
        MinePointsActivity points = Robolectric.buildActivity(MinePointsActivity.class).setup().get();
        // The array index is the kind passed to launch: kind 0 expects integral_return_statement
        // and kind 5 expects calling_rate_statement.
        int[] titles = {R.string.integral_return_statement, R.string.interactive_coin_revenue_description, R.string.intimacy_integral,
                R.string.familiarity_integral, R.string.online_active_time_statement, R.string.calling_rate_statement};
        for (int type = 0; type < titles.length; type++) {
            RuleDescActivity.launch(points, type);
            // Reading the next started intent removes it from the queue, so each pass sees only
            // the intent it launched.
            Intent opened = shadowOf(points).getNextStartedActivity();
            Activity rules = Robolectric.buildActivity(RuleDescActivity.class, opened).setup().get();
            assertEquals(rules.getString(titles[type]), title(rules));
        }
        Activity level = Robolectric.buildActivity(MineLvActivity.class).setup().get();
        assertEquals(level.getString(R.string.txt_level), title(level));

        points.findViewById(R.id.ll_records).performClick();
        assertEquals(PointsDetailsActivity.class.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());
        // Taps closer together than the double-tap guard's gap would be dropped, so the test lets
        // time pass between the two taps.
        MineDevice.settle();
        points.findViewById(R.id.tv_exchange).performClick();
        assertEquals(PointsConversionActivity.class.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());
    }
}
