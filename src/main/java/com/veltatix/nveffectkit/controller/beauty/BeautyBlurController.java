/*
 * Maps a blur type and intensity onto the face effect keys for basic and advanced skin smoothing.
 * Writes go through NveBeauty.setKeyValue, so they reach the AR scene face effect only while the
 * item is enabled. Reads come straight from that effect, held by ArSceneController.
 * applyBeautyBlur and changeType both end in useBlurDataByType, which rewrites all four keys for
 * the chosen type. closeBeautyBlur zeroes both strengths on the effect directly. The instance
 * keeps no state of its own.
 */
package com.veltatix.nveffectkit.controller.beauty;

import android.util.Log;

import com.meicam.effect.sdk.NvsEffect;
import com.meicam.effect.sdk.NvsVideoEffect;
import com.veltatix.nveffectkit.beauty.NveBeauty;
import com.veltatix.nveffectkit.beauty.NveBeautyBlurTypeEnum;
import com.veltatix.nveffectkit.controller.arScene.ArSceneController;
import com.veltatix.nveffectkit.utils.NveLog;

import java.util.Map;

/**
 * 美颜-磨皮
 *
 */
public class BeautyBlurController {
    private static final String TAG = "BeautyBlurController";

    /**
     * 获取BeautyBlurController单例
     *
     * @return BeautyBlurController
     */
    public static BeautyBlurController getInstance() {
        // The holder class is initialized on the first call, so the single instance is created
        // lazily and shared by every caller; the JVM runs that initialization once.
        return CacheManagerHolder.INSTANCE;
    }

    public static class CacheManagerHolder {
        private static final BeautyBlurController INSTANCE = new BeautyBlurController();

        private CacheManagerHolder() {
        }
    }

    private BeautyBlurController() {

    }

    /**
     * 根据类型设置美颜数据
     *
     * @param nveBeauty      NveBeauty
     * @param arSceneFaceEffect NvsVideoEffect
     */
    private void useBlurDataByType(NveBeauty nveBeauty, NvsVideoEffect arSceneFaceEffect) {
        // The effect argument is only checked here. The values below are written through
        // setKeyValue, which targets the face effect from ArSceneController rather than this
        // argument.
        if (arSceneFaceEffect == null) {
            NveLog.e(TAG, "useBlurDataByType: arSceneFaceEffect is NULL!");
            return;
        }
        NveBeautyBlurTypeEnum beautyBlurTypeEnum = nveBeauty.getBlurType();
        if (beautyBlurTypeEnum == null) {
            NveLog.e(TAG, "useBlurDataByType: beautyBlurTypeEnum need set!");
            return;
        }
        // Every case writes all four keys, so switching types resets the other mode. Basic uses
        // Beauty Strength with advanced disabled. Each advanced type zeroes Beauty Strength and
        // sets Advanced Beauty Type 0, 1 or 2 for AdvancedBuffingSkin1, 2 and 3. The intensity
        // comes from getBlurIntensity, which reads the live effect at the moment each line runs.
        switch (beautyBlurTypeEnum) {
            case BuffingSkin:
                nveBeauty.setKeyValue("Beauty Strength", nveBeauty.getBlurIntensity());
                nveBeauty.setKeyValue("Advanced Beauty Intensity", 0.0f);
                nveBeauty.setKeyValue("Advanced Beauty Type", 0);
                nveBeauty.setKeyValue("Advanced Beauty Enable", false);
                break;
            case AdvancedBuffingSkin1:
                nveBeauty.setKeyValue("Beauty Strength", 0f);
                nveBeauty.setKeyValue("Advanced Beauty Intensity", nveBeauty.getBlurIntensity());
                nveBeauty.setKeyValue("Advanced Beauty Type", 0);
                nveBeauty.setKeyValue("Advanced Beauty Enable", true);
                break;
            case AdvancedBuffingSkin2:
                nveBeauty.setKeyValue("Beauty Strength", 0f);
                nveBeauty.setKeyValue("Advanced Beauty Intensity", nveBeauty.getBlurIntensity());
                nveBeauty.setKeyValue("Advanced Beauty Type", 1);
                nveBeauty.setKeyValue("Advanced Beauty Enable", true);
                break;
            case AdvancedBuffingSkin3:
                nveBeauty.setKeyValue("Beauty Strength", 0f);
                nveBeauty.setKeyValue("Advanced Beauty Intensity", nveBeauty.getBlurIntensity());
                nveBeauty.setKeyValue("Advanced Beauty Type", 2);
                nveBeauty.setKeyValue("Advanced Beauty Enable", true);
                break;
            default:
                break;

        }
    }

    /**
     * 开启磨皮效果
     *
     * @param nveBeauty         NveBeauty
     * @param arSceneFaceEffect NvsVideoEffect
     */
    public void applyBeautyBlur(NveBeauty nveBeauty, NvsVideoEffect arSceneFaceEffect) {
        // This takes the same path as changeType, but with a caller-supplied effect that must be
        // non-null, plus a null check on the item.
        if (nveBeauty == null || arSceneFaceEffect == null) {
            NveLog.e(TAG, "applyBeautyBlur: data is null! please check!");
            return;
        }
        useBlurDataByType(nveBeauty, arSceneFaceEffect);
    }

    /**
     * 切换美颜类型
     *
     * @param nveBeauty NveBeauty
     */
    public void changeType(NveBeauty nveBeauty) {
        useBlurDataByType(nveBeauty, ArSceneController.getInstance().getArSceneFaceEffect());
    }

    /**
     * 关闭磨皮
     */
    public void closeBeautyBlur() {
        // Values are written directly with setFloatVal, so no item's enable state matters here.
        // The advanced type and enable keys are left as they are.
        NvsEffect arSceneFaceEffect = ArSceneController.getInstance().getArSceneFaceEffect();
        if (arSceneFaceEffect == null) {
            NveLog.e(TAG, "closeBeautyBlur: arscene is null!");
            return;
        }
        arSceneFaceEffect.setFloatVal("Beauty Strength", 0.0f);
        arSceneFaceEffect.setFloatVal("Advanced Beauty Intensity", 0.0f);
    }

    /**
     * 获取美颜强度
     * - 特效对象为空时从已保存的数据中读取
     *
     * @param nveBeauty NveBeauty
     * @return float 范围 0 - 1
     */
    public float getBlurIntensity(NveBeauty nveBeauty) {
        NvsEffect arSceneFaceEffect = ArSceneController.getInstance().getArSceneFaceEffect();
        // Without a face effect, the item's stored entries are used instead. If the map is null or
        // holds neither strength key, the result is 0.
        if (arSceneFaceEffect == null) {
            NveLog.e(TAG, "getBlurIntensity: arSceneFaceEffect is null!");
            if (nveBeauty.getHashMap() != null) {
                // The stored fallback returns the advanced intensity only when the stored flag is
                // true and the advanced intensity key exists.
                if (Boolean.TRUE.equals(nveBeauty.getHashMap().get("Advanced Beauty Enable")) && nveBeauty.getHashMap().containsKey("Advanced Beauty Intensity")) {
                    return (float) nveBeauty.getHashMap().get("Advanced Beauty Intensity");//美颜强度
                } else if (nveBeauty.getHashMap().containsKey("Beauty Strength")) {
                    return (float) nveBeauty.getHashMap().get("Beauty Strength");//美颜强度
                }
            }
            return 0;
        }
        // Both conditions are needed. With type BuffingSkin, the basic strength is returned even
        // if the effect's advanced flag is still true. With an advanced type, the basic strength
        // is returned while the flag is false.
        if (arSceneFaceEffect.getBooleanVal("Advanced Beauty Enable") && !NveBeautyBlurTypeEnum.BuffingSkin.equals(nveBeauty.getBlurType())) {
            return (float) arSceneFaceEffect.getFloatVal("Advanced Beauty Intensity");//美颜强度
        } else {
            return (float) arSceneFaceEffect.getFloatVal("Beauty Strength");//返回美颜强度
        }
    }

    /**
     * 设置磨皮强度
     *
     * @param nveBeauty     NveBeauty
     * @param blurIntensity float
     */
    public void setBlurIntensity(NveBeauty nveBeauty, float blurIntensity) {
        for (Map.Entry<String, Object> entry : nveBeauty.getHashMap().entrySet()) {
            Log.e(TAG, "setBlurIntensity: " + entry.getKey() + "  " + entry.getValue());
        }
        // BuffingSkin writes the basic strength. Every other type writes the advanced intensity,
        // and so does a null type, since equals(null) is false. Only the intensity key changes, so
        // the enable flag and advanced type stay as the last useBlurDataByType call left them.
        if (NveBeautyBlurTypeEnum.BuffingSkin.equals(nveBeauty.getBlurType())) {
            nveBeauty.setKeyValue("Beauty Strength", blurIntensity);//美颜强度
        } else {
            nveBeauty.setKeyValue("Advanced Beauty Intensity", blurIntensity);
        }
    }

}
