/*
 * BrowserActivity is opened with a title and a blank page. The title bar shows the title extra
 * unchanged, and setTitleText cuts a longer title to the given length.
 */
package com.jallalor.yyhj_lib;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The manifest names WkApplication, which is not in the build yet; a plain Application will do here.
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    @Test
    public void titleBarShowsThePageTitleAndShortensLongOnes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("title", "Rules")
                .putExtra("url", "about:blank");
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.nav_title);
        assertEquals("Rules", title.getText().toString());

        activity.setTitleText("Goddess contest rules", 10);
        // A limit of 10 keeps the first seven characters and adds three dots: "Goddess" plus "..."
        // is 10 characters.
        assertEquals("Goddess...", title.getText().toString());
    }
}
