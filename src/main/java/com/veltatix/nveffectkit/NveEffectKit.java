/*
 * Singleton facade over the effect SDK that holds face-effect settings, builds an ordered effect
 * list for every frame and renders it, with all work that touches the effect lists guarded by one
 * lock. Calls must come in order: init sets up the SDK context and checks the licence, initialize
 * builds the render lists and renderer, the setters and effect methods change what is drawn, and
 * renderEffect is called per frame. Each face-effect setter stores its object, recombines the
 * arScene module bits in use(), then hands the object to its controller. Each render rebuilds the
 * list from custom effects, face-effect lists, filters and optional transform effects, then frees
 * the effects the makeup and filter controllers have dropped. cleanUp frees render resources but
 * keeps the SDK open; destroy frees everything and closes the SDK context.
 */
package com.veltatix.nveffectkit;

import android.content.Context;
import android.opengl.GLES20;
import android.text.TextUtils;

import com.meicam.effect.sdk.NvsEffect;
import com.meicam.effect.sdk.NvsEffectSdkContext;
import com.meicam.sdk.NvsARSceneManipulate;
import com.veltatix.nveffectkit.beauty.NveBeauty;
import com.veltatix.nveffectkit.constants.NveDetectionModelType;
import com.veltatix.nveffectkit.controller.arScene.ArSceneController;
import com.veltatix.nveffectkit.controller.beauty.BeautyController;
import com.veltatix.nveffectkit.controller.filter.FilterController;
import com.veltatix.nveffectkit.controller.makeup.MakeUpController;
import com.veltatix.nveffectkit.controller.microShape.MicroShapeController;
import com.veltatix.nveffectkit.controller.model.ModelController;
import com.veltatix.nveffectkit.controller.prop.PropController;
import com.veltatix.nveffectkit.controller.render.TransController;
import com.veltatix.nveffectkit.controller.shape.ShapeController;
import com.veltatix.nveffectkit.filter.NveFilter;
import com.veltatix.nveffectkit.makeup.NveMakeup;
import com.veltatix.nveffectkit.microShape.NveMicroShape;
import com.veltatix.nveffectkit.prop.NveFaceProp;
import com.veltatix.nveffectkit.render.NveEffectRender;
import com.veltatix.nveffectkit.render.NveRenderConfig;
import com.veltatix.nveffectkit.render.NveRenderInput;
import com.veltatix.nveffectkit.render.NveRenderOutput;
import com.veltatix.nveffectkit.render.NveTexture;
import com.veltatix.nveffectkit.render.enumeration.NveCoreFlags;
import com.veltatix.nveffectkit.render.enumeration.NveTextureLayout;
import com.veltatix.nveffectkit.segmentation.NveSegmentation;
import com.veltatix.nveffectkit.shape.NveShape;
import com.veltatix.nveffectkit.utils.EGLHelper;
import com.veltatix.nveffectkit.utils.NveLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 渲染的门面类
 */
public class NveEffectKit {
    private static final String TAG = "NveEffectKit";

    /**
     * Set by destroy and cleared by initialize; while set, renderEffect returns null and a second
     * destroy call does nothing.
     */
    private boolean hasDestroyed;
    private Context mContext;
    private NvsEffectSdkContext mEffectSdkContext;
    private NveEffectRender effectRender;
    private NveBeauty beauty;   //美颜
    private NveShape shape;   //美型
    private NveMicroShape microShape;//微整形
    private NveMakeup makeup;   //美妆
    private NveFaceProp faceProp;  //脸部动效
    private NveSegmentation segmentation; //背景分割
    /**
     * Rebuilt from scratch on every frame; it is null before initialize and after destroy, and
     * renderEffect treats that as not ready.
     */
    private List<NvsEffect> renderEffects;
    /**
     * Refilled after each render from the makeup and filter controllers' cleared lists, then
     * emptied once those effects are released.
     */
    private List<NvsEffect> discardedEffects; //将被舍弃的effects
    /**
     * Created on first addEffect or insertEffect and placed ahead of the face and filter effects
     * in each frame's list; initialize does not reset it, but cleanUp and destroy do.
     */
    private List<NvsEffect> customEffects; //customEffects

    /**
     * Shared by initialize, the setters, the effect list methods, renderEffect, cleanUp and
     * destroy, so a frame never sees a list while it is being changed.
     */
    private final Object mRenderLock = new Object();
    /**
     * Kept so use() can pass it to the arScene controller each time the arScene is set up,
     * including setups that happen after the callback was set.
     */
    private NvsARSceneManipulate.NvsARSceneManipulateCallback mArSceneManipulateCallback;

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and the JVM's
     * class initialization makes that creation run once.
     */
    public static class CacheManagerHolder {
        private static final NveEffectKit INSTANCE = new NveEffectKit();

        private CacheManagerHolder() {
        }
    }

    private NveEffectKit() {

    }

    public static NveEffectKit getInstance() {
        return CacheManagerHolder.INSTANCE;
    }

    /**
     * 初始化SDK上下文
     *
     * @param licensePath 授权文件的绝对路径
     * @return 授权结果
     */
    public boolean init(Context context, String licensePath) {
        // A null or empty path returns false before any SDK call, and mContext stays unset.
        if (TextUtils.isEmpty(licensePath)) {
            NveLog.e(TAG, "The SDK authorization file is empty");
            return false;
        }
        mContext=context;
        // Uses reflection to initialise the streaming SDK only if its class is present, passing
        // the same context, licence and flag 0; a failure is only logged, so the effect SDK init
        // below runs either way.
        try {
            Class<?> clazz = Class.forName("com.meicam.sdk.NvsStreamingContext");
            Method m = clazz.getMethod("init", new Class[] {Context.class, String.class, int.class});
            m.invoke((Object) null, new Object[] {context, licensePath, 0});
        } catch (Exception e) {
            NveLog.e(TAG, "Not a NvsStreamingContext SDK!");
        }
        mEffectSdkContext = NvsEffectSdkContext.init(context, licensePath, 0);
        // The result is the licence check alone, so mEffectSdkContext can be non-null while this
        // returns false, and initialize will still go ahead.
        boolean result=false;
        if (mEffectSdkContext != null) {
           result=mEffectSdkContext.isSdkAuthorised();
        }
        return result;
    }

    /**
     * 初始化渲染的上下文与渲染线程（渲染核心的构造）
     */
    public void initialize() {
        initialize(NveCoreFlags.NVE_CORE_FLAGS_SUPPORT_8K.getFlags());
    }

    /**
     * 初始化渲染的上下文与渲染线程（渲染核心的构造）
     */
    public void initialize(int flags) {
        // Requires a prior successful init; after destroy the context is null again, so init must
        // be repeated first.
        if (mEffectSdkContext == null) {
            NveLog.e(TAG, "initialize: Please init the SDK first");
            return;
        }
        // Setting up under the lock keeps a frame from rendering with half-built lists. It also
        // clears hasDestroyed, so rendering works again after destroy and a new init. customEffects is not reset
        // here.
        synchronized (mRenderLock) {
            hasDestroyed = false;
            renderEffects = new ArrayList<>();
            discardedEffects = new ArrayList<>();
            effectRender = new NveEffectRender();
            effectRender.setRenderCoreFlags(flags);
            effectRender.setupRenderWithContext(mContext, mEffectSdkContext);
        }

    }

    /**
     * 是否支持MS240
     */
    public boolean isMs240() {
        // Static query on the SDK by feature name; it does not check whether init has run.
        return NvsEffectSdkContext.functionalityAuthorised("arsceneHumanFaceDetection134");
    }

    /**
     * 是否支持matte抠图
     */
    public boolean isSupportMatte() {
        return ArSceneController.getInstance().isSupportMatte();
    }

    /**
     * 初始化模型检测
     *
     * @param context       上下文
     * @param detectionType 模型检测类型
     * @param faceModelPath 人脸模型路径
     * @return 模型检测是否完成
     */
    public boolean initModel(Context context, NveDetectionModelType detectionType, String faceModelPath) {
        // Both checks return false without calling the model controller.
        if (mEffectSdkContext == null) {
            NveLog.e(TAG, "Please init the SDK first");
            return false;
        }

        if (TextUtils.isEmpty(faceModelPath)) {
            NveLog.e(TAG, "The Model Path file is empty");
            return false;
        }
        return ModelController.initHumanDetection(context, detectionType, faceModelPath);
    }

    /**
     * 美颜渲染效果
     */
    public void setBeauty(NveBeauty beauty) {
        synchronized (mRenderLock) {
            // The field is assigned before use() so the module bits include this setting; the same
            // order holds in the other face-effect setters.
            this.beauty = beauty;
            use();
            BeautyController.getInstance().applyBeauty(beauty);
        }

    }

    /**
     * 美型渲染效果
     */
    public void setShape(NveShape shape) {
        synchronized (mRenderLock) {
            this.shape = shape;
            use();
            ShapeController.getInstance().applyShape(shape);
        }

    }

    /**
     * 美容渲染效果
     */
    public void setMicroShape(NveMicroShape microShape) {
        synchronized (mRenderLock) {
            this.microShape = microShape;
            use();
            MicroShapeController.getInstance().applyMicroShape(microShape);
        }

    }

    /**
     * 美妆渲染效果
     */
    public void setMakeup(NveMakeup makeup) {
        synchronized (mRenderLock) {
            this.makeup = makeup;
            use();
            MakeUpController.getInstance().applyMakeup(makeup);
        }

    }

    /**
     * 脸部动效渲染效果
     */
    public void setFaceProp(NveFaceProp faceProp) {
        synchronized (mRenderLock) {
            this.faceProp = faceProp;
            use();
            PropController.getInstance().applyFaceProp(faceProp);
        }

    }

    /**
     * 增加滤镜效果
     */
    public void addFilter(NveFilter filter) {
        synchronized (mRenderLock) {
            // A filter must carry a non-empty package ID, because removeFilter finds the filter to
            // remove by that ID.
            if (filter == null || filter.getPackageID() == null || filter.getPackageID().isEmpty()) {
                NveLog.e(TAG, "addFilter: filter is error!");
                return;
            }
            FilterController.getInstance().applyFilter(filter);
        }

    }

    /**
     * 回收渲染输出更新资源
     */
    public void recycleOutput(NveRenderOutput renderOutput) {
        // Runs without the render lock and does nothing before initialize.
        if (effectRender != null) {
            effectRender.recycleOutput(renderOutput);
        }
    }

    /**
     * 移除滤镜效果
     */
    public void removeFilter(NveFilter filter) {
        synchronized (mRenderLock) {
            if (filter == null || filter.getPackageID() == null || filter.getPackageID().isEmpty()) {
                NveLog.e(TAG, "removeFilter: filter is error!");
                return;
            }
            FilterController.getInstance().removeFilter(filter.getPackageID());
        }

    }

    /**
     * 背景分割效果
     */
    private void setSegmentation(NveSegmentation segmentation) {
        this.segmentation = segmentation;
        use();
    }

    /**
     * 添加自定义渲染effect
     */
    public void addEffect(NvsEffect effect) {
        synchronized (mRenderLock) {
            // A null effect is ignored silently, and adding the same effect twice keeps two
            // entries.
            if (effect == null) {
                return;
            }
            if (customEffects == null) {
                customEffects = new ArrayList<>();
            }
            customEffects.add(effect);
        }

    }

    /**
     * 插入自定义渲染effect(注意effect对顺序的影响)
     */
    public void insertEffect(NvsEffect effect, int index) {
        synchronized (mRenderLock) {
            if (effect == null || index < 0) {
                return;
            }
            if (customEffects == null) {
                customEffects = new ArrayList<>();
            }
            // Valid indexes are 0 through size inclusive: with two custom effects, index 2 appends
            // and index 3 is ignored without a log.
            if (index > customEffects.size()) {
                return;
            }
            customEffects.add(index, effect);
        }

    }

    /**
     * 删除自定义effect
     */
    public boolean removeEffect(NvsEffect effect) {
        synchronized (mRenderLock) {
            if (effect == null) {
                NveLog.e(TAG, "removeEffect: The effect that needs to be added is Null");
                return false;
            }
            if (customEffects == null || customEffects.isEmpty()) {
                NveLog.e(TAG, "removeEffect: Please add effects first");
                return false;
            }

            // Removes only the first entry equal to the effect and returns whether one was found.
            return customEffects.remove(effect);
        }

    }

    /**
     * 渲染美颜效果
     *
     * @param renderInput 渲染输入数据
     * @return 渲染输出数据
     */
    public NveRenderOutput renderEffect(NveRenderInput renderInput) {
        synchronized (mRenderLock) {
            // Every not-ready case logs and returns null, so callers must handle a null output.
            if (renderInput == null) {
                NveLog.e(TAG, "renderEffect: NvRenderInput is null!");
                return null;
            }
            if (hasDestroyed) {
                NveLog.e(TAG, "renderEffect: Has Destroyed , No Render!");
                return null;
            }

            if (renderEffects == null) {
                NveLog.e(TAG, "renderEffect: RenderEffects is null!");
                return null;
            }
            if (effectRender == null) {
                NveLog.e(TAG, "renderEffect: NvEffectRender is null!");
                return null;
            }
            // Steps run in this order: rebuild the list, add transform effects, render, then free
            // discarded effects, so nothing is freed while this frame still uses it.
            getRenderEffectList(initArScene());
            //效果列表中加入转换的翻转效果
            setTransRenderEffect(renderInput);

            NveRenderOutput renderOutput = effectRender.renderEffects(renderInput, renderEffects);
            releaseDiscardedEffect();
            return renderOutput;
        }

    }

    /**
     * 清除渲染中的资源（重置渲染）
     */
    public void cleanUp() {
        synchronized (mRenderLock) {
            // Frees every effect in the render list, including beauty and makeup effects that are
            // switched off, then dropped effects, then the render core. The face-effect objects
            // and hasDestroyed stay as they are, so rendering can continue after a new setup.
            releaseRenderEffect();
            releaseDiscardedEffect();
            if (effectRender != null) {
                effectRender.cleanUp();
            }
            BeautyController.getInstance().destroy();
            FilterController.getInstance().destroy();
            TransController.getInstance().destroy();
        }

    }

    public void destroy() {
        synchronized (mRenderLock) {
            // Makes destroy idempotent; only initialize clears the flag.
            if (hasDestroyed) {
                return;
            }
            hasDestroyed = true;
            if (renderEffects != null) {
                renderEffects.clear();
                renderEffects = null;
            }

            if (discardedEffects != null) {
                discardedEffects.clear();
                discardedEffects = null;
            }

            if (customEffects != null) {
                customEffects.clear();
                customEffects = null;
            }
            // Releases the face-effect objects and nulls them, so use() and initArScene find
            // nothing enabled afterwards.
            releaseNveEffect();
            // Human detection is closed only when the SDK reports an AR module, which it does by
            // returning 1.
            if (NvsEffectSdkContext.hasARModule() == 1) {
                NvsEffectSdkContext.closeHumanDetection();
            }
            NvsEffectSdkContext.close();
            // With the context cleared, initialize and initModel refuse to run until init is
            // called again.
            mEffectSdkContext = null;
        }
    }

    /**
     * 设置渲染结果回调
     */
    public void setArSceneManipulateCallback(NvsARSceneManipulate.NvsARSceneManipulateCallback arManipulateCallback) {
        // Stored even when null, so a later use() hands it on; it is applied right away only if
        // the arScene manipulator already exists and the callback is non-null.
        this.mArSceneManipulateCallback = arManipulateCallback;
        NvsARSceneManipulate arSceneManipulate = ArSceneController.getInstance().getArSceneManipulate();
        if (null != arSceneManipulate && arManipulateCallback != null) {
            arSceneManipulate.setARSceneCallback(arManipulateCallback);
        }
    }

    /**
     * Fills the list in a fixed order: custom effects, then beauty video effects and makeup
     * filters (only when the flag is true), then filter effects last.
     */
    private void getRenderEffectList(boolean ifHasFaceEffect) {
        if (renderEffects == null) {
            return;
        }
        renderEffects.clear();
        if (customEffects != null && !customEffects.isEmpty()) {
            renderEffects.addAll(customEffects);
        }
        if (ifHasFaceEffect) {
            renderEffects.addAll(BeautyController.getInstance().getRenderVideoEffectList());
            renderEffects.addAll(MakeUpController.getInstance().getRenderFilters());
        }
        renderEffects.addAll(FilterController.getInstance().getFilterEffect());
    }

    /**
     * 渲染end后，舍弃资源的释放
     */
    private void releaseDiscardedEffect() {
        getDiscardedEffectList();
        if (discardedEffects == null || discardedEffects.isEmpty()) {
            return;
        }
        // Saves the current framebuffer binding so it can be restored at the end, since clearing
        // effect resources may bind a different framebuffer.
        int[] fboId = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, fboId, 0);
        EGLHelper.checkGlError("releaseDiscardedEffect");
        for (NvsEffect effect : discardedEffects) {
            if (effect == null) {
                continue;
            }
            effectRender.getEffectRenderCore().clearEffectResources(effect);
            effect.release();
        }
        discardedEffects.clear();
        // The controllers' own cleared lists are released only after their effects have been
        // cleared from the render core and released.
        MakeUpController.getInstance().releaseClearFilters();
        FilterController.getInstance().releaseClearEffects();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboId[0]);
    }

    /**
     * 获取舍弃的素材
     */
    private void getDiscardedEffectList() {
        if (discardedEffects == null) {
            return;
        }
        // Cleared first, so only effects the controllers dropped since the last frame are
        // gathered.
        discardedEffects.clear();
        List<? extends NvsEffect> makeUpDiscardFilters = MakeUpController.getInstance().getClearFilters();
        discardedEffects.addAll(makeUpDiscardFilters);
        discardedEffects.addAll(FilterController.getInstance().getClearEffects());

    }

    // 按已启用的效果组合arScene模块标志
    private void use() {
        // Combines one bit per enabled effect: faceProp 1, beauty 2, shape 4, and makeup or
        // microShape 8. For example, beauty plus shape gives 2 | 4 = 6. When the result is 0 the
        // arScene is not set up again, so switching every effect off does not tear it down.
        int model = 0;
        if (faceProp != null && faceProp.isEnable()) {
            model |= 1;
        }
        if (shape != null && shape.isEnable()) {
            model |= 4;
        }
        if (beauty != null && beauty.isEnable()) {
            model |= 2;
        }
        if ((makeup != null && makeup.isEnable()) || (microShape != null && microShape.isEnable())) {
            model |= 8;
        }
        NveLog.e(TAG, "use: " + model);
        if (model != 0) {
            ArSceneController.getInstance().initArScene(model, mArSceneManipulateCallback);
        }
    }

    /**
     * 释放Nve有关的素材
     */
    private void releaseNveEffect() {
        if (beauty != null) {
            beauty.release();
            beauty = null;
        }
        if (shape != null) {
            shape.release();
            shape = null;
        }
        if (makeup != null) {
            makeup.release();
            makeup = null;
        }
        if (microShape != null) {
            microShape.release();
            microShape = null;
        }
        if (faceProp != null) {
            faceProp.release();
            faceProp = null;
        }
    }

    /**
     * 释放渲染表中的素材
     */
    private void releaseRenderEffect() {
        // Passing true pulls in beauty and makeup effects whether or not they are enabled, so
        // cleanUp frees them too.
        getRenderEffectList(true);
        // The transform effects are taken from their controller before the null check, so it gives
        // them up even when there is no render list to add them to.
        List<? extends NvsEffect> transEffects = TransController.getInstance().releaseRenderTrans();
        // Before initialize (or after destroy) there is no render list to release.
        if (renderEffects == null) {
            return;
        }
        // Transform effects join the list so the loop below frees them with the others.
        renderEffects.addAll(transEffects);
        if (renderEffects == null || renderEffects.isEmpty()) {
            return;
        }
        for (NvsEffect effect : renderEffects) {
            if (effect == null) {
                continue;
            }
            effectRender.getEffectRenderCore().clearEffectResources(effect);
            effect.release();
        }
        renderEffects.clear();
        // Custom effects were released in the loop, so their list is emptied to keep them out of
        // later frames.
        if (customEffects != null) {
            customEffects.clear();
        }
        MakeUpController.getInstance().releaseRenderFilters();
    }

    /**
     * 初始化arScene
     */
    private boolean initArScene() {
        // Only decides whether beauty and makeup lists join the frame and sets nothing up. Makeup
        // counts only when its controller says it needs the arScene, unlike use(), where enabled
        // makeup alone sets bit 8.
        return (beauty != null && beauty.isEnable())
                || (shape != null && shape.isEnable())
                || (microShape != null && microShape.isEnable())
                || (makeup != null && makeup.isEnable() && MakeUpController.getInstance().isMakeupNeedArScene())
                || (faceProp != null && faceProp.isEnable());
    }

    /**
     * 效果列表中加入转换的翻转效果
     */
    private void setTransRenderEffect(NveRenderInput renderInput) {
        NveRenderConfig config = renderInput.getConfig();
        if (config == null) {
            return;
        }
        // Transform effects are added only for texture-to-texture rendering of an upside-down
        // texture; any other mode or layout leaves the list unchanged.
        if (config.getRenderMode() != NveRenderConfig.NveRenderMode.TEXTURE_TEXTURE) {
            return;
        }
        NveTexture texture = renderInput.getTexture();
        if (texture == null) {
            return;
        }
        NveTextureLayout textureLayout = texture.getTextureLayout();
        if (textureLayout != NveTextureLayout.UP_SIDE_DOWN) {
            return;
        }
        // The flip goes first so every later effect sees an upright image, and the rotate goes
        // last, after the filters. For example, one custom effect plus one filter becomes flip,
        // custom, filter, rotate.
        renderEffects.add(0, TransController.getInstance().getFlipTrans());
        renderEffects.add(TransController.getInstance().getRotateTrans());
    }
}
