/*
 * Controls the Beauty Reddening key on the AR scene face effect. The setter writes through
 * NveBeauty.setKeyValue, so it reaches the effect only while the item is enabled. The getter reads
 * that key back from the ArSceneController face effect, and apply and close write it directly with
 * setFloatVal.
 */
package com.veltatix.nveffectkit.controller.beauty;

import com.meicam.effect.sdk.NvsEffect;
import com.meicam.effect.sdk.NvsVideoEffect;
import com.veltatix.nveffectkit.beauty.NveBeauty;
import com.veltatix.nveffectkit.controller.arScene.ArSceneController;
import com.veltatix.nveffectkit.utils.NveLog;

/**
 * 美颜-红润
 *
 */
public class ReddeningController {
    private static final String TAG = "ReddeningController";


    /**
     * 获取ReddeningController单例
     */
    public static ReddeningController getInstance() {
        return CacheManagerHolder.INSTANCE;
    }

    public static class CacheManagerHolder {
        private static final ReddeningController INSTANCE = new ReddeningController();

        private CacheManagerHolder() {
        }
    }

    private ReddeningController() {

    }

    /**
     * 开启红润效果
     *
     * @param nveBeauty         NveBeauty
     * @param arSceneFaceEffect NvsVideoEffect
     */
    public void applyBeautyReddening(NveBeauty nveBeauty, NvsVideoEffect arSceneFaceEffect) {
        if (nveBeauty == null || arSceneFaceEffect == null) {
            NveLog.e(TAG, "applyBeautyReddening: data is null! pleack check!");
            return;
        }
        // The value is read from the ArSceneController face effect through the item, then written
        // to the argument effect, bypassing the enable check.
        arSceneFaceEffect.setFloatVal("Beauty Reddening", nveBeauty.getReddeningIntensity());
    }

    /**
     * 关闭红润效果
     */
    public void closeBeautyReddening() {
        NvsEffect arSceneFaceEffect = ArSceneController.getInstance().getArSceneFaceEffect();
        if (arSceneFaceEffect == null) {
            NveLog.e(TAG, "closeBeautyReddening: arscene is null!");
            return;
        }
        arSceneFaceEffect.setFloatVal("Beauty Reddening", 0.0F);
    }

    /**
     * 获取红润强度
     *
     * @return float 范围 0 - 1
     */
    public float getReddeningIntensity() {
        NvsEffect arSceneFaceEffect = ArSceneController.getInstance().getArSceneFaceEffect();
        if (arSceneFaceEffect == null) {
            NveLog.e(TAG, "getReddeningIntensity: mArScene is null!");
            // Returns 0 when no face effect exists; nothing stored on the item is consulted.
            return 0.0F;
        }
        return (float) (arSceneFaceEffect.getFloatVal("Beauty Reddening"));
    }

    /**
     * 设置红润强度
     *
     * @param nveBeauty          NveBeauty
     * @param reddeningIntensity float  范围 0 - 1
     */
    public void setBeautyReddeningIntensity(NveBeauty nveBeauty, float reddeningIntensity) {
        // Routed through setKeyValue, so the value reaches the face effect only while the item is
        // enabled.
        nveBeauty.setKeyValue("Beauty Reddening", reddeningIntensity);
    }

}
