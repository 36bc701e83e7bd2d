// Stand-in for AlbumCameraRecorder's CameraStateManagement (com.zhongjh, not served here; the camera
// is a device): the state of a camera screen, tied to its fragment.
package com.zhongjh.albumcamerarecorder.camera.ui.camera.state;

import com.zhongjh.albumcamerarecorder.camera.ui.camera.BaseCameraFragment;

public class CameraStateManagement {
    protected final BaseCameraFragment<?, ?, ?> baseCameraFragment;

    public CameraStateManagement(BaseCameraFragment<?, ?, ?> baseCameraFragment) {
        this.baseCameraFragment = baseCameraFragment;
    }
}
