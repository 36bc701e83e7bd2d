// Stand-in for RongCloud RTCLib's RCRTCVideoView (cn.rongcloud.rtc.api.stream): the view a video
// stream is drawn into; here a plain black view.
package cn.rongcloud.rtc.api.stream;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class RCRTCVideoView extends FrameLayout {

    public RCRTCVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }
}
