/*
 * Camera screen built on the album camera recorder library's BaseCameraFragment. setContentView
 * inflates the layout and registers the fragment on the EventBus, and initView looks up the
 * widgets. The getter overrides then hand those widgets, plus three collaborator objects built at
 * construction, to the base class, which drives capture. The album button only posts an
 * OPEN_PHOTO_ALBUM event, and a CLOST_CAMERA event finishes the hosting activity. onDestroy
 * unregisters from the bus.
 */
package com.jallalor.yyhj_lib.fragment.customcamera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.otaliastudios.cameraview.CameraView;
import com.zhongjh.albumcamerarecorder.camera.ui.camera.BaseCameraFragment;
import com.zhongjh.albumcamerarecorder.camera.ui.camera.presenter.BaseCameraPicturePresenter;
import com.zhongjh.albumcamerarecorder.camera.ui.camera.presenter.BaseCameraVideoPresenter;
import com.zhongjh.albumcamerarecorder.camera.ui.camera.state.CameraStateManagement;
import com.zhongjh.albumcamerarecorder.camera.widget.PhotoVideoLayout;
import com.zhongjh.albumcamerarecorder.widget.ImageViewTouch;
import com.zhongjh.albumcamerarecorder.widget.childclickable.ChildClickableRelativeLayout;
import com.zhongjh.albumcamerarecorder.widget.childclickable.IChildClickableLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自定义拍摄界面，继承 BaseCameraFragment<CameraStateManagement, BaseCameraPicturePresenter, BaseCameraVideoPresenter>
 */
public class CustomCameraFragment extends BaseCameraFragment<CameraStateManagement, BaseCameraPicturePresenter, BaseCameraVideoPresenter> {



    /**
     * 主布局
     */
    private ChildClickableRelativeLayout rlMain;
    /**
     * 顶部
     */
    private ConstraintLayout clMenu;

    /**
     * 相机
     */
    private CameraView cameraView;
    /**
     * 缩略图
     */
    private RecyclerView rlPhoto;
    /**
     * These two views are returned together by getMultiplePhotoView.
     */
    private View vLine1;
    private View vLine2;
    /**
     * 拍照和录视频
     */
    private PhotoVideoLayout pvLayout;
    /**
     * 单张缩略图
     */
    private ImageViewTouch imgPhoto;
    /**
     * 关闭按钮
     */
    private ImageView imgClose;
    /**
     * 闪光灯
     */
    private ImageView imgFlash;
    /**
     * 切换摄像头
     */
    private ImageView imgSwitch;
    /**
     * 相册
     */
    private ImageView imgPhotoAlbum;


    /**
     * The presenters and the state manager receive this fragment when it is constructed, before
     * any view exists; the getters return these same instances every time.
     */
    BaseCameraPicturePresenter cameraPicturePresenter = new BaseCameraPicturePresenter(this);
    BaseCameraVideoPresenter cameraVideoPresenter = new BaseCameraVideoPresenter(this);
    CameraStateManagement cameraStateManagement = new CameraStateManagement(this);




    public static CustomCameraFragment newInstance() {
        return new CustomCameraFragment();
    }

    @NonNull
    @Override
    public BaseCameraPicturePresenter getCameraPicturePresenter() {
        return cameraPicturePresenter;
    }


    @NonNull
    @Override
    public CameraStateManagement getCameraStateManagement() {
        return cameraStateManagement;
    }

    @NonNull
    @Override
    public BaseCameraVideoPresenter getCameraVideoPresenter() {
        return cameraVideoPresenter;
    }

    @NonNull
    @Override
    public CameraView getCameraView() {
        // Like the other widget getters, this returns the field set in initView and is null if
        // read before initView has run.
        return cameraView;
    }

    @NonNull
    @Override
    public IChildClickableLayout getChildClickableLayout() {
        return rlMain;
    }


    @Nullable
    @Override
    public View getCloseView() {
        return imgClose;
    }

    @Nullable
    @Override
    public ImageView getFlashView() {
        return imgFlash;
    }

    @Nullable
    @Override
    public View[] getMultiplePhotoView() {
        // A new array is built on each call, holding vLine1 and vLine2 in that order.
        return new View[]{vLine1, vLine2};
    }

    @NonNull
    @Override
    public PhotoVideoLayout getPhotoVideoLayout() {
        return pvLayout;
    }

    @Override
    public RecyclerView getRecyclerViewPhoto() {
        return rlPhoto;
    }

    @NonNull
    @Override
    public ImageViewTouch getSinglePhotoView() {
        return imgPhoto;
    }


    @Nullable
    @Override
    public ImageView getSwitchView() {
        return imgSwitch;
    }

    @Nullable
    @Override
    public View getTopView() {
        return clMenu;
    }

    @Override
    public void initListener() {
        // The base listeners are attached first; only the album button is wired here.
        super.initListener();
        imgPhotoAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is opened here; the code posts OPEN_PHOTO_ALBUM and leaves the handling
                // to whatever subscriber receives it.
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.OPEN_PHOTO_ALBUM));
            }
        });
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Each id must exist in fragment_custom_camera, or the matching field stays null and the
        // getters return null.
        rlMain = view.findViewById(R.id.rlMain);
        clMenu = view.findViewById(R.id.clMenu);
        cameraView = view.findViewById(R.id.cameraView);
        rlPhoto = view.findViewById(R.id.rlPhoto);
        vLine1 = view.findViewById(R.id.vLine1);
        vLine2 =  view.findViewById(R.id.vLine2);
        pvLayout = view.findViewById(R.id.pvlLayout);
        imgPhoto = view.findViewById(R.id.imgPhoto);
        imgClose = view.findViewById(R.id.imgClose);
        imgFlash = view.findViewById(R.id.imgFlash);
        imgSwitch = view.findViewById(R.id.imgSwitch);
        imgPhotoAlbum = view.findViewById(R.id.imgPhotoAlbum);
    }


    @Override
    public void onDestroy() {
        try {
            //解注册EventBus
            EventBusUtils.unregister(this);
            super.onDestroy();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * MAIN delivery means the activity is finished on the UI thread, whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {

        // CLOST_CAMERA is the only code handled; every other code falls to default and is ignored.
        switch (event.getCode()) {

            //关闭拍摄界面
            case EventBusConfig.CLOST_CAMERA:
                // Prefers the activity from the base class's getMainActivity and falls back to the
                // hosting activity when that is null.
                if (getMainActivity() != null) {
                    getMainActivity().finish();
                } else {
                    getActivity().finish();
                }
                break;

            default:
                break;

        }
    }

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {
        // Registration is tied to inflating the view and is undone only in onDestroy.
        EventBusUtils.register(this);
        // attachToRoot is false, so the inflated view is returned unattached and the container is
        // used only for layout parameters.
        return inflater.inflate(R.layout.fragment_custom_camera, container, false);
    }


    @Override
    public void setMenuVisibility(int visibility) {
        super.setMenuVisibility(visibility);
        // The album button follows the same visibility the base class applies to the menu.
        imgPhotoAlbum.setVisibility(visibility);
    }

    /**
     * 禁止用户操作按钮中如闪灯、切换按钮等等
     */
    @Override
    public void setUiEnableFalse() {
        super.setUiEnableFalse();
        // The album button is disabled together with the controls the base class disables.
        imgPhotoAlbum.setEnabled(false);
    }

    /**
     * 用户能操作按钮操作中如闪灯、切换按钮等等
     */
    @Override
    public void setUiEnableTrue() {
        super.setUiEnableTrue();
        // Re-enabled together with the base class's controls, matching setUiEnableFalse.
        imgPhotoAlbum.setEnabled(true);
    }

}
