/*
 * Owns a separate Definition video effect, created on demand at a 9:16 rational through
 * NvsEffectSdkContext, and sets its Intensity from NveBeauty.getDefinitionIntensity.
 * applyDefinition is the only path that creates the effect, so setDefinitionIntensity and
 * closeDefinition only log until it has run. destroy drops the reference, and the next
 * applyDefinition creates a fresh effect.
 */
package com.veltatix.nveffectkit.controller.beauty;

import com.meicam.effect.sdk.NvsEffect;
import com.meicam.effect.sdk.NvsEffectSdkContext;
import com.meicam.effect.sdk.NvsVideoEffect;
import com.meicam.sdk.NvsRational;
import com.veltatix.nveffectkit.beauty.NveBeauty;
import com.veltatix.nveffectkit.utils.NveLog;

/**
 * 美颜-清晰度
 *
 */
public class DefinitionController {

    public static DefinitionController getInstance(){
        return CacheManagerHolder.INSTANCE;
    }
    public static class CacheManagerHolder {
        private static final DefinitionController INSTANCE = new DefinitionController();

        private CacheManagerHolder(){
        }
    }

    private DefinitionController(){

    }

    private static final String TAG = "DefinitionController";

    /**
     * Null until applyDefinition succeeds, and null again after destroy. It is shared by all
     * callers of the single instance.
     */
    private NvsVideoEffect mDefinitionEffect;//清晰度特效对象.

    /**
     * 初始化清晰度
     */
    private void initDefinition(){
        if (mDefinitionEffect == null) {
            NvsRational videoRes = new NvsRational(9, 16);
            mDefinitionEffect = NvsEffectSdkContext.getInstance().createVideoEffect("Definition", videoRes);
        }
    }

    /**
     * 开启清晰度效果.
     *
     * @param nveBeauty NveBeauty
     */
    public void applyDefinition(NveBeauty nveBeauty){
        if (nveBeauty == null){
            NveLog.e(TAG,"applyDefinition: data is null, please check!");
            return;
        }
        if (mDefinitionEffect == null) {
            initDefinition();
        }
        // A second check covers initialization that produced no effect; nothing is written then.
        if (mDefinitionEffect == null){
            NveLog.e(TAG,"applyDefinition: mDefinitionEffect is null, please check lic!");
            return;
        }
        mDefinitionEffect.setFloatVal("Intensity", nveBeauty.getDefinitionIntensity());
    }

    /**
     * 关闭清晰度
     *
     */
    public void closeDefinition(){
        if (mDefinitionEffect == null) {
            NveLog.e(TAG,"closeDefinition: mDefinitionEffect is null!");
            return;
        }
        mDefinitionEffect.setFloatVal("Intensity", 0.0f);
    }

    /**
     * 释放清晰度特效
     *
     */
    public void destroy(){
        // Only the field is cleared; getDefinitionEffect returns null afterwards until
        // applyDefinition runs again.
        if (mDefinitionEffect != null){
            mDefinitionEffect = null;
        }
    }

    /**
     * 获取清晰度特效对象
     *
     * @return NvsVideoEffect
     * @see DefinitionController#destroy()
     */
    public NvsVideoEffect getDefinitionEffect(){
        return mDefinitionEffect;
    }


    /**
     * 设置清晰度强度
     * @param nveBeauty NveBeauty
     */
    public void setDefinitionIntensity(NveBeauty nveBeauty){
        // Unlike applyDefinition, this does not create the effect. The value is not applied here,
        // but stays in the item's field until applyDefinition runs.
        if (mDefinitionEffect == null) {
            NveLog.e(TAG,"setDefinitionIntensity: mDefinitionEffect is null!");
            return;
        }
        mDefinitionEffect.setFloatVal("Intensity", nveBeauty.getDefinitionIntensity());
    }

}
