/*
 * Produces SwipeMenuCreator callbacks that fill a swipe menu with fixed-width items, either icons
 * or titles, each paired by index with an entry of the backgrounds array. Every factory captures
 * its arguments in an anonymous creator, and the items are built only when create is called with a
 * menu. Widths are given in dp and converted to pixels with the current display density. Where no
 * width or size is passed, items default to 60 dp wide with a title size of 14. Two variants
 * choose items by menu.getViewType(), so rows of different view types can get different menus.
 */
package com.jallalor.yyhj_lib.util;

import android.content.Context;
import android.util.TypedValue;

import com.jallalor.yyhj_lib.widget.swipemenulistview.SwipeMenu;
import com.jallalor.yyhj_lib.widget.swipemenulistview.SwipeMenuCreator;
import com.jallalor.yyhj_lib.widget.swipemenulistview.SwipeMenuItem;

public class SwipeMenuCreatorUtile {
    /**
     * Public entry to dp2px, used by every creator below for item widths.
     */
    public static int dpToPixels(Context context, int dp) {
        return dp2px(context, dp);
    }

    private static int dp2px(Context context, int dp) {
        // applyDimension multiplies by the display density, and the cast truncates the result. For
        // example, 60 dp at density 2.75 gives 165 px, and 45 dp at 1.5 gives 67 px (67.5
        // truncated).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }


    /**
     * Builds icon-only items, one per icon, each 60 dp wide. backgrounds must hold at least as
     * many entries as icons, or create throws ArrayIndexOutOfBoundsException.
     */
    public static SwipeMenuCreator swipeMenu(final Context context, final int[] backgrounds, final int[] icons) {
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override public void create(SwipeMenu menu) {
                for (int i = 0; i < icons.length; i++) {
                    SwipeMenuItem editItem = new SwipeMenuItem(context);
                    editItem.setBackground(backgrounds[i]);
                    editItem.setWidth(dpToPixels(context, 60));
                    editItem.setIcon(icons[i]);
                    menu.addMenuItem(editItem);
                }
            }
        };
        return swipeMenuCreator;
    }

    /**
     * Same as the icon menu above, but with a width in dp chosen by the caller.
     */
    public static SwipeMenuCreator swipeMenu(final Context context, final int[] backgrounds, final int[] icons, final int width) {
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override public void create(SwipeMenu menu) {
                for (int i = 0; i < icons.length; i++) {
                    SwipeMenuItem editItem = new SwipeMenuItem(context);
                    editItem.setBackground(backgrounds[i]);
                    editItem.setWidth(dpToPixels(context, width));
                    editItem.setIcon(icons[i]);
                    menu.addMenuItem(editItem);
                }
            }
        };
        return swipeMenuCreator;
    }

    /**
     * Chooses items by view type. Type 0 gets one titled item per title, type 1 gets only the
     * first title and background, and any other type gets an empty menu.
     */
    public static SwipeMenuCreator swipeDifferentStringMenu(final Context context, final int[] backgrounds, final int[] titles, final int titleColor, final int width, final int titleSize) {
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override public void create(SwipeMenu menu) {
                switch (menu.getViewType()) {
                    case 0:
                        for (int i = 0; i < titles.length; i++) {
                            SwipeMenuItem editItem = new SwipeMenuItem(context);
                            editItem.setBackground(backgrounds[i]);
                            // titleColor is a color resource id, resolved to a color value each
                            // time create runs.
                            editItem.setTitleColor(context.getResources().getColor(titleColor));
                            editItem.setWidth(dpToPixels(context, width));
                            editItem.setTitleSize(titleSize);
                            editItem.setTitle(titles[i]);
                            menu.addMenuItem(editItem);
                        }
                        break;
                    case 1:
                        SwipeMenuItem editItem = new SwipeMenuItem(context);
                        editItem.setBackground(backgrounds[0]);
                        editItem.setTitleColor(context.getResources().getColor(titleColor));
                        editItem.setWidth(dpToPixels(context, width));
                        editItem.setTitleSize(titleSize);
                        editItem.setTitle(titles[0]);
                        menu.addMenuItem(editItem);
                        break;
                }
            }
        };
        return swipeMenuCreator;
    }

    /**
     * Only view type 1 gets an item, built from the first title and background. Every other type,
     * including 0, gets no items.
     */
    public static SwipeMenuCreator swipeDifferentStringMenu2(final Context context, final int[] backgrounds, final int[] titles, final int titleColor, final int width, final int titleSize) {
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override public void create(SwipeMenu menu) {
                switch (menu.getViewType()) {
                    case 1:
                        SwipeMenuItem editItem = new SwipeMenuItem(context);
                        editItem.setBackground(backgrounds[0]);
                        editItem.setTitleColor(context.getResources().getColor(titleColor));
                        editItem.setWidth(dpToPixels(context, width));
                        editItem.setTitleSize(titleSize);
                        editItem.setTitle(titles[0]);
                        menu.addMenuItem(editItem);
                        break;
                }
            }
        };
        return swipeMenuCreator;
    }

    /**
     * Builds title items at the defaults of 60 dp width and title size 14. backgrounds needs at
     * least as many entries as titles.
     */
    public static SwipeMenuCreator swipeStringMenu(final Context context, final int[] backgrounds, final int[] titles, final int titleColor) {
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override public void create(SwipeMenu menu) {
                for (int i = 0; i < titles.length; i++) {
                    SwipeMenuItem editItem = new SwipeMenuItem(context);
                    editItem.setBackground(backgrounds[i]);
                    editItem.setTitleColor(context.getResources().getColor(titleColor));
                    editItem.setWidth(dpToPixels(context, 60));
                    editItem.setTitleSize(14);
                    editItem.setTitle(titles[i]);
                    menu.addMenuItem(editItem);
                }
            }
        };
        return swipeMenuCreator;
    }

    /**
     * Same as the titled menu above, but the caller supplies the width in dp and the title size.
     */
    public static SwipeMenuCreator swipeStringMenu(final Context context, final int[] backgrounds, final int[] titles, final int titleColor, final int width, final int titleSize) {
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override public void create(SwipeMenu menu) {
                for (int i = 0; i < titles.length; i++) {
                    SwipeMenuItem editItem = new SwipeMenuItem(context);
                    editItem.setBackground(backgrounds[i]);
                    editItem.setTitleColor(context.getResources().getColor(titleColor));
                    editItem.setWidth(dpToPixels(context, width));
                    editItem.setTitleSize(titleSize);
                    editItem.setTitle(titles[i]);
                    menu.addMenuItem(editItem);
                }
            }
        };
        return swipeMenuCreator;
    }
}
