/*
 * Writes micro-shape settings onto the shared face effect under keys built from each part's mesh
 * name, for example "Face Mesh Malar Width Degree" and "Face Mesh Malar Width Custom Package Id".
 * Every method fetches the face effect first and only logs when it is null. applyMicroShape writes
 * a whole NveMicroShape, while the two single-part setters change only the degree or only the
 * package of one part.
 */
package com.veltatix.nveffectkit.controller.microShape;

import com.meicam.effect.sdk.NvsVideoEffect;
import com.veltatix.nveffectkit.controller.EffectController;
import com.veltatix.nveffectkit.controller.arScene.ArSceneController;
import com.veltatix.nveffectkit.microShape.NveMicroShape;
import com.veltatix.nveffectkit.microShape.NveMicroShapeData;
import com.veltatix.nveffectkit.microShape.NveMicroShapeTypeEnum;
import com.veltatix.nveffectkit.utils.NveLog;

import java.util.Map;

/**
 * 微整形特效控制类: 各部位的程度与自定义包设在人脸特效上
 */
public class MicroShapeController {
    private static final String TAG = "MicroShapeController";

    public static MicroShapeController getInstance() {
        return CacheManagerHolder.INSTANCE;
    }

    public static class CacheManagerHolder {
        private static final MicroShapeController INSTANCE = new MicroShapeController();

        private CacheManagerHolder() {
        }
    }

    private MicroShapeController() {
    }

    private static String degreeKey(NveMicroShapeTypeEnum type) {
        return "Face Mesh " + type.getMeshName() + " Degree";
    }

    private static String packageKey(NveMicroShapeTypeEnum type) {
        return "Face Mesh " + type.getMeshName() + " Custom Package Id";
    }

    /**
     * 启用时写入每个部位的包与程度, 再写参数表; 停用(或为 null)时把所有部位的程度置 0
     */
    public void applyMicroShape(NveMicroShape nveMicroShape) {
        NvsVideoEffect effect = ArSceneController.getInstance().getArSceneFaceEffect();
        if (effect == null) {
            NveLog.e(TAG, "applyMicroShape: arSceneFaceEffect is null!");
            return;
        }
        // Disabling zeroes the degree of every part but leaves all package ids as they were.
        if (nveMicroShape == null || !nveMicroShape.isEnable()) {
            for (NveMicroShapeTypeEnum type : NveMicroShapeTypeEnum.values()) {
                effect.setFloatVal(degreeKey(type), 0);
            }
            return;
        }
        // Only the parts present in the data's map are written, and the other parts keep their
        // current package and degree.
        for (Map.Entry<NveMicroShapeTypeEnum, NveMicroShapeData> entry : nveMicroShape.getMicroShapeData().entrySet()) {
            effect.setStringVal(packageKey(entry.getKey()), entry.getValue().getMicroShapePackageID());
            effect.setFloatVal(degreeKey(entry.getKey()), entry.getValue().getMicroShapeDegree());
        }
        // Extra parameters are written last, so a degree key that also appears in the map ends up
        // with the map's value.
        EffectController.getInstance().useKeyValue(effect, nveMicroShape.getHashMap());
    }

    /**
     * 没有人脸特效时为 0
     */
    public float getMicroShapeDegree(NveMicroShapeTypeEnum type) {
        NvsVideoEffect effect = ArSceneController.getInstance().getArSceneFaceEffect();
        if (effect == null) {
            NveLog.e(TAG, "getMicroShapeDegree: arSceneFaceEffect is null!");
            return 0;
        }
        // The effect stores a double, which is narrowed to float here.
        return (float) effect.getFloatVal(degreeKey(type));
    }

    public void setMicroShapeDegree(NveMicroShapeTypeEnum type, NveMicroShapeData data) {
        NvsVideoEffect effect = ArSceneController.getInstance().getArSceneFaceEffect();
        if (effect == null) {
            NveLog.e(TAG, "setMicroShapeDegree: arSceneFaceEffect is null!");
            return;
        }
        // data must not be null. Only the degree is written, and the package id is left alone.
        effect.setFloatVal(degreeKey(type), data.getMicroShapeDegree());
    }

    public void setMicroShapePackage(NveMicroShapeTypeEnum type, NveMicroShapeData data) {
        NvsVideoEffect effect = ArSceneController.getInstance().getArSceneFaceEffect();
        if (effect == null) {
            NveLog.e(TAG, "setMicroShapePackage: arSceneFaceEffect is null!");
            return;
        }
        // data must not be null. Only the package id is written, and the degree is left alone.
        effect.setStringVal(packageKey(type), data.getMicroShapePackageID());
    }
}
