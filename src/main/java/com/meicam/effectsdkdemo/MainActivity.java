/*
 * Runs a camera preview screen with live beauty, makeup, filter, prop, zoom and exposure effects,
 * and saves the current beauty settings for the signed-in user. onCreate initialises the effect
 * SDK, creates the MainController, looks up the views, loads the detection models and then wires
 * the listeners, and later steps rely on objects made by earlier ones. Each settings panel is
 * shown in one shared AlertDialog through MainController.showCaptureDialogView, together with
 * mStartLayout. Cancelling that dialog hands control back to the controller to close the panel.
 * The save button reads the controller's effect lists and NveBeauty values into a per-user entry
 * in a JSON-stored list.
 */
package com.meicam.effectsdkdemo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.meicam.effectsdkdemo.camera.RenderCameraUtil;
import com.meicam.effectsdkdemo.controller.MainController;
import com.meicam.effectsdkdemo.interfaces.RenderListener;
import com.meicam.effectsdkdemo.ui.SidebarView;
import com.meicam.effectsdkdemo.view.RecordView;
import com.veltatix.libmakeup.view.MakeUpView;
import com.veltatix.libmsbeauty.view.MsBeautyView;
import com.veltatix.nveffectkit.NveEffectKit;
import com.veltatix.nveffectkit.beauty.NveBeauty;
import com.veltatix.nveffectkit.beauty.NveBeautyBlurTypeEnum;
import com.veltatix.nveffectkit.beauty.NveBeautyWhiteningTypeEnum;
import com.veltatix.nveffectkit.constants.NveDetectionModelType;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.BaseFxInfo;
import com.jallalor.yyhj_lib.model.IFxInfo;
import com.jallalor.yyhj_lib.model.UserBeautyConfBean;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.widget.WKToast;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Nullable;
import com.veltatix.libmakeup.MakeupHelper;

/**
 * Holds the GL preview, the controller and the cached panel views as fields, so the listeners set
 * in addViewListener and the lifecycle callbacks all work on the same instances.
 */
public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";

    /**
     * One dialog is reused for every panel; it is created in initView before any listener can show
     * it.
     */
    private AlertDialog mCaptureDialog;
    private GLSurfaceView mGlView;
    private MainController mMainController;
    private SidebarView mMainSidebar;
    /**
     * Created in initEffectModel after the models are loaded, passed to the controller, and
     * resumed in onResume only when non-null.
     */
    private MakeupHelper mMakeupHelper;
    private NveEffectKit mNvEffectKit;
    private RecordView mRecordView;
    /**
     * Created in addViewListener; onPause, onResume and onDestroy call it directly, so it exists
     * only once onCreate has finished.
     */
    private RenderCameraUtil mRenderCameraUtil;
    /**
     * Passed to every show and close call for the capture dialog, so the controller can adjust the
     * layout while a panel is open.
     */
    private RelativeLayout mStartLayout;
    /**
     * Built on first use by either makeup button and then reused, so its makeup listener is
     * attached only once.
     */
    private MakeUpView makeUpView;
    /**
     * Created eagerly in initView; the null checks in the beauty handlers rebuild it only if it is
     * missing.
     */
    private MsBeautyView msBeautyView;
    /**
     * Supplies the user id string, which is converted to an integer to key the saved beauty
     * configuration.
     */
    private SharedManager sharedManager;
    private TextView tv_beauty;
    private TextView tv_compare;

    /**
     * Must run after initView, because it dereferences tv_beauty, tv_compare, mMainSidebar and
     * mRecordView, which are looked up there.
     */
    private void addViewListener() {
        // Both render callbacks are empty, so frame and surface events are not handled in this
        // class.
        mRenderCameraUtil = new RenderCameraUtil(this, mGlView, new RenderListener() {
            @Override
            public void onDrawFrame() {

            }

            @Override
            public void onSurfaceChanged() {

            }
        });
        tv_beauty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (msBeautyView == null) {
                    msBeautyView = mMainController.initBeautyView(MainActivity.this);
                }
                mMainController.showCaptureDialogView(mCaptureDialog, msBeautyView, mStartLayout);
            }
        });
        // Press-and-hold comparison: a touch down turns the beauty effect off and release turns it
        // back on, so the unprocessed frame shows only while the finger is down.
        tv_compare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (mMainController != null) {
                            mMainController.closeBeautyEffect();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    // Cancel is treated like release so the effect is restored if the gesture is
                    // taken away from the view.
                    case MotionEvent.ACTION_CANCEL:
                        if (mMainController != null) {
                            mMainController.openBeautyEffect();
                        }
                        break;
                }
                // Returning true consumes the gesture; without consuming ACTION_DOWN, Android
                // would not deliver the later UP or CANCEL events to this listener.
                return true;
            }
        });
        findViewById(R.id.tv_bar_makeup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the record view before opening the makeup panel so the two do not show at
                // the same time.
                if (mRecordView != null && mRecordView.getVisibility() == View.VISIBLE){
                    mRecordView.setVisibility(View.GONE);
                }
                if (makeUpView == null) {
                    makeUpView = mMainController.initMakeupView(MainActivity.this);
                    // When the makeup view reports the pair (0, 0), the beauty view is told that
                    // makeup was cleared; other pairs are ignored here.
                    makeUpView.setMakeupListener(new MakeUpView.OnMakeupListener() {
                        @Override
                        public void onMakeup(int first, int second) {
                            if (first == 0 && second == 0 && msBeautyView !=null){
                                msBeautyView.onMakeupCleared();
                            }
                        }
                    });
                }
                mMainController.showCaptureDialogView(mCaptureDialog, makeUpView, mStartLayout);
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存美颜
                if (mMainController == null) {
                    return;
                }
                // Every value saved below comes from the controller: the effect lists through its
                // getters, and the blur, whitening and intensity values through this NveBeauty
                // instance.
                NveBeauty beautyController = mMainController.getBeautyController();
                //美颜滤镜
                List<IFxInfo> beautyList = mMainController.getBeautyList();
                List<BaseFxInfo> filterInfoList = new ArrayList<>();
                // Each entry is cast to BaseFxInfo, so an IFxInfo of any other class would throw
                // ClassCastException and abort the save.
                for (IFxInfo iFxInfo : beautyList) {
                    BaseFxInfo filterInfo = (BaseFxInfo) iFxInfo;
                    filterInfoList.add(filterInfo);
                    L.e("baseFxInfo1", filterInfo.toString());
                }
                //磨皮美白
                List<IFxInfo> buffingSkinList = mMainController.getBuffingSkinList();
                List<BaseFxInfo> buffingSkinInfoList = new ArrayList<>();
                for (IFxInfo iFxInfo : buffingSkinList) {
                    BaseFxInfo buffingSkinInfo = (BaseFxInfo) iFxInfo;
                    buffingSkinInfoList.add(buffingSkinInfo);
                    L.e("baseFxInfo2", buffingSkinInfo.toString());
                }
                //美型
                List<IFxInfo> shapeDataList = mMainController.getShapeDataList();
                List<BaseFxInfo> shapeInfoList = new ArrayList<>();
                for (IFxInfo iFxInfo : shapeDataList) {
                    BaseFxInfo shapeInfo = (BaseFxInfo) iFxInfo;
                    shapeInfoList.add(shapeInfo);
                    L.e("baseFxInfo3", shapeInfo.toString());
                }
                //微调
                List<IFxInfo> microModifyBeauty = mMainController.getSmallShapeDataList();
                List<BaseFxInfo> microModifyBeautyList = new ArrayList<>();
                for (IFxInfo iFxInfo : microModifyBeauty) {
                    BaseFxInfo microModifyBeautyInfo = (BaseFxInfo) iFxInfo;
                    microModifyBeautyList.add(microModifyBeautyInfo);
                    L.e("baseFxInfo4", microModifyBeautyInfo.toString());
                }
                //美颜类
                UserBeautyConfBean conf = SaveJsonUtil.getUserBeautyConfByUserid(MainActivity.this, TypeConversionUtil.stringToInteger(sharedManager.getUser_Id()));
                // hasEd says whether a config for this user is already stored. That picks between
                // updating the entry in the stored list and appending a new one. For example, the
                // first save for a user finds no config and appends; later saves update the
                // matching entry.
                boolean hasEd = true;
                if (conf == null) {
                    hasEd = false;
                    conf = new UserBeautyConfBean();
                }
                // The whole stored list is loaded because the list, not the single entry, is
                // written back; a null result is treated as an empty list.
                List<UserBeautyConfBean> confList = SaveJsonUtil.getUserBeautyConfList(MainActivity.this);
                if (confList == null) {
                    confList = new ArrayList<>();
                }
                if (hasEd) {
                    // Entries are matched by integer user id, and the break stops after the first
                    // match, so only one entry is updated.
                    for (UserBeautyConfBean bean : confList) {
                        if (bean.getUserid() == conf.getUserid()) {
                            bean.setOpenBeauty(mMainController.isOpenBeauty());
                            bean.setBeautyList(filterInfoList);
                            bean.setBuffingSkinList(buffingSkinInfoList);
                            //模糊类型(磨皮)
                            if (beautyController.getBlurType() == NveBeautyBlurTypeEnum.BuffingSkin) {
                                // Blur types are stored as 0 to 3 in enum order; a blur type
                                // outside these four leaves the entry's stored value unchanged.
                                bean.setBlurType(0);
                            } else if (beautyController.getBlurType() == NveBeautyBlurTypeEnum.AdvancedBuffingSkin1) {
                                bean.setBlurType(1);
                            } else if (beautyController.getBlurType() == NveBeautyBlurTypeEnum.AdvancedBuffingSkin2) {
                                bean.setBlurType(2);
                            } else if (beautyController.getBlurType() == NveBeautyBlurTypeEnum.AdvancedBuffingSkin3) {
                                bean.setBlurType(3);
                            }
                            //模糊强度(磨皮)
                            bean.setBlurIntensity(beautyController.getBlurIntensity());
                            //美白类型
                            if (beautyController.getWhiteningType() == NveBeautyWhiteningTypeEnum.WhiteningA) {
                                // Whitening A is stored as 0 and B as 1; any other type leaves the
                                // previous value.
                                bean.setWhiteningType(0);
                            } else if (beautyController.getWhiteningType() == NveBeautyWhiteningTypeEnum.WhiteningB) {
                                bean.setWhiteningType(1);
                            }
                            //美白强度
                            bean.setWhiteningIntensity(beautyController.getWhiteningIntensity());
                            //匹配淡化半径
                            bean.setMatteFillRadius(beautyController.getMatteFillRadius());
                            //匹配淡化程度
                            bean.setMatteIntensity(beautyController.getMatteIntensity());
                            //红润
                            bean.setReddeningIntensity(beautyController.getReddeningIntensity());
                            //清晰度
                            bean.setDefinitionIntensity(beautyController.getDefinitionIntensity());
                            //锐度
                            bean.setSharpnessIntensity(beautyController.getSharpnessIntensity());
                            //美型
                            bean.setOpenShape(mMainController.isOpenShape());
                            // The shape and micro-shape lists are stored together with their
                            // on/off flags read from the controller.
                            bean.setShapeDataList(shapeInfoList);
                            //微整形
                            bean.setOpenMicroShape(mMainController.isOpenMicroShape());
                            bean.setSmallShapeDataList(microModifyBeautyList);
                            break;
                        }
                    }
                } else {
                    // A new entry gets the same fields as the update branch, plus the user id, and
                    // is appended to the list before saving.
                    conf.setUserid(TypeConversionUtil.stringToInteger(sharedManager.getUser_Id()));
                    conf.setOpenBeauty(mMainController.isOpenBeauty());
                    conf.setBeautyList(filterInfoList);
                    conf.setBuffingSkinList(buffingSkinInfoList);
                    //模糊类型(磨皮)
                    if (beautyController.getBlurType() == NveBeautyBlurTypeEnum.BuffingSkin) {
                        conf.setBlurType(0);
                    } else if (beautyController.getBlurType() == NveBeautyBlurTypeEnum.AdvancedBuffingSkin1) {
                        conf.setBlurType(1);
                    } else if (beautyController.getBlurType() == NveBeautyBlurTypeEnum.AdvancedBuffingSkin2) {
                        conf.setBlurType(2);
                    } else if (beautyController.getBlurType() == NveBeautyBlurTypeEnum.AdvancedBuffingSkin3) {
                        conf.setBlurType(3);
                    }
                    //模糊强度(磨皮)
                    conf.setBlurIntensity(beautyController.getBlurIntensity());
                    //美白类型
                    if (beautyController.getWhiteningType() == NveBeautyWhiteningTypeEnum.WhiteningA) {
                        conf.setWhiteningType(0);
                    } else if (beautyController.getWhiteningType() == NveBeautyWhiteningTypeEnum.WhiteningB) {
                        conf.setWhiteningType(1);
                    }
                    //美白强度
                    conf.setWhiteningIntensity(beautyController.getWhiteningIntensity());
                    //匹配淡化半径
                    conf.setMatteFillRadius(beautyController.getMatteFillRadius());
                    //匹配淡化程度
                    conf.setMatteIntensity(beautyController.getMatteIntensity());
                    //红润
                    conf.setReddeningIntensity(beautyController.getReddeningIntensity());
                    //清晰度
                    conf.setDefinitionIntensity(beautyController.getDefinitionIntensity());
                    //锐度
                    conf.setSharpnessIntensity(beautyController.getSharpnessIntensity());
                    //美型
                    conf.setOpenShape(mMainController.isOpenShape());
                    conf.setShapeDataList(shapeInfoList);
                    //微整形
                    conf.setOpenMicroShape(mMainController.isOpenMicroShape());
                    conf.setSmallShapeDataList(microModifyBeautyList);
                    confList.add(conf);
                }
                // Writes back the full list, including other users' entries, and then shows the
                // success toast.
                SaveJsonUtil.setUserBeautyConfList(MainActivity.this, confList);
                WKToast.show(getString(R.string.save_meiyan_success));
            }
        });
        // The sidebar actions mirror the top-bar buttons and open panels in the same shared
        // dialog.
        mMainSidebar.setOnSidebarListener(new SidebarView.OnSidebarListener() {
            @Override
            public void onBarBeauty() {
                if (msBeautyView == null) {
                    msBeautyView = mMainController.initBeautyView(MainActivity.this);
                }
                mMainController.showCaptureDialogView(mCaptureDialog, msBeautyView, mStartLayout);
            }

            @Override
            public void onBarExpose() {
                // The camera helper is asked about support first; if the feature is unsupported, a
                // toast is shown and no panel opens.
                if (!mRenderCameraUtil.isSupportExpose()) {
                    WKToast.show(getString(R.string.exposure_is_not_supported));
                    return;
                }
                // A new zoom/exposure view is built on each tap and is not cached; this handler
                // passes 18 and the zoom handler passes 17 to the same builder.
                mMainController.showCaptureDialogView(mCaptureDialog, mMainController.initZoomExposeView(MainActivity.this, 18, mRenderCameraUtil), mStartLayout);
            }

            @Override
            public void onBarZoom() {
                if (!mRenderCameraUtil.isSupportZoom()) {
                    WKToast.show(getString(R.string.zoom_is_not_supported));
                    return;
                }
                mMainController.showCaptureDialogView(mCaptureDialog, mMainController.initZoomExposeView(MainActivity.this, 17, mRenderCameraUtil), mStartLayout);
            }

            @Override
            public void onBarFilter() {
                // The filter and prop panels are likewise rebuilt on every tap, unlike the cached
                // beauty and makeup views.
                mMainController.showCaptureDialogView(mCaptureDialog, mMainController.initFilterView(MainActivity.this), mStartLayout);
            }

            @Override
            public void onBarAdjust() {

            }

            @Override
            public void onBarFlash() {
                if (mRenderCameraUtil != null) {
                    mRenderCameraUtil.switchFlash();
                }
            }

            @Override
            public void onBarSeg() {
            }

            @Override
            public void onBarProp() {
                mMainController.showCaptureDialogView(mCaptureDialog, mMainController.initPropView(MainActivity.this), mStartLayout);
            }

            // Same lazy makeup view set-up as the top-bar makeup button, so both paths share the
            // same cached view and listener.
            @Override
            public void onBarMakeup() {
                if (makeUpView == null) {
                    makeUpView = mMainController.initMakeupView(MainActivity.this);
                    makeUpView.setMakeupListener(new MakeUpView.OnMakeupListener() {
                        @Override
                        public void onMakeup(int first, int second) {
                            if (first == 0 && second == 0 && msBeautyView !=null){
                                msBeautyView.onMakeupCleared();
                            }
                        }
                    });
                }
                mMainController.showCaptureDialogView(mCaptureDialog, makeUpView, mStartLayout);
            }

            @Override
            public void onBarSwitch() {
                if (mRenderCameraUtil != null) {
                    mRenderCameraUtil.switchCamera();
                }
            }

            // Called when the sidebar asks for views to hide; only the record view is hidden, and
            // only when it is visible.
            @Override
            public void onHideView() {
                if (mRecordView != null && mRecordView.getVisibility() == View.VISIBLE){
                    mRecordView.setVisibility(View.GONE);
                }
            }
        });
        // The record type argument is ignored; start and stop go straight to the camera helper and
        // do nothing if it has not been created.
        mRecordView.setOnRecordListener(new RecordView.OnRecordListener() {
            @Override
            public void onStartRecord(int recordType) {
                if (mRenderCameraUtil == null) {
                    return;
                }
                mRenderCameraUtil.startRecordVideo();
            }

            @Override
            public void onStopRecord(int recordType) {
                if (mRenderCameraUtil == null) {
                    return;
                }
                mRenderCameraUtil.stopRecordVideo();
            }
        });
    }

    /**
     * Requires mMainController to exist already, since it builds the beauty view at the end and
     * the dialog's cancel listener calls the controller.
     */
    private void initView() {
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The cast assumes the back button's parent is a RelativeLayout; the top margin equals the
        // status bar height so the button sits below the status bar in immersive mode.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_back.getLayoutParams();
        layoutParams.topMargin = ImmersionBar.getStatusBarHeight(this);
        mGlView = findViewById(R.id.GLView);
        mStartLayout = findViewById(R.id.start_layout);
        mRecordView = findViewById(R.id.record_view);
        mCaptureDialog = new AlertDialog.Builder(this).create();
        // Cancelling by back press or outside touch closes the beauty view and then lets the
        // controller close the dialog and restore the start layout.
        mCaptureDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mMainController.closeBeautyView();
                mMainController.closeCaptureDialogView(mCaptureDialog, mStartLayout);
            }
        });
        mMainSidebar = findViewById(R.id.main_sidebar);
        tv_beauty = findViewById(R.id.tv_beauty);
        tv_compare = findViewById(R.id.tv_compare);
        msBeautyView = mMainController.initBeautyView(MainActivity.this);
    }


    /**
     * Loads each detection model from an asset path by type. It runs after the SDK init in
     * onCreate and before the listeners that use the effects.
     */
    private void initEffectModel() {
        //初始化人脸检测模型
        mNvEffectKit.initModel(this, NveDetectionModelType.FACE, "assets:/facemodel/facemodel_ms/240/ms_face240_v2.0.7.model");
        //初始化FakeFace模型
        mNvEffectKit.initModel(this, NveDetectionModelType.FAKE_FACE, "assets:/facemodel/fakeface.dat");
        //初始化美妆模型，按人脸点数(240/106)选择
        String makeup2ModelPath = "assets:/facemodel/" + (NveEffectKit.getInstance().isMs240() ? "makeup2_240_v2.1.0.dat" : "makeup2_106_v1.0.0.dat");
        // The makeup model file depends on the face point set the SDK reports, so only one of the
        // two variants is loaded.
        mNvEffectKit.initModel(this, NveDetectionModelType.MAKEUP2, makeup2ModelPath);
        //初始化眼球跟踪模型
        mNvEffectKit.initModel(this, NveDetectionModelType.EYEBALL, "assets:/facemodel/facemodel_ms/ms_eyecontour_v1.0.2.model");
        //初始化人像分割模型
        mNvEffectKit.initModel(this, NveDetectionModelType.SEGMENTATION, "assets:/facemodel/facemodel_ms/ms_humanseg_v1.0.13.model");
        mNvEffectKit.initModel(this, NveDetectionModelType.AVATAR, "assets:/facemodel/ms_avatar_v1.0.3.model");
        // The helper is made after the models load; the controller gets it only if the controller
        // exists.
        mMakeupHelper = new MakeupHelper();
        if (mMainController != null) {
            mMainController.setMakeupHelper(mMakeupHelper);
        }
    }

    /**
     * Sets up the immersive status bar with keyboard handling; dark navigation icons on a white
     * bar apply only on devices that support them.
     */
    public void initImmersionBar() {
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);

        //判断当前设备是否支持导航栏深色图标
        if (ImmersionBar.isSupportNavigationIconDark()) {
            //如果支持，导航栏设为白色，图标为深色
            mImmersionBar.navigationBarColor(R.color.white);
            // Both navigation bar settings are only recorded on the builder; init below applies
            // them.
            mImmersionBar.navigationBarDarkIcon(true);
        }
        //初始化沉浸式
        mImmersionBar.init();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置软键盘模式
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //设置layout
        setContentView(R.layout.activity_main);
        // Runs after setContentView so the immersive settings apply to the inflated window.
        initImmersionBar();
        sharedManager = SharedManager.getInstance(this);
        //SDK资源初始化
        mNvEffectKit = NveEffectKit.getInstance();
        // The SDK is initialised with its licence asset before the controller is created and any
        // model is loaded.
        mNvEffectKit.init(this, "assets:/trimoeffectsdk.lic");
        // Created before initView, which already calls into the controller.
        mMainController = new MainController();
        //布局相关初始化
        initView();
        //加载模型
        initEffectModel();
        //控件监听
        addViewListener();

    }

    /**
     * Releases the camera helper before the SDK. An exception from either is printed and swallowed
     * so super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        Log.e("ssphunonDestroy", "onDestroy");
        try {
            mRenderCameraUtil.onDestroy();
            mNvEffectKit.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        Log.e("ssphunonPause", "onPause");
        // Pauses the camera helper before the superclass call; unlike onResume, there is no try
        // block here.
        mRenderCameraUtil.onPause();
        super.onPause();
    }

    /**
     * Resumes the camera, then the controller, then the makeup helper; an exception skips the
     * remaining steps but super.onResume is still called.
     */
    @Override
    public void onResume() {
        try {
            mRenderCameraUtil.onResume();
            mMainController.onResume();
            if (mMakeupHelper != null) {
                mMakeupHelper.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }
}
