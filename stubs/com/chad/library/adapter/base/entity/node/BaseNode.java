// Stand-in for BaseRecyclerViewAdapterHelper 3's BaseNode (not served here): an item of a tree
// list; its child nodes show as rows right below it.
package com.chad.library.adapter.base.entity.node;

import java.util.List;

public abstract class BaseNode {
    /** The children shown under this node, or null when it has none. */
    public abstract List<BaseNode> getChildNode();
}
