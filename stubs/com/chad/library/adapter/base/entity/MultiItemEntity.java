// Stand-in for BaseRecyclerViewAdapterHelper 3's MultiItemEntity (not served here): an item that
// says which row layout (type) shows it.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
