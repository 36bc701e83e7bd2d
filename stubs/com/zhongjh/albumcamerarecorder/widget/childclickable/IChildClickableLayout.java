// Stand-in for AlbumCameraRecorder's IChildClickableLayout (com.zhongjh, not served here): a layout
// whose children can be made untouchable while the camera is busy.
package com.zhongjh.albumcamerarecorder.widget.childclickable;

public interface IChildClickableLayout {
    void setChildClickable(boolean clickable);
}
