/*
 * Swipe-to-refresh container whose progress spinner takes the library's swipe_load color, set by
 * the two-argument constructor that both constructors reach.
 */
package com.jallalor.yyhj_lib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jallalor.yyhj_lib.R;

public class WkSwipeRefreshLayout extends SwipeRefreshLayout {
    public WkSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public WkSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.swipe_load);//加载
    }
}
