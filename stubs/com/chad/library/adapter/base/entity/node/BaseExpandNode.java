// Stand-in for BaseRecyclerViewAdapterHelper 3's BaseExpandNode (not served here): a tree node
// that can be folded. Nothing in the app folds one, so here it always shows its children, like a
// BaseNode.
package com.chad.library.adapter.base.entity.node;

public abstract class BaseExpandNode extends BaseNode {
}
