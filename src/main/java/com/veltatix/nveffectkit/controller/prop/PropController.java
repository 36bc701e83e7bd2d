/*
 * Applies a face prop to the shared AR scene face effect from ArSceneController. It writes the
 * prop id into the "Scene Id" string parameter, or an empty id when the prop is disabled, and then
 * passes the prop's key-value map to EffectController.
 */
package com.veltatix.nveffectkit.controller.prop;

import com.meicam.effect.sdk.NvsEffect;
import com.veltatix.nveffectkit.controller.EffectController;
import com.veltatix.nveffectkit.controller.arScene.ArSceneController;
import com.veltatix.nveffectkit.prop.NveFaceProp;
import com.veltatix.nveffectkit.utils.NveLog;

public class PropController {
    private static final String TAG = "PropController";

    public static PropController getInstance() {
        return PropControllerInstance.INSTANCE;
    }

    public void applyFaceProp(NveFaceProp nvProp) {
        NvsEffect arSceneFaceEffect = ArSceneController.getInstance().getArSceneFaceEffect();
        if (arSceneFaceEffect == null) {
            NveLog.e(TAG, "applyProp: arscene is null!");
            return;
        }
        if (nvProp == null) {
            NveLog.e(TAG, "applyProp: face prop is null!");
            return;
        }
        // A disabled prop still goes through both writes: it sets an empty id instead of the prop
        // id, and the key-value map below is applied in either case.
        arSceneFaceEffect.setStringVal("Scene Id", nvProp.isEnable() ? nvProp.getPropId() : "");
        EffectController.getInstance().useKeyValue(arSceneFaceEffect, nvProp.getHashMap());
    }

    /**
     * Holder whose static field is built the first time getInstance reads it, giving one lazily
     * created controller.
     */
    public static class PropControllerInstance {
        private static final PropController INSTANCE = new PropController();

        private PropControllerInstance() {
        }
    }

    private PropController() {
    }
}
