/*
 * Checks a blogger's credit details. The test marks the logged-in account as a blogger and gives
 * the backend a credit score with per-item monthly values. It then goes from the home screen's
 * mine tab to the blogger tab and taps the rights link's clickable span. It follows the started
 * intent to BloggerRightsActivity, checks the score, and then reads this month's items from the
 * third tab.
 */
package com.jallalor.trimo.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.HomeActivity;
import com.jallalor.trimo.ui.fragment.HomeMineBlogger2Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apiconfig.ApiProvider;

/** A blogger's credit, from her blogger page's "blogger rights": the credit and this month's items the operators gave her. */
@RunWith(RobolectricTestRunner.class)
public class BloggerCreditTest {

    @Test
    public void herCreditAndThisMonthsItemsAreTheOperators() {
        MineDevice.loggedIn("ann@example.com");
        Map<String, String> blogger = new HashMap<>(); // the operators made her a blogger and scored her month
        blogger.put("type", "isblogger");
        blogger.put("data", "1");
        // The blogger flag must be saved before the home screen loads, otherwise the mine tab
        // shows no blogger tab.
        ApiProvider.getApi().userOpAttr(blogger).blockingFirst();
        // The payload is keyed by the account's uid with a score of 92. Only two items get values
        // here: jt is 2.5 and jb is -8.
        MineDevice.server.operate("/creditscore", "{\"" + MineDevice.user.getUid() + "\":{\"creditscore\":92,\"list\":{\"jt\":2.5,\"jb\":-8}}}");

        ActivityController<HomeActivity> homePage = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homePage.get();
        home.findViewById(R.id.home_check_tab4).performClick();
        List<View> tabs = new ArrayList<>();
        // Tabs load asynchronously, so the wait holds until the fragment's view shows all three
        // titles.
        MineDevice.await(() -> home.mineFragment.getView() != null && MineDevice.titles(home.mineFragment.getView(), tabs).size() == 3);
        tabs.get(2).performClick(); // about, posts, blogger
        // The rights text sits in the blogger child fragment, which is found by type among the
        // mine fragment's child fragments.
        TextView rights = home.mineFragment.getChildFragmentManager().getFragments().stream()
                .filter(page -> page instanceof HomeMineBlogger2Fragment).map(page -> ((HomeMineBlogger2Fragment) page).understandBloggerRightsView)
                .findFirst().get();
        ((Spanned) rights.getText()).getSpans(0, rights.length(), ClickableSpan.class)[0].onClick(rights);
        BloggerRightsActivity page = Robolectric.buildActivity(BloggerRightsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // creditDetails stays null until the page's request returns.
        MineDevice.await(() -> page.creditDetails != null);
        assertEquals("92", page.myCreditText.getText().toString());

        MineDevice.titles(page.magicIndicator, tabs).get(2).performClick(); // rating, credit, this month
        RecyclerView items = page.creditMonthDetailsFragment.recyclerView;
        MineDevice.await(() -> items.getVisibility() == View.VISIBLE);
        // Measuring and laying out the list creates its view holders; without this, none exist to
        // be read.
        items.measure(1080, 1920);
        items.layout(0, 0, 1080, 1920);
        assertEquals(page.getString(R.string.txt_blogger_credit_month_details1) + "：2.5", item(items, 0));
        // The second item got no value in the payload, so it reads "--".
        assertEquals(page.getString(R.string.txt_blogger_credit_month_details2) + "：--", item(items, 1));
        // Position 10 carries the -8 value, so the list has at least eleven items.
        assertEquals(page.getString(R.string.txt_blogger_credit_month_details11) + "：-8", item(items, 10));
        // The home screen is torn down so that its background work stops with this test.
        homePage.pause().stop().destroy();
    }

    /**
     * A holder exists only for a position that has been laid out, so the helper scrolls there and
     * lays out again before it reads.
     */
    private static String item(RecyclerView items, int position) {
        items.scrollToPosition(position);
        items.layout(0, 0, 1080, 1920);
        return ((TextView) items.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_content)).getText().toString();
    }
}
