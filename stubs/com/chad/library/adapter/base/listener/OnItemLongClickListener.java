// Stand-in for BaseRecyclerViewAdapterHelper 3's OnItemLongClickListener (not served here): told
// when a row of a BaseQuickAdapter is long-pressed; returns whether it used the press.
package com.chad.library.adapter.base.listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemLongClickListener {
    boolean onItemLongClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position);
}
