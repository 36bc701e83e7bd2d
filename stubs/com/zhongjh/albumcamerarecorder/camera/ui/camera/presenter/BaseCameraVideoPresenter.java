// Stand-in for AlbumCameraRecorder's BaseCameraVideoPresenter (com.zhongjh, not served here; the
// camera is a device): the video side of a camera screen, tied to its fragment.
package com.zhongjh.albumcamerarecorder.camera.ui.camera.presenter;

import com.zhongjh.albumcamerarecorder.camera.ui.camera.BaseCameraFragment;

public class BaseCameraVideoPresenter {
    protected final BaseCameraFragment<?, ?, ?> baseCameraFragment;

    public BaseCameraVideoPresenter(BaseCameraFragment<?, ?, ?> baseCameraFragment) {
        this.baseCameraFragment = baseCameraFragment;
    }
}
