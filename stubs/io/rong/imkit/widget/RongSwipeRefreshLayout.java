// Stand-in for RongCloud IMKit's RongSwipeRefreshLayout (io.rong.imkit.widget): a pull-to-refresh
// layout that also asks for more when its list is scrolled to the end (load more).
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Once setCanLoading(true) is called, calls the load listener when a child RecyclerView is
 * scrolled down to its end, and not again until setLoadMoreFinish, which ignores its hasMore
 * argument.
 */
public class RongSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    private OnLoadListener onLoadListener;
    private boolean canLoading;
    private boolean loading;

    public RongSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public RongSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        }
    }

    private void loadMore() {
        if (canLoading && !loading && onLoadListener != null) {
            loading = true;
            onLoadListener.onLoad();
        }
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        setEnabled(canRefresh);
    }

    public void setCanLoading(boolean canLoading) {
        this.canLoading = canLoading;
    }

    /** The page asked for has come in (or not): loading may start again. */
    public void setLoadMoreFinish(boolean hasMore) {
        loading = false;
    }
}
