/*
 * Auto-plays the videos in a feed list. The owner forwards its RecyclerView scroll callbacks.
 * onScroll records the visible position range and stops the current video once its row is no
 * longer wholly on screen. onScrollStateChanged, when the list comes to rest, walks that range and
 * starts the first qualifying player. The seven ids are looked up inside each row, and rows that
 * lack the container or player view are skipped. At most one player and its row are held at a
 * time.
 */
package com.jallalor.yyhj_lib.gsyvideoplayer;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

/**
 * Plays the video of a feed list automatically: when the list comes to rest, the first row whose
 * video area is wholly on screen starts playing (its cover and play icon hide, the loading bar
 * shows); when the playing row leaves the screen, playback stops.
 */
public class ScrollCalculatorHelper {

    private final int containerId;
    private final int playerId;
    private final int topMarkId;
    private final int bottomMarkId;
    private final int coverId;
    private final int loadingId;
    private final int playIconId;
    /**
     * Set only by onScroll; until it is first called both stay 0, so playVisible checks position 0
     * alone.
     */
    private int firstVisible;
    private int lastVisible;
    /**
     * The current player and the row holding it are set and cleared together; both are null when
     * nothing plays.
     */
    private GSYVideoView playing;
    private View playingRow;

    public ScrollCalculatorHelper(int containerId, int playerId, int topMarkId, int bottomMarkId,
                                  int coverId, int loadingId, int playIconId) {
        this.containerId = containerId;
        this.playerId = playerId;
        this.topMarkId = topMarkId;
        this.bottomMarkId = bottomMarkId;
        this.coverId = coverId;
        this.loadingId = loadingId;
        this.playIconId = playIconId;
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the idle state picks a video, so rows passed during a fling never start.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            playVisible(recyclerView);
        }
    }

    public void onScroll(RecyclerView recyclerView, int firstVisibleItem, int lastVisibleItem, int visibleItemCount) {
        this.firstVisible = firstVisibleItem;
        this.lastVisible = lastVisibleItem;
        // Checked on every scroll callback, so a row partly scrolled off stops at once, while
        // choosing a new one waits for idle.
        if (playing != null && (playingRow == null || !wholly(playingRow, playingRow.findViewById(containerId)))) {
            stop();
        }
    }

    private void playVisible(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null) return;
        // The range is inclusive and walked top-down: with first 3 and last 6, rows 3, 4, 5 and 6
        // are tried in that order, and the topmost match wins.
        for (int position = firstVisible; position <= lastVisible; position++) {
            View row = lm.findViewByPosition(position);
            if (row == null) continue;
            View container = row.findViewById(containerId);
            View player = row.findViewById(playerId);
            // A row counts only if its container is VISIBLE, its player view is a GSYVideoView,
            // and the area passes wholly().
            if (container == null || container.getVisibility() != View.VISIBLE || !(player instanceof GSYVideoView) || !wholly(row, container)) {
                continue;
            }
            // If the row that qualifies is already playing, the method returns without restarting
            // it.
            if (player == playing) return;
            // Stopping first restores the previous row's cover and play icon before the new row
            // takes over.
            stop();
            playing = (GSYVideoView) player;
            playingRow = row;
            show(row, coverId, View.GONE);
            show(row, playIconId, View.GONE);
            show(row, loadingId, View.VISIBLE);
            playing.startPlayLogic();
            return;
        }
    }

    private void stop() {
        if (playingRow != null) {
            show(playingRow, coverId, View.VISIBLE);
            show(playingRow, playIconId, View.VISIBLE);
            show(playingRow, loadingId, View.GONE);
        }
        playing = null;
        playingRow = null;
        // This releases every GSY player, not only the one in the tracked row.
        GSYVideoManager.releaseAllVideos();
    }

    /** Whether the row's video area, or the part between the row's top and bottom marks, is all on screen. */
    private boolean wholly(View row, View view) {
        if (view == null || !view.isShown()) return false;
        View top = row.findViewById(topMarkId);
        View bottom = row.findViewById(bottomMarkId);
        Rect rect = new Rect();
        if (top != null && bottom != null) {
            // getLocalVisibleRect is true when any part of a mark shows, so both marks being at
            // least partly on screen is taken to mean the span between them is visible.
            return top.getLocalVisibleRect(rect) && bottom.getLocalVisibleRect(rect);
        }
        // Without marks, the visible height must equal the full height: a 300 px container with
        // 280 px on screen fails.
        return view.getLocalVisibleRect(rect) && rect.height() == view.getHeight();
    }

    private static void show(View row, int id, int visibility) {
        View view = row.findViewById(id);
        if (view != null) view.setVisibility(visibility);
    }
}
