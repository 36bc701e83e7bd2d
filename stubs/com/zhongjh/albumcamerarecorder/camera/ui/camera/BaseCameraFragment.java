// Stand-in for AlbumCameraRecorder's BaseCameraFragment (com.zhongjh, not served here; the camera
// is a device, so capturing is not rebuilt): the camera screen a subclass lays out. It inflates
// the subclass's layout, binds its views, closes the screen from the close view, shows or hides
// the top menu and locks the controls.
package com.zhongjh.albumcamerarecorder.camera.ui.camera;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zhongjh.albumcamerarecorder.camera.ui.camera.presenter.BaseCameraPicturePresenter;
import com.zhongjh.albumcamerarecorder.camera.ui.camera.presenter.BaseCameraVideoPresenter;
import com.zhongjh.albumcamerarecorder.camera.ui.camera.state.CameraStateManagement;
import com.zhongjh.albumcamerarecorder.camera.widget.PhotoVideoLayout;
import com.zhongjh.albumcamerarecorder.widget.ImageViewTouch;
import com.zhongjh.albumcamerarecorder.widget.childclickable.IChildClickableLayout;

public abstract class BaseCameraFragment<S extends CameraStateManagement, P extends BaseCameraPicturePresenter,
        V extends BaseCameraVideoPresenter> extends Fragment {

    public abstract View setContentView(LayoutInflater inflater, ViewGroup container);

    public abstract void initView(View view, Bundle savedInstanceState);

    public abstract P getCameraPicturePresenter();

    public abstract S getCameraStateManagement();

    public abstract V getCameraVideoPresenter();

    /** The camera preview view (a CameraView in the app's layout). */
    public abstract View getCameraView();

    public abstract IChildClickableLayout getChildClickableLayout();

    public abstract View getCloseView();

    public abstract ImageView getFlashView();

    public abstract View[] getMultiplePhotoView();

    public abstract PhotoVideoLayout getPhotoVideoLayout();

    public abstract RecyclerView getRecyclerViewPhoto();

    public abstract ImageViewTouch getSinglePhotoView();

    public abstract ImageView getSwitchView();

    public abstract View getTopView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setContentView(inflater, container);
        initView(view, savedInstanceState);
        initListener();
        return view;
    }

    public void initListener() {
        View close = getCloseView();
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = getMainActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }
    }

    public Activity getMainActivity() {
        return getActivity();
    }

    /** Shows or hides the top menu (View.VISIBLE, INVISIBLE or GONE). */
    public void setMenuVisibility(int visibility) {
        View top = getTopView();
        if (top != null) {
            top.setVisibility(visibility);
        }
    }

    public void setUiEnableFalse() {
        setControlsEnabled(false);
    }

    public void setUiEnableTrue() {
        setControlsEnabled(true);
    }

    private void setControlsEnabled(boolean enabled) {
        IChildClickableLayout layout = getChildClickableLayout();
        if (layout != null) {
            layout.setChildClickable(enabled);
        }
        for (View view : new View[]{getCloseView(), getFlashView(), getSwitchView()}) {
            if (view != null) {
                view.setEnabled(enabled);
            }
        }
    }
}
