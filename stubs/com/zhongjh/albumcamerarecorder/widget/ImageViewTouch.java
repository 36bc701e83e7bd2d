// Stand-in for AlbumCameraRecorder's ImageViewTouch (com.zhongjh, not served here): the view that
// shows the photo just taken (pinch zoom is not rebuilt).
package com.zhongjh.albumcamerarecorder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTouch extends ImageView {
    public ImageViewTouch(Context context) {
        super(context);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
