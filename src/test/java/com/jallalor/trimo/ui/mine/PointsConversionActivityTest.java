/*
 * Drives the points exchange screen by typing into the points field and tapping exchange. It
 * checks which toast each input produces and what the diamond view shows. The first test walks the
 * checks in their order: empty field, below 100, then the exchange rules not agreed. The second
 * covers how the field rewrites leading zeros.
 */
package com.jallalor.trimo.ui.mine;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.hjq.toast.Toaster;
import com.jallalor.trimo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PointsConversionActivityTest {

    @Test
    public void exchangeChecksEmptyThenAtLeast100ThenTheRules() {
        Toaster.init(RuntimeEnvironment.getApplication());
        PointsConversionActivity activity = Robolectric.buildActivity(PointsConversionActivity.class).setup().get();
        EditText points = activity.findViewById(R.id.et_points);
        TextView diamonds = activity.findViewById(R.id.tv_masonry);
        TextView exchange = activity.findViewById(R.id.tv_exchange);

        exchange.performClick();
        ShadowLooper.idleMainLooper();
        // With the field empty, the empty check fires before any amount rule is looked at.
        assertEquals(activity.getString(R.string.please_enter_the_credits_to_be_redeemed), ToastText.latest());

        points.setText("99");
        // The diamond view follows the typed points one to one, so 99 points shows 99.
        assertEquals("99", diamonds.getText().toString());
        exchange.performClick();
        ShadowLooper.idleMainLooper();
        // 99 passes the empty check but is below the minimum of 100.
        assertEquals(activity.getString(R.string.the_number_of_points_redeemed_must_be_at_least_100), ToastText.latest());

        points.setText("120");
        exchange.performClick();
        ShadowLooper.idleMainLooper();
        // 120 clears both amount checks, so the next refusal comes from the exchange rules not
        // being agreed to.
        assertEquals(activity.getString(R.string.please_agree_to_the_exchange_rules), ToastText.latest());
    }

    @Test
    public void aLeadingZeroIsDroppedAndAnEmptyFieldShowsZero() {
        PointsConversionActivity activity = Robolectric.buildActivity(PointsConversionActivity.class).setup().get();
        EditText points = activity.findViewById(R.id.et_points);
        TextView diamonds = activity.findViewById(R.id.tv_masonry);

        points.setText("05");
        // "05" is rewritten to "5". A lone "0" is cleared to an empty field while the diamond view
        // shows "0".
        assertEquals("5", points.getText().toString());
        assertEquals("5", diamonds.getText().toString());
        points.setText("0");
        assertEquals("", points.getText().toString());
        assertEquals("0", diamonds.getText().toString());
    }
}
