/*
 * Handles a tap on one tab: the last tab opens the update prompt, a tap on another tab switches to
 * it, and a repeat tap on the current tab cycles its price sort.
 */
package com.jallalor.trimo.dialog;

import android.view.View;
import android.widget.ImageView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.fragment.RecyclerFragment;

public class TabClickListener implements View.OnClickListener {
    private final int position;

    private final ImageView iconView;

    final TabAdapter adapter;
    public TabClickListener(TabAdapter adapter,int index,ImageView iconView) {
        this.adapter =adapter;
        this.position = index;
        this.iconView = iconView;
    }

    @Override
    public void onClick(View v) {
        // The last title is the update tab, which has no page.
        if (position == adapter.dialog.titles.size()-1) {
            adapter.dialog.showUpdatePrompt();
            return;
        }
        adapter.dialog.viewPager.setCurrentItem(position);
        // A first tap only switches pages and resets the sort cycle to 1, so sorting starts on the
        // next tap.
        if (adapter.dialog.selectedIndex != position) {
            adapter.dialog.selectedIndex = position;
            adapter.dialog.sortState = 1;
            return;
        }
        RecyclerFragment fragment = (RecyclerFragment) adapter.dialog.fragments.get(adapter.dialog.selectedIndex);
        if (fragment==null){
            return;
        }
        if (!adapter.dialog.isAdded()){
            return;
        }

        // A selectedIndex equal to titles.size() - 2 is the knapsack tab, for example index 3 of 5
        // with three categories; it is refreshed with no sort and its icon is left unchanged.
        if ((adapter.dialog.titles.size()==adapter.dialog.selectedIndex+2)) {
            fragment.refreshWithSort("", "");
            return;
        }
        // Repeat taps cycle through the states: 1 sorts by price ascending with the up icon, 2 by
        // price descending with the down icon, and 0 clears the sort field with the default icon
        // before returning to 1.
        if (adapter.dialog.sortState == 1) {
            iconView.setImageResource(R.mipmap.icon_gift_list_sort_up);
            adapter.dialog.sortState = 2;
            fragment.refreshWithSort("price", "asc");
        } else if (adapter.dialog.sortState == 2) {
            iconView.setImageResource(R.mipmap.icon_gift_list_sort_down);
            adapter.dialog.sortState = 0;
            fragment.refreshWithSort("price", "desc");
        } else{
            iconView.setImageResource(R.mipmap.icon_gift_list_sort_default);
            adapter.dialog.sortState = 1;
            fragment.refreshWithSort("", "asc");
        }

    }
}
