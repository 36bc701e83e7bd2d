/*
 * Keeps one shape-data entry per shape type for a face effect item and forwards every change to
 * the shape controller singleton. setShapeData stores an entry and pushes its package and then its
 * degree, and getDegreeByType and setDegreeByType act only on types that already have an entry.
 * Enabling or disabling hands the whole item to the controller again, and key-value pairs reach
 * the AR scene face effect only while the item is enabled.
 */
package com.veltatix.nveffectkit.shape;

import com.veltatix.nveffectkit.controller.EffectController;
import com.veltatix.nveffectkit.controller.arScene.ArSceneController;
import com.veltatix.nveffectkit.controller.shape.ShapeController;
import com.veltatix.nveffectkit.entity.NveEffectItem;
import com.veltatix.nveffectkit.utils.NveLog;

import java.util.HashMap;

public class NveShape extends NveEffectItem {
    private static final String TAG = "NvShape";
    private HashMap<NveShapeTypeEnum, NveShapeData> shapeDataHashMap = new HashMap<>();

    public NveShape() {
        super();
    }

    /**
     * Returns 0 when the map has no entry for the type; otherwise the degree is read back from the
     * controller for that type's stored data, not from the data object itself.
     */
    public float getDegreeByType(NveShapeTypeEnum shapeEnum, float defaultDegree) {
        float degree = 0;
        if (!shapeDataHashMap.isEmpty()) {
            if (shapeDataHashMap.containsKey(shapeEnum)) {
                NveShapeData nveShapeData = shapeDataHashMap.get(shapeEnum);
                degree = ShapeController.getInstance().getShapeDegree(shapeEnum, nveShapeData);
            }
        }
        return degree;
    }

    public HashMap<NveShapeTypeEnum, NveShapeData> getShapeDataHashMap() {
        return shapeDataHashMap;
    }

    /**
     * A type with no entry is ignored without a log, while a key mapped to null logs an error. The
     * degree is written into the stored data object before the controller gets it, so the map and
     * the controller hold the same value.
     */
    public void setDegreeByType(NveShapeTypeEnum shapeEnum, float degree) {
        if (!shapeDataHashMap.isEmpty()) {
            if (shapeDataHashMap.containsKey(shapeEnum)) {
                NveShapeData nveShapeData = shapeDataHashMap.get(shapeEnum);
                if (nveShapeData == null) {
                    NveLog.e(TAG, "setDegreeByType: shapeData is NULL!");
                    return;
                }
                nveShapeData.setShapeDegree(degree);
                ShapeController.getInstance().setShapeDegree(shapeEnum, nveShapeData);
            }
        }
    }

    @Override
    public void setEnable(boolean enable) {
        super.setEnable(enable);
        // The controller receives the whole item only after super has updated the enable flag.
        ShapeController.getInstance().applyShape(this);
    }

    @Override
    public void setKeyValue(String key, Object value) {
        super.setKeyValue(key, value);
        // The value is always kept by super; it is passed to the face effect only while enabled,
        // otherwise it is just logged.
        if (isEnable()) {
            EffectController.getInstance()
                    .useKeyValue(ArSceneController.getInstance().getArSceneFaceEffect(), key, value);
        } else {
            NveLog.d(TAG, "isEnable is false!");
        }
    }

    /**
     * Null data is dropped before it reaches the map, so the map never gains a null value through
     * this method. The package is set before the degree for the same type.
     */
    public void setShapeData(NveShapeTypeEnum shapeTypeEnum, NveShapeData nveShapeData) {
        if (nveShapeData == null) {
            return;
        }
        shapeDataHashMap.put(shapeTypeEnum, nveShapeData);
        ShapeController.getInstance().setShapePackage(shapeTypeEnum, nveShapeData);
        ShapeController.getInstance().setShapeDegree(shapeTypeEnum, nveShapeData);
    }

    public void setShapeDataHashMap(HashMap<NveShapeTypeEnum, NveShapeData> shapeDataHashMap) {
        // Only the reference is replaced; no controller calls are made for the new entries.
        this.shapeDataHashMap = shapeDataHashMap;
    }

}
