/*
 * Builds and shows the floating live activity window when run. It inflates the banner layout,
 * loads the icon of the static CommonService.liveActivity and makes the image tappable through
 * LiveWindowClickListener. The new EasyWindow is stored in commonService.liveActivityWindow.
 * CommonService.liveWindowShown is reset by LiveWindowLifecycleListener when the window is
 * cancelled, and here when setup fails.
 */
package com.jallalor.trimo.service;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.window.EasyWindow;
import com.hjq.window.draggable.MovingDraggable;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;

public class LiveWindowTask implements Runnable {
    public final CommonService commonService;
    public final Activity activity;

    public LiveWindowTask(CommonService commonService, Activity activity) {
        this.commonService = commonService;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            View liveView = LayoutInflater.from(activity).inflate(R.layout.layout_live_easy_window, null);
            ImageView photo = liveView.findViewById(R.id.iv_live);

                // The image's top margin is set to the status bar height, which pushes it below
                // the bar.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) photo.getLayoutParams();
                layoutParams.topMargin = ImmersionBar.getStatusBarHeight(activity);
                photo.setLayoutParams(layoutParams);

            GlideImageLoad.loadFitCenterImage(activity, CommonService.liveActivity.getIcon(), photo, R.color.transparent);

            photo.setOnClickListener(new LiveWindowClickListener(this));
            commonService.liveActivityWindow = EasyWindow.with(activity);
            // Pins the draggable window to the top right, 16 dp from the edge. The vertical offset
            // subtracts the status bar height that the image margin adds, so the image's top ends
            // up 112 dp down. For example, at 2x density with a 24 px bar, 224 - 24 + 24 = 224 px.
            commonService.liveActivityWindow.setGravity(Gravity.RIGHT | Gravity.TOP)
                    .setContentView(liveView)
                    .setDraggable(new MovingDraggable())
                    .setXOffset(DensityUtil.dp2px(activity,16))
                    .setYOffset(DensityUtil.dp2px(activity, 112)- ImmersionBar.getStatusBarHeight(activity))
                    .setAnimStyle(R.style.IOSAnimStyle)
                    .setOnWindowLifecycle(new LiveWindowLifecycleListener(this))
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
            // Any setup failure, such as reading a null liveActivity, sets liveWindowShown back to
            // false, so the flag is not left set without a window.
            CommonService.liveWindowShown = false;
        }
    }
}
