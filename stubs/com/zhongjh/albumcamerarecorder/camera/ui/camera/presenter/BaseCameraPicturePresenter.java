// Stand-in for AlbumCameraRecorder's BaseCameraPicturePresenter (com.zhongjh, not served here; the
// camera is a device): the photo side of a camera screen, tied to its fragment.
package com.zhongjh.albumcamerarecorder.camera.ui.camera.presenter;

import com.zhongjh.albumcamerarecorder.camera.ui.camera.BaseCameraFragment;

public class BaseCameraPicturePresenter {
    protected final BaseCameraFragment<?, ?, ?> baseCameraFragment;

    public BaseCameraPicturePresenter(BaseCameraFragment<?, ?, ?> baseCameraFragment) {
        this.baseCameraFragment = baseCameraFragment;
    }
}
