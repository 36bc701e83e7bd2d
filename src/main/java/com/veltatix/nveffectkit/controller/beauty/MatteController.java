/*
 * Controls face matte intensity and fill radius on the AR scene face effect. Setters write through
 * NveBeauty.setKeyValue, so they reach the effect only while the item is enabled. Getters read the
 * effect held by ArSceneController and return 0 without one. applyBeautyMatte and closeBeautyMatte
 * write the effect directly with setFloatVal, bypassing the enable check.
 */
package com.veltatix.nveffectkit.controller.beauty;

import com.meicam.effect.sdk.NvsEffect;
import com.meicam.effect.sdk.NvsVideoEffect;
import com.veltatix.nveffectkit.beauty.NveBeauty;
import com.veltatix.nveffectkit.controller.arScene.ArSceneController;
import com.veltatix.nveffectkit.utils.NveLog;

/**
 * 美颜-脸部磨皮
 *
 */
public class MatteController {
    private static final String TAG = "MatteController";


    /**
     * 获取MatteController单例
     *
     * @return MatteController
     */
    public static MatteController getInstance() {
        return MatteController.CacheManagerHolder.INSTANCE;
    }

    public static class CacheManagerHolder {
        private static final MatteController INSTANCE = new MatteController();

        private CacheManagerHolder() {
        }
    }

    private MatteController() {

    }

    /**
     * 开启脸部磨皮
     *
     * @param nveBeauty         NveBeauty
     * @param arSceneFaceEffect NvsVideoEffect
     */
    public void applyBeautyMatte(NveBeauty nveBeauty, NvsVideoEffect arSceneFaceEffect) {
        if (nveBeauty == null || arSceneFaceEffect == null) {
            NveLog.e(TAG, "applyBeautyMatte: data is null! pleack check!");
            return;
        }
        // The values come from NveBeauty getters, which read the ArSceneController face effect,
        // and are written to the argument effect. When both are the same object, this re-applies
        // the current values.
        arSceneFaceEffect.setFloatVal("Advanced Beauty Matte Intensity", nveBeauty.getMatteIntensity());
        arSceneFaceEffect.setFloatVal("Advanced Beauty Matte Fill Radius", nveBeauty.getMatteFillRadius());
    }

    /**
     * 关闭脸部磨皮
     */
    public void closeBeautyMatte() {
        NvsEffect arSceneFaceEffect = ArSceneController.getInstance().getArSceneFaceEffect();
        if (arSceneFaceEffect == null) {
            NveLog.e(TAG, "closeBeautyMatte: arscene is null!");
            return;
        }
        // Both keys are zeroed, so a later getMatteIntensity or getMatteFillRadius returns 0 until
        // they are set again.
        arSceneFaceEffect.setFloatVal("Advanced Beauty Matte Intensity", 0.0F);
        arSceneFaceEffect.setFloatVal("Advanced Beauty Matte Fill Radius", 0.0F);
    }

    /**
     * 获取脸部磨皮半径
     *
     * @return float 范围 0 - 1
     */
    public float getMatteFillRadius() {
        NvsEffect arSceneFaceEffect = ArSceneController.getInstance().getArSceneFaceEffect();
        if (arSceneFaceEffect == null) {
            NveLog.e(TAG, "getMatteFillRadius: mArScene is null!");
            // Returns 0 when no face effect exists; no stored value is consulted.
            return 0.0F;
        }
        return (float) arSceneFaceEffect.getFloatVal("Advanced Beauty Matte Fill Radius");
    }

    /**
     * 获取脸部磨皮强度
     *
     * @return float 范围 0 - 1
     */
    public float getMatteIntensity() {
        NvsEffect arSceneFaceEffect = ArSceneController.getInstance().getArSceneFaceEffect();
        if (arSceneFaceEffect == null) {
            NveLog.e(TAG, "getMatteIntensity: mArScene is null!");
            return 0.0F;
        }
        return (float) arSceneFaceEffect.getFloatVal("Advanced Beauty Matte Intensity");
    }

    /**
     * 设置脸部磨皮半径
     *
     * @param nveBeauty       NveBeauty
     * @param matteFillRadius float 范围 0 - 1
     */
    public void setBeautyMatteFillRadius(NveBeauty nveBeauty, float matteFillRadius) {
        // Goes through setKeyValue, so a disabled item does not change the effect, and the getter
        // keeps returning the previous effect value.
        nveBeauty.setKeyValue("Advanced Beauty Matte Fill Radius", matteFillRadius);
    }

    /**
     * 设置脸部磨皮强度
     *
     * @param nveBeauty      NveBeauty
     * @param matteIntensity float
     */
    public void setBeautyMatteIntensity(NveBeauty nveBeauty, float matteIntensity) {
        nveBeauty.setKeyValue("Advanced Beauty Matte Intensity", matteIntensity);
    }

}
