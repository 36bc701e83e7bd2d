/*
 * Shows one image picked from the album and, when the current user's saved beauty settings turn on
 * beauty, shape or micro-shape, runs it through the effect kit and puts the rendered bitmap into
 * the photo view. initView sets up the status bar spacer and click handlers, then configures the
 * effect kit once from the per-user config. Picking an image starts a background render and a
 * Glide load of the same file into one view. The render input, config and image buffer are created
 * on first use, reused afterwards and touched under the activity's lock. onDestroy tears the kit
 * down only when setup ran.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.photoview.PhotoView;
import com.veltatix.libmsbeauty.BeautyFxHelper;
import com.veltatix.nveffectkit.NveEffectKit;
import com.veltatix.nveffectkit.beauty.NveBeauty;
import com.veltatix.nveffectkit.beauty.NveBeautyBlurTypeEnum;
import com.veltatix.nveffectkit.beauty.NveBeautyWhiteningTypeEnum;
import com.veltatix.nveffectkit.constants.NveDetectionModelType;
import com.veltatix.nveffectkit.microShape.NveMicroShape;
import com.veltatix.nveffectkit.microShape.NveMicroShapeData;
import com.veltatix.nveffectkit.render.NveImageBuffer;
import com.veltatix.nveffectkit.render.NveRenderConfig;
import com.veltatix.nveffectkit.render.NveRenderInput;
import com.veltatix.nveffectkit.render.NveRenderOutput;
import com.veltatix.nveffectkit.render.NveSize;
import com.veltatix.nveffectkit.render.enumeration.NveFormatType;
import com.veltatix.nveffectkit.render.enumeration.NveRenderError;
import com.veltatix.nveffectkit.shape.NveShape;
import com.veltatix.nveffectkit.shape.NveShapeData;
import com.veltatix.nveffectkit.shape.NveShapeTypeEnum;
import com.veltatix.nveffectkit.utils.NveAssetPackageManagerUtil;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.BaseFxInfo;
import com.jallalor.yyhj_lib.model.UserBeautyConfBean;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.PictureSelectorUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;

import java.util.ArrayList;

import app.drawable.FilePathHelper;
import app.drawable.PackageLicenseResolver;
import imaging.BitmapSaver;
import app.core.MediaPathResolver;

public class MineEditPhotoRenderActivity extends BaseAsyncActivity implements View.OnClickListener {
    private String photoPath;

    private PhotoView photoView;

    //特效渲染
    private NveRenderConfig renderConfig;

    private NveRenderInput renderInput;

    private NveImageBuffer imageBuffer;

    /**
     * Read only when the render config is first built, so changing it after the first render has
     * no effect on the reused config.
     */
    private int cameraOrientation = 270;

    /**
     * Turned on only in initBeautyEffects, when a config exists and at least one of its three
     * switches is on; releaseEffects reads it to skip teardown of a kit that was never
     * initialised.
     */
    private boolean renderEnabled = false;

    private SharedManager sharedManager;

    /**
     * The extra key must match the one initData reads back.
     */
    public static void startWithPhotoPath(Context context, String photoPath){
        Intent intent = new Intent(context,MineEditPhotoRenderActivity.class);
        intent.putExtra("photoPath",photoPath);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_mine_edit_photo_render;
    }

    @Override
    public void initData(Bundle bundle) {
        // Same "photoPath" key that startWithPhotoPath writes.
        photoPath = getIntent().getStringExtra("photoPath");

        sharedManager = SharedManager.getInstance(mContext);
    }

    @Override
    public void initView() {
        //沉浸式状态栏
        View statusBar = findViewById(R.id.statusBar);
        LinearLayout.LayoutParams lin = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Gives the spacer view exactly the status bar's height so the layout below it starts
        // under the bar.
        lin.height = ImmersionBar.getStatusBarHeight(this);
        statusBar.setLayoutParams(lin);


        findViewById(R.id.iv_go_back).setOnClickListener(this);

        photoView = findViewById(R.id.photo_view);

        findViewById(R.id.iv_get_photo).setOnClickListener(this);

        // Relies on sharedManager, which is assigned in initData, to find the user's config.
        initBeautyEffects();
    }

    private void initBeautyEffects(){
        // The config is stored per user, so the string user id is converted to an integer key
        // before the lookup.
        UserBeautyConfBean userBeautyConfBean = SaveJsonUtil.getUserBeautyConfByUserid(this, TypeConversionUtil.stringToInteger(sharedManager.getUser_Id()));
        // A missing config, or one with all three switches off, leaves renderEnabled false and the
        // method returns before touching the kit.
        if (userBeautyConfBean != null && (userBeautyConfBean.isOpenBeauty() || userBeautyConfBean.isOpenShape() || userBeautyConfBean.isOpenMicroShape())) {
            renderEnabled = true;
        }


        if (!renderEnabled) {
            return;
        }

        // Order is license first, then the detection models, then initialize; each result is only
        // logged and setup continues either way.
        boolean code = NveEffectKit.getInstance().init(this, "assets:/trimoeffectsdk.lic");
        L.e("initRender","i1 = "+code);
        // 初始化模型
        initEffectModel();
        NveEffectKit.getInstance().initialize();

        //美颜
        if (userBeautyConfBean.isOpenBeauty()) {
            NveBeauty beauty = new NveBeauty();
            beauty.setEnable(true);
            NveEffectKit.getInstance().setBeauty(beauty);

            // 磨皮
            if (userBeautyConfBean.getBlurType() == 0) {
                beauty.setBlurType(NveBeautyBlurTypeEnum.BuffingSkin);
            } else if (userBeautyConfBean.getBlurType() == 1) {
                beauty.setBlurType(NveBeautyBlurTypeEnum.AdvancedBuffingSkin1);
            } else if (userBeautyConfBean.getBlurType() == 2) {
                beauty.setBlurType(NveBeautyBlurTypeEnum.AdvancedBuffingSkin2);
            } else if (userBeautyConfBean.getBlurType() == 3) {
                beauty.setBlurType(NveBeautyBlurTypeEnum.AdvancedBuffingSkin3);
            }
            beauty.setBlurIntensity(userBeautyConfBean.getBlurIntensity());

            // 美白
            if (userBeautyConfBean.getWhiteningType() == 0) {
                beauty.setWhiteningType(NveBeautyWhiteningTypeEnum.WhiteningA);
            } else if (userBeautyConfBean.getWhiteningType() == 1) {
                beauty.setWhiteningType(NveBeautyWhiteningTypeEnum.WhiteningB);
            }
            beauty.setWhiteningIntensity(userBeautyConfBean.getWhiteningIntensity());
            beauty.setMatteFillRadius(userBeautyConfBean.getMatteFillRadius());
            beauty.setMatteIntensity(userBeautyConfBean.getMatteIntensity());


            // 红润
            beauty.setReddeningIntensity(userBeautyConfBean.getReddeningIntensity());

            // 清晰
            beauty.setDefinitionIntensity(userBeautyConfBean.getDefinitionIntensity());
            beauty.setSharpnessIntensity(userBeautyConfBean.getSharpnessIntensity());
        }

        //美型
        if (userBeautyConfBean.isOpenShape()) {
            NveShape nveShape = new NveShape();
            nveShape.setEnable(true);
            NveEffectKit.getInstance().setShape(nveShape);

            // Entries with an empty effect name are skipped. For each other entry its asset
            // package is installed first, then the same strength is used as shape data and as
            // degree.
            if (userBeautyConfBean.getShapeDataList() != null && userBeautyConfBean.getShapeDataList().size() > 0) {
                for (BaseFxInfo baseFxInfo : userBeautyConfBean.getShapeDataList()) {
                    if (TextUtils.isEmpty(baseFxInfo.getFxName())) {
                        continue;
                    }
                    checkIsPackageInstall(baseFxInfo.getAssetPackagePath(), baseFxInfo.getAssetPackageLicPath());
                    // valueOf needs the stored name to equal an NveShapeTypeEnum constant exactly,
                    // or it throws IllegalArgumentException, which nothing here catches; a
                    // strength of 0.5 becomes 0.5f.
                    nveShape.setShapeData(NveShapeTypeEnum.valueOf(baseFxInfo.getFxName()), new NveShapeData((float) baseFxInfo.getStrength(), baseFxInfo.getPackageId()));
                    nveShape.setDegreeByType(NveShapeTypeEnum.valueOf(baseFxInfo.getFxName()), (float) baseFxInfo.getStrength());
                }
            }
        }

        //微整形
        if (userBeautyConfBean.isOpenMicroShape()) {
            NveMicroShape nveMicroShape = new NveMicroShape();
            nveMicroShape.setEnable(true);
            NveEffectKit.getInstance().setMicroShape(nveMicroShape);

            if (userBeautyConfBean.getSmallShapeDataList() != null && userBeautyConfBean.getSmallShapeDataList().size() > 0) {
                for (BaseFxInfo baseFxInfo : userBeautyConfBean.getSmallShapeDataList()) {
                    if (TextUtils.isEmpty(baseFxInfo.getFxName())) {
                        continue;
                    }
                    checkIsPackageInstall(baseFxInfo.getAssetPackagePath(), baseFxInfo.getAssetPackageLicPath());
                    // Unlike shapes, the micro-shape type is looked up from the name through
                    // BeautyFxHelper rather than by enum valueOf.
                    nveMicroShape.setMicroShapeData(BeautyFxHelper.getMicroShapeType(baseFxInfo.getFxName()), new NveMicroShapeData((float) baseFxInfo.getStrength(), baseFxInfo.getPackageId()));
                    nveMicroShape.setDegreeByType(BeautyFxHelper.getMicroShapeType(baseFxInfo.getFxName()), (float) baseFxInfo.getStrength());
                }
            }

        }
    }

    private void renderPhoto(LocalMedia media){
        // Decoding, byte conversion and rendering all run on a new thread; only the finished
        // bitmap goes back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapSaver.decodeFile(media.getRealPath());

                byte[] data = BitmapSaver.bitmapToBytes(bitmap);

                // Two quick picks start two threads that share renderInput and imageBuffer, so the
                // lock stops one thread's size and data from mixing with the other's mid-render.
                synchronized (MineEditPhotoRenderActivity.this) {
                if (renderInput == null) {
                    renderInput = new NveRenderInput();
                    // Pixel format and config are set only when the input is first created and are
                    // kept for every later render.
                    renderInput.setPixelFormat(NveFormatType.VIDEO_FRAME_PIXEL_FROMAT_GRAY8.getType());
                }
                if (renderConfig == null) {
                    renderConfig = new NveRenderConfig()
                            .setRenderMode(NveRenderConfig.NveRenderMode.BUFFER_BUFFER)
                            .setCameraOrientation(cameraOrientation)
                            .build();
                    renderInput.setConfig(renderConfig);
                }
                if (imageBuffer == null) {
                    imageBuffer = new NveImageBuffer();
                    imageBuffer.setDisplayRotation(0);
                    imageBuffer.setMirror(false);
                    renderInput.setImageBuffer(imageBuffer);
                }

                // Size comes from the media's reported width and height and must fit the bytes set
                // next, since output is converted back with the same dimensions.
                imageBuffer.setSize(new NveSize(media.getWidth(), media.getHeight()));
                imageBuffer.setData(data);

                NveRenderOutput output = null;
                try {
                    output = NveEffectKit.getInstance().renderEffect(renderInput);
                    // Only a result whose error code equals NO_ERROR is shown; on any other code
                    // the view keeps whatever it already displays.
                    if (output != null && output.getErrorCode().getCode() == NveRenderError.NO_ERROR.getCode()) {
                        final Bitmap outBitmap = BitmapSaver.bytesToBitmap(output.getImageBuffer().getData(), media.getWidth(), media.getHeight());
                        // The view may only be changed on the UI thread, so the bitmap is handed
                        // over with post.
                        photoView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (outBitmap != null) {
                                    photoView.setImageBitmap(outBitmap);
                                }
                            }
                        });
                    }
                    // Recycled whether or not the render succeeded, and only after bytesToBitmap
                    // has read its buffer.
                    if (output != null) {
                        NveEffectKit.getInstance().recycleOutput(output);
                    }
                } catch (Exception exception) { }
                }
            }
        }).start();
    }

    @Override
    public void initImmersionBar() {
        // Enables keyboard handling and, where dark navigation icons are supported, a white
        // navigation bar with dark icons.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    //设置状态栏黑色字体图标，
    public void setStatusBarDarkFont(boolean setDarkFont) {
        // Does nothing until initImmersionBar has created the bar; init() must run again for the
        // new font colour to apply.
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(setDarkFont, 0.2f);
            mImmersionBar.init();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_go_back:
                onBackPressed();
                break;
            case R.id.iv_get_photo:
                // The selector is limited to one image; an empty or null result is ignored,
                // otherwise the first item is used.
                PictureSelectorUtil.showPictureSelectorPhotoAlbumOfImage(mContext,1,null, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> arrayList) {
                        if (arrayList == null || arrayList.size() <= 0){
                            return;
                        }
                        renderPhoto(arrayList.get(0));

                        // The Glide load and the background render neither wait for each other,
                        // and both write into the same view.
                        GlideImageLoad.loadFitCenterImage(mContext, MediaPathResolver.resolvePath(arrayList.get(0)),photoView,R.color.transparent);
                    }

                    @Override
                    public void onCancel() {

                    }
                },true);
                break;
        }
    }

    /**
     * Loads six detection models from assets (face, fake face, makeup, eyeball, segmentation,
     * avatar), called between license init and initialize; each result is only logged.
     */
    private void initEffectModel() {
        // ms240 face model
        boolean code = false;
        code = NveEffectKit.getInstance().initModel(this, NveDetectionModelType.FACE, "assets:/facemodel/facemodel_ms/240/ms_face240_v2.0.7.model");
        L.e("initRender","i2 = "+code);
        // fakeface
        code = NveEffectKit.getInstance().initModel(this, NveDetectionModelType.FAKE_FACE, "assets:/facemodel/fakeface.dat");
        L.e("initRender","i3 = "+code);
        // makeup2
        String makeup2ModelPath = "assets:/facemodel/";
        // Picks the 240-point or 106-point makeup file, asked after the face model has been
        // loaded.
        if (NveEffectKit.getInstance().isMs240()) {
            makeup2ModelPath += "makeup2_240_v2.1.0.dat";
        } else {
            makeup2ModelPath += "makeup2_106_v1.0.0.dat";
        }
        code = NveEffectKit.getInstance().initModel(this, NveDetectionModelType.MAKEUP2, makeup2ModelPath);
        L.e("initRender","i4 = "+code);
        code = NveEffectKit.getInstance().initModel(this, NveDetectionModelType.EYEBALL, "assets:/facemodel/facemodel_ms/ms_eyecontour_v1.0.2.model");
        L.e("initRender","i5 = "+code);
        code = NveEffectKit.getInstance().initModel(this, NveDetectionModelType.SEGMENTATION, "assets:/facemodel/facemodel_ms/ms_humanseg_v1.0.13.model");
        L.e("initRender","i6 = "+code);
        code = NveEffectKit.getInstance().initModel(this, NveDetectionModelType.AVATAR, "assets:/facemodel/ms_avatar_v1.0.3.model");
        L.e("initRender","i7 = "+code);
    }

    protected void checkIsPackageInstall(String localPath, String licPath) {
        // Installs only when both paths are non-empty; the license type is resolved from the
        // package file's suffix.
        if (!TextUtils.isEmpty(localPath) && !TextUtils.isEmpty(licPath)) {
            NveAssetPackageManagerUtil.installFxPackage(localPath, licPath, PackageLicenseResolver.resolve(FilePathHelper.getFileSuffix(localPath)));
        }
    }

    private void releaseEffects(){
        if (!renderEnabled) {
            return;
        }
        // Both Exception and Error from cleanUp are caught so destroy below still runs.
        try {
            NveEffectKit.getInstance().cleanUp();
            L.e("processVideoFrame", "异步销毁了bHadClearUp");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        NveEffectKit.getInstance().destroy();
        L.e("initRender","销毁了");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy and does nothing when the kit was never set up.
        releaseEffects();
    }
}
