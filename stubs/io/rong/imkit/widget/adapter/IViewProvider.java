// Stand-in for RongCloud IMKit's IViewProvider (io.rong.imkit.widget.adapter): draws the items of a
// kind in a BaseAdapter list.
package io.rong.imkit.widget.adapter;

import android.view.ViewGroup;

import java.util.List;

public interface IViewProvider<T> {
    /** Whether this provider draws the item. */
    boolean isItemViewType(T item);

    ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void bindViewHolder(ViewHolder holder, T item, int position, List<T> list, IViewProviderListener<T> listener);
}
