/*
 * Handles touches on a card's video player: it starts the card swipe and records what the later
 * tap check needs. On ACTION_DOWN it asks the activity's ItemTouchHelper to start swiping this
 * holder. It also stores the follow label's screen x and the raw touch point in fields shared on
 * the adapter. On ACTION_UP or ACTION_CANCEL it posts SwipeReleaseRunnable on the follow label 50
 * ms later. It always returns false, so the player still receives every event.
 */
package com.jallalor.trimo.ui.homepage;

import android.view.MotionEvent;
import android.view.View;

import com.jallalor.yyhj_lib.gsyvideoplayer.BloggerRecommendVideoPlayer;
import com.jallalor.yyhj_lib.model.BloggerRecommendBean;
import com.jallalor.yyhj_lib.util.L;

import androidx.core.view.MotionEventCompat;

public class BloggerRecommendActivity$BloggerCardAdapter$BloggerTouchListener implements BloggerRecommendVideoPlayer.OnTouchListener {
    public final BloggerRecommendActivity.BloggerCardAdapter adapter;
    public final BloggerRecommendBean bean;
    public final BloggerRecommendActivity.BloggerCardAdapter.BloggerViewHolder viewHolder;

    public BloggerRecommendActivity$BloggerCardAdapter$BloggerTouchListener(final BloggerRecommendActivity.BloggerCardAdapter adapter,
                                                                     final BloggerRecommendActivity.BloggerCardAdapter.BloggerViewHolder viewHolder, final BloggerRecommendBean bean) {
        this.adapter = adapter;this.viewHolder = viewHolder;this.bean = bean;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            // Without the activity's touch helper there is nothing to start a swipe with, so the
            // event passes through untouched.
            if (adapter.getActivity().touchHelper == null || v == null){
                return false;
            }
            // Events are handled only while the player sits at least four levels deep in a parent
            // chain; otherwise it just returns false.
            if (v != null && v.getParent() != null && v.getParent().getParent() != null && v.getParent().getParent().getParent() != null && v.getParent().getParent().getParent().getParent() != null){
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    // Starting the swipe by hand lets ItemTouchHelper drag the card from a touch
                    // that lands on the player.
                    adapter.getActivity().touchHelper.startSwipe(viewHolder);
                }

                // 在这里处理触摸事件
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        adapter.touching = true;
                        viewHolder.followText.getLocationOnScreen(adapter.locationOnScreen);
                        adapter.rowLeft = adapter.locationOnScreen[0];
                        adapter.touchRawX = event.getRawX();
                        adapter.touchRawY = event.getRawY();
                        L.e("ssssssss","MotionEvent.ACTION_DOWN mX = "+adapter.rowLeft);
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        L.e("ssssssss","MotionEvent.ACTION_MOVE");
                    }
                    break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        // The delay lets any swipe movement reach the follow label's position
                        // before the runnable compares it with the down position.
                        viewHolder.followText.postDelayed(new BloggerRecommendActivity$BloggerCardAdapter$BloggerTouchListener$SwipeReleaseRunnable(this), 50);
                    }
                    break;
                }
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
