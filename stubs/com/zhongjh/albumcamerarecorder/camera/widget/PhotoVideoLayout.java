// Stand-in for AlbumCameraRecorder's PhotoVideoLayout (com.zhongjh, not served here): the bar
// holding the shutter button of the camera screen.
package com.zhongjh.albumcamerarecorder.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PhotoVideoLayout extends FrameLayout {
    public PhotoVideoLayout(Context context) {
        super(context);
    }

    public PhotoVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
