/*
 * Keeps one sharpen video effect for the whole app, created on first use, and writes the sharpness
 * intensity from beauty data into its "Amount" value. applySharpness and setSharpnessIntensity
 * both create the effect if it is missing and then write the amount. closeBeautySharpness only
 * zeroes an effect that already exists, and destroy drops the reference so the next write creates
 * a new one. getSharpnessEffect returns null until a create has succeeded.
 */
package com.veltatix.nveffectkit.controller.beauty;

import com.meicam.effect.sdk.NvsEffectSdkContext;
import com.meicam.effect.sdk.NvsVideoEffect;
import com.meicam.sdk.NvsRational;
import com.veltatix.nveffectkit.beauty.NveBeauty;
import com.veltatix.nveffectkit.utils.NveLog;

public class SharpnessController {
    private static final String TAG = "SharpnessController";
    private NvsVideoEffect mSharpnessEffect;

    public static SharpnessController getInstance() {
        return CacheManagerHolder.INSTANCE;
    }

    private SharpnessController() {
    }

    /**
     * The JVM initializes this holder class only on the first getInstance call, which gives lazy,
     * once-only creation of the singleton without locking.
     */
    public static class CacheManagerHolder {
        private static final SharpnessController INSTANCE = new SharpnessController();

        private CacheManagerHolder() {
        }
    }

    private void initDefinition() {
        // 防止重复添加
        if (mSharpnessEffect == null) {
            // The 9:16 ratio is passed to the SDK only here, at creation, and is not changed
            // later.
            NvsRational aspectRatio = new NvsRational(9, 16);
            mSharpnessEffect = NvsEffectSdkContext.getInstance().
                    createVideoEffect("Sharpen", aspectRatio);
        }
    }

    public void applySharpness(NveBeauty beautyParam) {
        if (beautyParam == null) {
            NveLog.e(TAG, "applyDefinition: data is null, please check!");
            return;
        }
        if (mSharpnessEffect == null) {
            initDefinition();
        }
        // Creation can still return null, so this second check stops the write instead of calling
        // a method on a null effect.
        if (mSharpnessEffect == null) {
            NveLog.e(TAG, "applySharpness: mSharpnessEffect is null, please check lic!");
            return;
        }
        mSharpnessEffect.setFloatVal("Amount", beautyParam.getSharpnessIntensity());
    }

    /**
     * @param bqaDetailsIntensity beauty data holding the sharpness intensity
     */
    public void setSharpnessIntensity(NveBeauty bqaDetailsIntensity) {
        // The same create-on-first-use path as applySharpness, so either method can be the first
        // one called.
        if (mSharpnessEffect == null) {
            initDefinition();
        }
        if (mSharpnessEffect == null) {
            NveLog.e(TAG, "setBeautyReddeningIntensity: mSharpnessEffect is null!");
            return;
        }
        mSharpnessEffect.setFloatVal("Amount", bqaDetailsIntensity.getSharpnessIntensity());
    }

    /**
     * set sharpness intensity to 0.0
     * after set intensity, effect will still apply
     */
    public void closeBeautySharpness() {
        if (mSharpnessEffect == null) {
            NveLog.e(TAG, "closeBeautyReddening: mSharpnessEffect is null!");
            return;
        }
        // The effect object is kept, so a later write of a non-zero amount takes effect again
        // without creating a new effect.
        mSharpnessEffect.setFloatVal("Amount", 0);
    }

    /**
     * get beauty sharpness
     *
     * @return sharpness filter
     */
    public NvsVideoEffect getSharpnessEffect() {
        return mSharpnessEffect;
    }

    public void destroy() {
        if (mSharpnessEffect != null) {
            mSharpnessEffect = null;
        }
    }

}
