/*
 * Drives face-reshaping parameters on the shared AR scene face effect from ArSceneController.
 * getKeyByType maps each NveShapeTypeEnum to two parameter names, a float degree key and a string
 * package-id key. For an enabled NveShape, applyShape writes each entry of the shape's map into
 * the effect and then passes its extra key-value map to EffectController. For a null or disabled
 * shape, it sets the degree of every shape type to zero. The single-value getter and setters work
 * on the same effect, logging and returning when it is null.
 */
package com.veltatix.nveffectkit.controller.shape;

import com.meicam.effect.sdk.NvsEffect;
import com.meicam.effect.sdk.NvsVideoEffect;
import com.veltatix.nveffectkit.controller.EffectController;
import com.veltatix.nveffectkit.controller.arScene.ArSceneController;
import com.veltatix.nveffectkit.shape.NveShape;
import com.veltatix.nveffectkit.shape.NveShapeData;
import com.veltatix.nveffectkit.shape.NveShapeTypeEnum;
import com.veltatix.nveffectkit.utils.NveLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 美型特效控制类
 */
public class ShapeController {
    private static final String TAG = "ShapeController";

    /**
     * Only the degree keys are reset to zero; package id values written earlier are left on the
     * effect.
     */
    private void closeShape() {
        NvsEffect nvsVideoEffect = ArSceneController.getInstance().getArSceneFaceEffect();
        if (nvsVideoEffect == null) {
            NveLog.e(TAG, "setShapeDegree: Need useShapeData first!");
            return;
        }
        // Walks every enum constant rather than the last applied shape's map, so types that shape
        // never set are zeroed too.
        NveShapeTypeEnum[] values = NveShapeTypeEnum.values();
        for (NveShapeTypeEnum value : values) {
            nvsVideoEffect.setFloatVal(getKeyByType(value,true),0);
        }
    }

    public static ShapeController getInstance() {
        return ShapeControllerInstance.INSTANCE;
    }

    private ShapeController() {
    }

    /**
     * Returns the degree key when isKeyDegree is true and the package-id key otherwise. For
     * example, FACE_WIDTH gives "Face Mesh Face Width Degree" or "Face Mesh Face Width Custom
     * Package Id". A null type throws from the switch.
     */
    private String getKeyByType(NveShapeTypeEnum nveShapeTypeEnum, boolean isKeyDegree) {
        String degree = "";
        String packageID = "";
        switch (nveShapeTypeEnum) {
            case FACE_WIDTH:
                degree = "Face Mesh Face Width Degree";
                packageID = "Face Mesh Face Width Custom Package Id";
                break;
            case FACE_LENGTH:
                degree = "Face Mesh Face Length Degree";
                packageID = "Face Mesh Face Length Custom Package Id";
                break;
            case FACE_SIZE:
                degree = "Face Mesh Face Size Degree";
                packageID = "Face Mesh Face Size Custom Package Id";
                break;
            case FORE_HEAD:
                degree = "Face Mesh Forehead Height Degree";
                packageID = "Face Mesh Forehead Height Custom Package Id";
                break;
            case CHIN:
                degree = "Face Mesh Chin Length Degree";
                packageID = "Face Mesh Chin Length Custom Package Id";
                break;
            case EYE_SIZE:
                degree = "Face Mesh Eye Size Degree";
                packageID = "Face Mesh Eye Size Custom Package Id";
                break;
            case EYE_ANGLE:
                degree = "Face Mesh Eye Angle Degree";
                // This type's package key names corner stretch while its degree key names angle,
                // so the two strings differ in wording.
                packageID = "Face Mesh Eye Corner Stretch Custom Package Id";
                break;
            case NOSE_WIDTH:
                degree = "Face Mesh Nose Width Degree";
                packageID = "Face Mesh Nose Width Custom Package Id";
                break;
            case NOSE_LENGTH:
                degree = "Face Mesh Nose Length Degree";
                packageID = "Face Mesh Nose Length Custom Package Id";
                break;
            case MOUTH_SIZE:
                degree = "Face Mesh Mouth Size Degree";
                packageID = "Face Mesh Mouth Size Custom Package Id";
                break;
            case MOUTH_CORNER:
                degree = "Face Mesh Mouth Corner Lift Degree";
                packageID = "Face Mesh Mouth Corner Lift Custom Package Id";
                break;
        }
        if (isKeyDegree)
            return degree;
        return packageID;
    }

    /**
     * 设置参数到nvsVideoEffect
     */
    private void useShapeData(NveShape nveShape, NvsVideoEffect nvsVideoEffect) {
        // Only types present in the shape's map are written; types absent from it keep whatever
        // degree and package the effect held before.
        HashMap<NveShapeTypeEnum, NveShapeData> nveShapeDataHashMap = nveShape.getShapeDataHashMap();
        Iterator<Map.Entry<NveShapeTypeEnum, NveShapeData>> iterator = nveShapeDataHashMap.entrySet().iterator();
        NveShapeTypeEnum nveShapeTypeEnum;
        String degree;
        String packageID;
        NveShapeData nveShapeData;
        while (iterator.hasNext()) {
            Map.Entry<NveShapeTypeEnum, NveShapeData> next = iterator.next();
            nveShapeTypeEnum = next.getKey();
            nveShapeData = next.getValue();
            degree = getKeyByType(nveShapeTypeEnum, true);
            packageID = getKeyByType(nveShapeTypeEnum, false);
            // For each entry the degree is written before the package id. The order across types
            // follows HashMap iteration and is not fixed.
            nvsVideoEffect.setFloatVal(degree, nveShapeData.getShapeDegree());
            nvsVideoEffect.setStringVal(packageID, nveShapeData.getShapePackageID());
        }
    }

    /***
     * 应用美型效果，如果生效则更新每个属性的值
     */
    public void applyShape(NveShape nveShape) {
        // A null shape and a disabled shape both go to closeShape, which zeroes degrees instead of
        // applying values.
        if (nveShape != null && nveShape.isEnable()) {
            //设置值到scenceEffcet中 control同步
            NvsVideoEffect nvsVideoEffect = ArSceneController.getInstance().getArSceneFaceEffect();
            if (nvsVideoEffect == null) {
                NveLog.e(TAG, "applyShape: nvsVideoEffect is NUll");
                return;
            }

            // The per-type values are written first, and the shape's generic key-value map is
            // handed to EffectController after them.
            useShapeData(nveShape, nvsVideoEffect);

            //control同步
            HashMap<String, Object> hashMap = nveShape.getHashMap();
            EffectController.getInstance().useKeyValue(nvsVideoEffect, hashMap);
        }else {
            closeShape();
        }

    }

    /***
     * 获取美型程度
     */
    public float getShapeDegree(NveShapeTypeEnum nveShapeType, NveShapeData nveShapeData) {
        // Reads the degree currently stored on the face effect for the given type, narrowing it to
        // float. Returns 0 when no face effect exists yet.
        NvsEffect nvsVideoEffect = ArSceneController.getInstance().getArSceneFaceEffect();
        if (nvsVideoEffect == null) {
            NveLog.e(TAG, "getShapeDegree: Need useShapeData first!");
            return 0;
        }
        String k = getKeyByType(nveShapeType, true);
        //获取美型程度
        return (float) nvsVideoEffect.getFloatVal(k);
    }

    /***
     * 设置美型程度
     */
    public void setShapeDegree(NveShapeTypeEnum nveShapeType, NveShapeData nveShapeData) {
        // Writes only the degree for one type and leaves its package id untouched. A null
        // nveShapeData throws when its degree is read.
        NvsEffect nvsVideoEffect = ArSceneController.getInstance().getArSceneFaceEffect();
        if (nvsVideoEffect == null) {
            NveLog.e(TAG, "setShapeDegree: nvsVideoEffect is NUll");
            return;
        }
        String k = getKeyByType(nveShapeType, true);
        //设置美型程度
        nvsVideoEffect.setFloatVal(k, nveShapeData.getShapeDegree());
    }

    /***
     * 设置美型Package
     */
    public void setShapePackage(NveShapeTypeEnum nveShapeType, NveShapeData nveShapeData) {
        // Counterpart of setShapeDegree for the package-id key; the degree for that type is not
        // changed.
        NvsEffect nvsVideoEffect = ArSceneController.getInstance().getArSceneFaceEffect();
        if (nvsVideoEffect == null) {
            NveLog.e(TAG, "setShapePackage: nvsVideoEffect is NUll");
            return;
        }
        String k = getKeyByType(nveShapeType, false);
        //设置美型Package
        nvsVideoEffect.setStringVal(k, nveShapeData.getShapePackageID());

    }

    /**
     * Holder whose static field is built the first time getInstance reads it, giving one lazily
     * created ShapeController.
     */
    public static class ShapeControllerInstance {
        private static final ShapeController INSTANCE = new ShapeController();

        private ShapeControllerInstance() {
        }
    }
}
