/*
 * Holds the buttons for rows of one view type, in the order added, together with the context they
 * were built with; a SwipeMenuCreator fills it through addMenuItem.
 */
package com.jallalor.yyhj_lib.widget.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons revealed by swiping a list row of a given view type.
 */
public class SwipeMenu {

    private final Context context;
    private final List<SwipeMenuItem> items = new ArrayList<>();
    private final int viewType;

    public SwipeMenu(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    public Context getContext() {
        return context;
    }

    public int getViewType() {
        return viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        // Returns the live list rather than a copy, so changes made through it change the menu.
        return items;
    }
}
