/*
 * Turns a double tap on a carousel page into a like of the post held by its page adapter, sent
 * through the feed's action listener.
 */
package app.feed;

import android.view.View;

import com.jallalor.yyhj_lib.widget.hotheart.minterface.OnDoubleClickListener;

public class BannerDoubleClickListener implements OnDoubleClickListener {

    public final BannerPageAdapter pageAdapter;

    public BannerDoubleClickListener(BannerPageAdapter pageAdapter) {
        this.pageAdapter = pageAdapter;
    }

    @Override
    public void onDoubleClick(View v) {

        if (!pageAdapter.bean.isIs_pick() && pageAdapter.adapter.listener != null) {
            // Only unliked posts pass the guard above, so this always yields 1.
            int likeState = pageAdapter.bean.isIs_pick() ? 3 : 1;
            pageAdapter.adapter.listener.onLikeClick(pageAdapter.bean, likeState, pageAdapter.likeIcon, pageAdapter.likeCountText);
        }

    }

}
