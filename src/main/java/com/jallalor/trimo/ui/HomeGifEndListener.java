/*
 * When a GIF animation ends, removes its view from HomeActivity's contentLayout and hides it, but
 * only if the activity is alive and the view is still attached, then clears
 * HomeSquareFragment.giftAnimationShowing.
 */
package com.jallalor.trimo.ui;

import android.view.View;

import com.jallalor.trimo.ui.fragment.HomeSquareFragment;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.fresco.GifController;

public class HomeGifEndListener extends GifController.GifEndListener {

    public final HomeActivity homeActivity;

    public HomeGifEndListener(final HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public void onEnd(View view) {
        try {
            // If the activity is gone or the view already detached, nothing changes, and the flag
            // keeps its value.
            if (homeActivity.isActivityAlive() && view != null && view.getParent() != null) {
                homeActivity.contentLayout.removeView(view);
                CommonHelper.setViewVisibility(view, View.GONE);
                HomeSquareFragment.giftAnimationShowing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
