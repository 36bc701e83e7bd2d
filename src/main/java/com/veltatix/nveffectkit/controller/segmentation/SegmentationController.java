/*
 * Configures one lazily created "Segmentation Background Fill" video effect from an
 * NveSegmentation. applySegmentation creates the effect on first use, then sets its texture file
 * path, stretch mode, segment type and background color from the model. getSegmentationEffect
 * exposes the cached effect, which stays null until creation has returned an effect.
 */
package com.veltatix.nveffectkit.controller.segmentation;

import com.meicam.effect.sdk.NvsEffect;
import com.meicam.effect.sdk.NvsEffectSdkContext;
import com.meicam.effect.sdk.NvsVideoEffect;
import com.meicam.sdk.NvsRational;
import com.veltatix.nveffectkit.segmentation.NveSegmentation;
import com.veltatix.nveffectkit.utils.NveLog;

/**
 * 虚拟背景控制器
 */
public class SegmentationController {
    private static final String TAG = "SegmentationController";
    private NvsVideoEffect mSegmentationEffect;

    public static SegmentationController getInstance() {
        return CacheManagerHolder.INSTANCE;
    }

    public static class CacheManagerHolder {
        private static final SegmentationController INSTANCE = new SegmentationController();

        private CacheManagerHolder() {
        }
    }

    private SegmentationController() {
    }

    /**
     * 初始化虚拟背景
     */
    private void createSegmentationEffect() {
        // If createVideoEffect returns null, the field stays null and the next applySegmentation
        // call tries to create it again.
        if (mSegmentationEffect == null) {
            NvsRational nvsRational = new NvsRational(9, 16);
            mSegmentationEffect = NvsEffectSdkContext.getInstance().createVideoEffect("Segmentation Background Fill", nvsRational);
        }
    }

    /**
     * 应用虚拟背景
     */
    public void applySegmentation(NveSegmentation nvSegmentation) {
        if (nvSegmentation == null) {
            NveLog.e(TAG, "applySegmentation: NvSegmentation is null!");
            return;
        }

        createSegmentationEffect();

        // Creation can yield null, and the log message ties that case to the license; returning
        // here leaves no parameter written.
        if(mSegmentationEffect == null) {
            NveLog.e(TAG, "applySegmentation: mSegmentationEffect is null, please check lic!");
            return;
        }

        // Each call overwrites all four parameters. A null stretch mode or segment type from the
        // model would throw when its getter result is dereferenced.
        mSegmentationEffect.setStringVal("Tex File Path", nvSegmentation.getFilePath());
        mSegmentationEffect.setIntVal("Stretch Mode", nvSegmentation.getStrengthMode().getMode());
        mSegmentationEffect.setMenuVal("Segment Type", nvSegmentation.getSegmentType().getType());
        mSegmentationEffect.setColorVal("Background Color", nvSegmentation.getColor());
    }
    /**
     * Returns null until applySegmentation has created the effect.
     */
    public NvsVideoEffect getSegmentationEffect() {
        return mSegmentationEffect;
    }
}
