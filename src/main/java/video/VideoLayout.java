package video;

import android.view.Gravity;
import android.widget.FrameLayout;

import java.util.List;

import cn.rongcloud.rtc.api.stream.RCRTCVideoView;

/**
 * Lays the live room's video views out in its container: the first view fills it, each further
 * view floats as a small window down the right edge (a quarter of the container's width and
 * height each).
 */
public class VideoLayout {

    private final FrameLayout container;
    private final int width;
    private final int height;

    public VideoLayout(FrameLayout container, int width, int height) {
        this.container = container;
        this.width = width;
        this.height = height;
    }

    /** Replaces the views shown by the given ones, in their order. */
    public void setVideoViews(List<RCRTCVideoView> views) {
        container.removeAllViews();
        int smallWidth = width / 4;
        int smallHeight = height / 4;
        for (int i = 0; i < views.size(); i++) {
            FrameLayout.LayoutParams params;
            if (i == 0) {
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            } else {
                params = new FrameLayout.LayoutParams(smallWidth, smallHeight, Gravity.END | Gravity.TOP);
                params.topMargin = (i - 1) * smallHeight;
            }
            container.addView(views.get(i), params);
        }
    }
}
