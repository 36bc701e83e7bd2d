/*
 * Decides, 50 ms after a finger lifts from a card's video, whether the touch was a tap rather than
 * a swipe, and where to send that tap. It compares the follow label's current screen x with the x
 * the touch listener stored on ACTION_DOWN. It then checks the stored down point against the name
 * label, or hands the release to the expandable text.
 */
package com.jallalor.trimo.ui.homepage;

import android.graphics.Rect;

import com.jallalor.yyhj_lib.util.L;

public class BloggerRecommendActivity$BloggerCardAdapter$BloggerTouchListener$SwipeReleaseRunnable implements Runnable {
    public final BloggerRecommendActivity$BloggerCardAdapter$BloggerTouchListener touchListener;

    public BloggerRecommendActivity$BloggerCardAdapter$BloggerTouchListener$SwipeReleaseRunnable(final BloggerRecommendActivity$BloggerCardAdapter$BloggerTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        try {
            touchListener.viewHolder.followText.getLocationOnScreen(touchListener.adapter.locationOnScreen);
            float nowL = touchListener.adapter.locationOnScreen[0];
            L.e("ssssssss","MotionEvent.ACTION_UP_CANCEL mX = "+touchListener.adapter.rowLeft+", nowL = "+nowL+", Math.abs(mX - nowL) = "+Math.abs(touchListener.adapter.rowLeft-nowL));
            // The test is exact equality, so any horizontal movement of the card since the down
            // event counts as a drag and nothing is routed. Clearing touching stops later
            // runnables from acting until the next down event sets it again.
            if (touchListener.adapter.touching && Math.abs(touchListener.adapter.rowLeft - nowL) == 0) {
                touchListener.adapter.touching = false;
                Rect rect = new Rect();
                touchListener.viewHolder.nameText.getGlobalVisibleRect(rect);
                L.e("ssssssss","mRowX = "+touchListener.adapter.touchRawX+", mRowY = "+touchListener.adapter.touchRawY+", rect.left = "+rect.left+", rect.right = "+rect.right+", rect.top = "+rect.top+", rect.bottom = "+rect.bottom);
                // The point tested is the raw position recorded at ACTION_DOWN, not where the
                // finger lifted.
                if (touchListener.adapter.touchRawX >= rect.left && touchListener.adapter.touchRawX <= rect.right && touchListener.adapter.touchRawY >= rect.top && touchListener.adapter.touchRawY <= rect.bottom) {
                    PersonalHomepageActivity.start(BloggerRecommendActivity.getPersonalContext(touchListener.adapter.getActivity()), touchListener.bean.getBlogger_id());
                    // Setting swiping makes the heart layout's single-tap handler swallow this tap
                    // instead of toggling playback.
                    touchListener.adapter.getActivity().swiping = true;
                    return;
                }
                if (touchListener.viewHolder.contentText.handleTouchRelease()) {
                    touchListener.adapter.getActivity().swiping = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
