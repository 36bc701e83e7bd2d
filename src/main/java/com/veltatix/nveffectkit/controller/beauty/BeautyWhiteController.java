/*
 * Sets whitening strength and whitening type on the AR scene face effect. Type changes and
 * applyBeautyWhite go through useWhiteDataByType, which writes the strength and lookup-table keys
 * via NveBeauty.setKeyValue, so they reach the effect only while the item is enabled.
 * getWhiteIntensity reads the strength back from the face effect held by ArSceneController, and
 * closeBeautyWhite zeroes it there directly.
 */
package com.veltatix.nveffectkit.controller.beauty;

import android.util.Log;

import com.meicam.effect.sdk.NvsEffect;
import com.meicam.effect.sdk.NvsVideoEffect;
import com.veltatix.nveffectkit.beauty.NveBeauty;
import com.veltatix.nveffectkit.beauty.NveBeautyWhiteningTypeEnum;
import com.veltatix.nveffectkit.controller.arScene.ArSceneController;
import com.veltatix.nveffectkit.utils.NveLog;

import java.util.Map;

public class BeautyWhiteController {
    private static final String TAG = "BeautyWhiteController";

    /**
     * 获取美白controller单例
     */
    public static BeautyWhiteController getInstance() {
        // A single instance is created lazily through the holder class on the first call.
        return CacheManagerHolder.INSTANCE;
    }

    public static class CacheManagerHolder {
        private static final BeautyWhiteController INSTANCE = new BeautyWhiteController();

        private CacheManagerHolder() {
        }
    }

    private BeautyWhiteController() {
    }

    /**
     * 根据类型设置美白数据
     */
    private void useWhiteDataByType(NveBeauty nveBeauty, NvsVideoEffect arSceneFaceEffect) {
        // The argument only gates the call; writes target the ArSceneController face effect
        // through setKeyValue.
        if (arSceneFaceEffect == null) {
            NveLog.e(TAG, "useWhiteDataByType: arSceneFaceEffect is NULL!");
            return;
        }
        NveBeautyWhiteningTypeEnum beautyWhiteningType = nveBeauty.getWhiteningType();
        if (beautyWhiteningType == null) {
            NveLog.e(TAG, "useWhiteDataByType: beautyWhiteningType need set!");
            return;
        }
        // WhiteningA keeps plain whitening by disabling the lookup table and clearing the file
        // keys; WhiteningB enables it with the bundled asset file. Both re-send the strength read
        // from the live effect, so a type switch keeps the current strength.
        switch (beautyWhiteningType) {
            case WhiteningA:
                nveBeauty.setKeyValue("Beauty Whitening", nveBeauty.getWhiteningIntensity());
                nveBeauty.setKeyValue("Default Beauty Lut File", "");
                nveBeauty.setKeyValue("Whitening Lut Enabled", false);
                nveBeauty.setKeyValue("Whitening Lut File", "");
                break;
            case WhiteningB:
                nveBeauty.setKeyValue("Beauty Whitening", nveBeauty.getWhiteningIntensity());
                nveBeauty.setKeyValue("Whitening Lut Enabled", true);
                nveBeauty.setKeyValue("Whitening Lut File", "assets:/WhiteB.mslut");
                break;
            default:
                break;
        }
    }

    /**
     * 开启美白效果
     *
     * @param nveBeauty         NveBeauty
     * @param arSceneFaceEffect NvsVideoEffect
     */
    public void applyBeautyWhite(NveBeauty nveBeauty, NvsVideoEffect arSceneFaceEffect) {
        if (nveBeauty == null || arSceneFaceEffect == null) {
            NveLog.e(TAG, "applyBeautyWhite: data is null! pleack check!");
            return;
        }
        useWhiteDataByType(nveBeauty, arSceneFaceEffect);
    }

    /**
     * 切换美白类型
     *
     * @param nveBeauty NveBeauty
     */
    public void changeType(NveBeauty nveBeauty) {
        useWhiteDataByType(nveBeauty, ArSceneController.getInstance().getArSceneFaceEffect());
    }

    /**
     * 关闭美白效果
     */
    public void closeBeautyWhite() {
        NvsEffect arSceneFaceEffect = ArSceneController.getInstance().getArSceneFaceEffect();
        if (arSceneFaceEffect == null) {
            NveLog.e(TAG, "closeBeautyWhite: arscene is null!");
            return;
        }
        // Only the strength is zeroed; the lookup-table keys stay as they are.
        arSceneFaceEffect.setFloatVal("Beauty Whitening", 0.0f);
    }

    /**
     * 获取美白强度
     *
     * @return float 范围 0 - 1
     */
    public float getWhiteIntensity() {
        NvsEffect arSceneFaceEffect = ArSceneController.getInstance().getArSceneFaceEffect();
        if (arSceneFaceEffect == null) {
            NveLog.e(TAG, "getWhiteIntensity: mArScene is null!");
            // Returns 0 with no face effect. Unlike the blur intensity, no stored fallback is read
            // here.
            return 0.0f;
        }
        return (float) arSceneFaceEffect.getFloatVal("Beauty Whitening");
    }

    /**
     * 设置美白强度
     *
     * @param nveBeauty        NveBeauty
     * @param whiteningIntensity float 范围 0 - 1
     */
    public void setWhiteIntensity(NveBeauty nveBeauty, float whiteningIntensity) {
        // Routed through setKeyValue, so the new strength reaches the effect only while the item
        // is enabled. The loop only logs the item's entries.
        nveBeauty.setKeyValue("Beauty Whitening", whiteningIntensity);
        for (Map.Entry<String, Object> entry : nveBeauty.getHashMap().entrySet()) {
            Log.e(TAG, "applyBeauty: " + entry.getKey() + "  " + entry.getValue());
        }
    }

}
