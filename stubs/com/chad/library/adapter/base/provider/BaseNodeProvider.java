// Stand-in for BaseRecyclerViewAdapterHelper 3's BaseNodeProvider (not served here): binds the
// rows of one node type of a BaseNodeAdapter: its type, its row layout and convert(holder, node).
package com.chad.library.adapter.base.provider;

import android.content.Context;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public abstract class BaseNodeProvider {
    /** The context of the list, set when the adapter makes the provider's first row. */
    public Context context;

    public abstract int getItemType();

    public abstract int getLayoutId();

    public abstract void convert(BaseViewHolder helper, BaseNode item);

    public Context getContext() {
        return context;
    }
}
