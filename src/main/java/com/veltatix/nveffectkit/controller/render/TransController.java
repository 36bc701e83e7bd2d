/*
 * Lazily builds and caches two "Transform 2D" video effects with a 9:16 ratio. One mirrors
 * horizontally with a Scale X of -1, and the other rotates by 180. releaseRenderTrans returns both
 * in a reused list, and destroy drops the cached references and the list so the next getter call
 * creates fresh effects.
 */
package com.veltatix.nveffectkit.controller.render;

import com.meicam.effect.sdk.NvsEffectSdkContext;
import com.meicam.effect.sdk.NvsVideoEffect;
import com.meicam.sdk.NvsRational;

import java.util.ArrayList;
import java.util.List;

/**
 * 变换帮助类
 */
public class TransController {
    private static final String TAG = "TransController";
    private NvsVideoEffect mRotateTrans;
    private NvsVideoEffect mFilpTrans;
    private static final String TRANSFORM = "Transform 2D";
    private List<NvsVideoEffect> mReleaseFx;

    public static TransController getInstance() {
        return CacheManagerHolder.INSTANCE;
    }

    public static class CacheManagerHolder {
        private static final TransController INSTANCE = new TransController();

        private CacheManagerHolder() {
        }
    }

    private TransController() {
    }

    /**
     * Clears only the cached references and the list, so later getter calls build new effects and
     * releaseRenderTrans allocates a new list.
     */
    public void destroy() {
        if (mFilpTrans != null) {
            mFilpTrans = null;
        }
        if (mRotateTrans != null) {
            mRotateTrans = null;
        }
        if (mReleaseFx != null) {
            mReleaseFx.clear();
            mReleaseFx = null;
        }
    }

    public NvsVideoEffect getFlipTrans() {
        if (mFilpTrans == null) {
            NvsRational nvsRational = new NvsRational(9, 16);
            mFilpTrans = NvsEffectSdkContext.getInstance().createVideoEffect(TRANSFORM, nvsRational);
            // A negative horizontal scale mirrors the frame left to right; the effect is made once
            // and reused on later calls.
            mFilpTrans.setFloatVal("Scale X", -1);
        }
        return mFilpTrans;
    }

    public NvsVideoEffect getRotateTrans() {
        if (mRotateTrans == null) {
            NvsRational nvsRational = new NvsRational(9, 16);
            mRotateTrans = NvsEffectSdkContext.getInstance().createVideoEffect(TRANSFORM, nvsRational);
            mRotateTrans.setFloatVal("Rotation", 180);
        }
        return mRotateTrans;
    }

    public List<NvsVideoEffect> releaseRenderTrans() {
        if (mReleaseFx == null) {
            mReleaseFx = new ArrayList<>();
        }
        // The same list object is cleared and refilled on each call, so a caller holding an
        // earlier result sees its contents replaced. Either entry is null if its getter has not
        // run since the last destroy.
        mReleaseFx.clear();
        mReleaseFx.add(mFilpTrans);
        mReleaseFx.add(mRotateTrans);
        return mReleaseFx;
    }
}
