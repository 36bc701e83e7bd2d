/*
 * Applies a NveBeauty snapshot to the shared face effect: the generic key/value map is written
 * first, then each sub-controller applies its own part in a fixed order. Disabling, or passing
 * null, goes only through the close methods and needs no face effect. Definition and sharpness
 * have effects of their own, which getRenderVideoEffectList collects together with the face
 * effect.
 */
package com.veltatix.nveffectkit.controller.beauty;

import com.meicam.effect.sdk.NvsVideoEffect;
import com.veltatix.nveffectkit.beauty.NveBeauty;
import com.veltatix.nveffectkit.controller.EffectController;
import com.veltatix.nveffectkit.controller.arScene.ArSceneController;
import com.veltatix.nveffectkit.utils.NveLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 美颜总控: 开启时把保存的参数设回人脸特效, 再交给磨皮, 美白, 脸部磨皮, 红润, 清晰, 锐化各控制器;
 * 关闭时由各控制器把效果置 0(保存的参数不变, 再开启时恢复).
 */
public class BeautyController {
    private static final String TAG = "BeautyController";
    private final List<NvsVideoEffect> mRenderEffectList = new ArrayList<>();

    public static BeautyController getInstance() {
        return CacheManagerHolder.INSTANCE;
    }

    public static class CacheManagerHolder {
        private static final BeautyController INSTANCE = new BeautyController();

        private CacheManagerHolder() {
        }
    }

    private BeautyController() {
    }

    public void applyBeauty(NveBeauty nveBeauty) {
        // The disabled branch returns before the face-effect check, so closing works even before
        // initArScene.
        if (nveBeauty == null || !nveBeauty.isEnable()) {
            BeautyBlurController.getInstance().closeBeautyBlur();
            BeautyWhiteController.getInstance().closeBeautyWhite();
            MatteController.getInstance().closeBeautyMatte();
            ReddeningController.getInstance().closeBeautyReddening();
            DefinitionController.getInstance().closeDefinition();
            SharpnessController.getInstance().closeBeautySharpness();
            return;
        }
        NvsVideoEffect arSceneFaceEffect = ArSceneController.getInstance().getArSceneFaceEffect();
        // Without a face effect nothing is applied, and this class keeps no copy of the beauty to
        // apply later.
        if (arSceneFaceEffect == null) {
            NveLog.e(TAG, "applyBeauty: arSceneFaceEffect is null!");
            return;
        }
        // The sub-controllers run after the map, so where they write the same key, their value is
        // the one that stays.
        EffectController.getInstance().useKeyValue(arSceneFaceEffect, nveBeauty.getHashMap());
        BeautyBlurController.getInstance().applyBeautyBlur(nveBeauty, arSceneFaceEffect);
        BeautyWhiteController.getInstance().applyBeautyWhite(nveBeauty, arSceneFaceEffect);
        MatteController.getInstance().applyBeautyMatte(nveBeauty, arSceneFaceEffect);
        ReddeningController.getInstance().applyBeautyReddening(nveBeauty, arSceneFaceEffect);
        // Definition and sharpness take only the beauty object and do not receive the face effect.
        DefinitionController.getInstance().applyDefinition(nveBeauty);
        SharpnessController.getInstance().applySharpness(nveBeauty);
    }

    /**
     * 美颜要渲染的特效: 人脸特效, 清晰度特效, 锐化特效(存在的那些). 每次返回同一个表.
     */
    public List<NvsVideoEffect> getRenderVideoEffectList() {
        // The list is a shared field that is cleared and refilled here. A list obtained earlier
        // therefore changes on the next call, and destroy empties it.
        mRenderEffectList.clear();
        NvsVideoEffect[] effects = {
                ArSceneController.getInstance().getArSceneFaceEffect(),
                DefinitionController.getInstance().getDefinitionEffect(),
                SharpnessController.getInstance().getSharpnessEffect()};
        // Keeps the order face, definition, sharpness and skips nulls. With only the face effect
        // created, the list holds one item.
        for (NvsVideoEffect effect : effects) {
            if (effect != null) {
                mRenderEffectList.add(effect);
            }
        }
        return mRenderEffectList;
    }

    /**
     * 丢弃清晰度与锐化特效的引用
     */
    public void destroy() {
        // The face effect is not touched here and stays with ArSceneController.
        DefinitionController.getInstance().destroy();
        SharpnessController.getInstance().destroy();
        mRenderEffectList.clear();
    }
}
