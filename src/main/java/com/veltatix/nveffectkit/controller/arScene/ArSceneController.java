/*
 * Keeps one face effect and its manipulate handle for the whole process. initArScene creates them
 * and ties them to the SDK context instance that created them. Other controllers fetch the effect
 * through getArSceneFaceEffect and must cope with null until initArScene has succeeded.
 */
package com.veltatix.nveffectkit.controller.arScene;

import com.meicam.effect.sdk.NvsEffectSdkContext;
import com.meicam.effect.sdk.NvsVideoEffect;
import com.meicam.sdk.NvsARSceneManipulate;
import com.meicam.sdk.NvsRational;
import com.veltatix.nveffectkit.utils.NveLog;

/**
 * 持有人脸 AR 场景特效. 美颜, 美型, 微整形, 美妆与道具都设在这一个特效上.
 */
public class ArSceneController {
    private static final String TAG = "ArSceneController";
    private NvsVideoEffect mArSceneFaceEffect;
    private NvsARSceneManipulate mArSceneManipulate;
    private NvsEffectSdkContext mSdkContext;

    public static ArSceneController getInstance() {
        return CacheManagerHolder.INSTANCE;
    }

    public static class CacheManagerHolder {
        private static final ArSceneController INSTANCE = new ArSceneController();

        private CacheManagerHolder() {
        }
    }

    private ArSceneController() {
    }

    /**
     * 创建(每个 SDK 上下文只创建一次)AR 场景特效, 并按模块标志打开各模块: 道具 1, 美颜 2, 美型 4,
     * 美妆与微整形 8. 未初始化 SDK 或没有 AR 模块时不创建.
     */
    public void initArScene(int model, NvsARSceneManipulate.NvsARSceneManipulateCallback callback) {
        NvsEffectSdkContext sdkContext = NvsEffectSdkContext.getInstance();
        // Recreates the effect when none exists yet or when NvsEffectSdkContext.getInstance() now
        // returns a different object.
        if (mArSceneFaceEffect == null || mSdkContext != sdkContext) {
            // SDK 关闭后重新初始化时, 旧上下文的特效已释放, 要重新创建
            if (sdkContext == null || NvsEffectSdkContext.hasARModule() != 1) {
                NveLog.e(TAG, "initArScene: the SDK is not initialised or has no AR module!");
                return;
            }
            // The effect is created with a 9:16 aspect ratio.
            mArSceneFaceEffect = sdkContext.createVideoEffect("AR Scene", new NvsRational(9, 16));
            // On failure mSdkContext keeps its old value, so the next call tries again, and the
            // module flags below are not written.
            if (mArSceneFaceEffect == null) {
                NveLog.e(TAG, "initArScene: AR Scene is null, please check lic!");
                return;
            }
            mArSceneManipulate = mArSceneFaceEffect.getARSceneManipulate();
            mSdkContext = sdkContext;
        }
        // A null callback leaves whatever callback was set before.
        if (mArSceneManipulate != null && callback != null) {
            mArSceneManipulate.setARSceneCallback(callback);
        }
        // Example: model 6 (2 | 4) turns Beauty Effect and Beauty Shape on and Face Mesh Internal
        // Enabled off. The flags are rewritten on every call, even when the effect is reused.
        mArSceneFaceEffect.setBooleanVal("Beauty Effect", (model & 2) != 0);
        mArSceneFaceEffect.setBooleanVal("Beauty Shape", (model & 4) != 0);
        mArSceneFaceEffect.setBooleanVal("Face Mesh Internal Enabled", (model & 8) != 0);
    }

    /**
     * 人脸特效, initArScene 之前为 null
     */
    public NvsVideoEffect getArSceneFaceEffect() {
        return mArSceneFaceEffect;
    }

    public NvsARSceneManipulate getArSceneManipulate() {
        return mArSceneManipulate;
    }

    /**
     * 高级磨皮的脸部磨皮(matte)是授权功能
     */
    public boolean isSupportMatte() {
        return NvsEffectSdkContext.functionalityAuthorised("advancedBeautyMatte");
    }
}
