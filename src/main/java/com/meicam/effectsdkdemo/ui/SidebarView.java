/*
 * Builds a vertical column of white, centred text items, one for each entry of the
 * beauty_cam_sidebar string array, each padded by 8dp. A click on an item passes the item's
 * position to onItemClick. onItemClick first calls onHideView and then maps that position to one
 * listener method. The mapping depends only on position, so the order of the array decides which
 * callback each item fires.
 */
package com.meicam.effectsdkdemo.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.trimo.R;

/**
 * 预览页右侧的功能栏: 美颜, 滤镜, 美妆, 道具, 背景分割, 调节, 曝光, 变焦, 闪光灯, 切换摄像头.
 * 点任一项先回调 onHideView(收起其它面板), 再回调该项.
 */
public class SidebarView extends LinearLayout {

    /**
     * Receives the sidebar's clicks on the thread that delivers the click; onHideView always
     * arrives before the item's own callback.
     */
    public interface OnSidebarListener {
        void onBarBeauty();

        void onBarExpose();

        void onBarZoom();

        void onBarFilter();

        void onBarAdjust();

        void onBarFlash();

        void onBarSeg();

        void onBarProp();

        void onBarMakeup();

        void onBarSwitch();

        void onHideView();
    }

    /**
     * Null until setOnSidebarListener is called; any click made before then is dropped.
     */
    private OnSidebarListener mListener;

    public SidebarView(Context context) {
        this(context, null);
    }

    public SidebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String[] names = getResources().getStringArray(R.array.beauty_cam_sidebar);
        // Converts 8dp to pixels for the current display density, so 3x density gives 24px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (int i = 0; i < names.length; i++) {
            // Copied into a final local so that each click listener captures its own position
            // rather than the loop variable.
            final int index = i;
            TextView item = new TextView(context);
            item.setText(names[i]);
            item.setTextColor(Color.WHITE);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(index);
                }
            });
            addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnSidebarListener(OnSidebarListener listener) {
        mListener = listener;
    }

    /** 序号与 R.array.beauty_cam_sidebar 的顺序一致 */
    private void onItemClick(int index) {
        // Without a listener a click does nothing at all, not even onHideView.
        if (mListener == null) {
            return;
        }
        mListener.onHideView();
        // For example, tapping the seventh item (index 6) calls onHideView and then onBarExpose.
        switch (index) {
            case 0:
                mListener.onBarBeauty();
                break;
            case 1:
                mListener.onBarFilter();
                break;
            case 2:
                mListener.onBarMakeup();
                break;
            case 3:
                mListener.onBarProp();
                break;
            case 4:
                mListener.onBarSeg();
                break;
            case 5:
                mListener.onBarAdjust();
                break;
            case 6:
                mListener.onBarExpose();
                break;
            case 7:
                mListener.onBarZoom();
                break;
            case 8:
                mListener.onBarFlash();
                break;
            case 9:
                mListener.onBarSwitch();
                break;
            // Items beyond the tenth still respond to clicks, but they trigger only onHideView.
            default:
                break;
        }
    }
}
