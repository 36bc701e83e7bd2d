/*
 * Keeps per-type micro shape data for one effect item and mirrors it into the MicroShapeController
 * singleton. setMicroShapeData registers an entry and pushes both its package and its degree to
 * the controller. The degree getter and setter then act only on registered types, returning 0 or
 * doing nothing otherwise. Degrees are read back from the controller, while the setter updates the
 * stored entry before passing it on. Key-value settings reach the AR scene face effect only while
 * the item is enabled.
 */
package com.veltatix.nveffectkit.microShape;

import com.veltatix.nveffectkit.controller.EffectController;
import com.veltatix.nveffectkit.controller.arScene.ArSceneController;
import com.veltatix.nveffectkit.controller.microShape.MicroShapeController;
import com.veltatix.nveffectkit.entity.NveEffectItem;
import com.veltatix.nveffectkit.utils.NveLog;

import java.util.HashMap;

public class NveMicroShape extends NveEffectItem {
    /**
     * Registry that gates getDegreeByType and setDegreeByType; a type must be added through
     * setMicroShapeData first.
     */
    private HashMap<NveMicroShapeTypeEnum, NveMicroShapeData> mNvMicroShapeData = new HashMap<>();
    private static final String TAG = "NvMicroShape";


    public float getDegreeByType(NveMicroShapeTypeEnum type) {
        float degree = 0;
        if (mNvMicroShapeData.isEmpty()) {
            return degree;
        }
        // The degree comes from the controller, not from the stored entry.
        if (mNvMicroShapeData.containsKey(type)) {
            NveMicroShapeData microShapeData = mNvMicroShapeData.get(type);
            return MicroShapeController.getInstance().getMicroShapeDegree(type);
        }
        return degree;
    }

    /**
     * Returns the live map, so edits made through it are not sent to the controller.
     */
    public HashMap<NveMicroShapeTypeEnum, NveMicroShapeData> getMicroShapeData() {
        return mNvMicroShapeData;
    }

    public void setDegreeByType(NveMicroShapeTypeEnum type, float degree) {
        if (mNvMicroShapeData.isEmpty()) {
            return;
        }
        // The degree is written into the stored entry and the whole entry is sent to the
        // controller; unregistered types are ignored.
        if (mNvMicroShapeData.containsKey(type)) {
            NveMicroShapeData microShapeData = mNvMicroShapeData.get(type);
            microShapeData.setMicroShapeDegree(degree);
            MicroShapeController.getInstance().setMicroShapeDegree(type, microShapeData);
        }
    }

    @Override
    public void setKeyValue(String key, Object value) {
        // The parent handles the pair first; the face effect of the AR scene receives it only when
        // enabled.
        super.setKeyValue(key, value);
        if (isEnable()) {
            EffectController.getInstance().useKeyValue(ArSceneController.getInstance().getArSceneFaceEffect(), key, value);
        } else {
            NveLog.d(TAG, "isEnable is false!");
        }
    }


    public void setMicroShapeData(NveMicroShapeTypeEnum type, NveMicroShapeData microShapeData) {
        // Null data is ignored without logging; re-adding a type replaces its entry and pushes
        // package and degree again.
        if (microShapeData == null) {
            return;
        }
        mNvMicroShapeData.put(type, microShapeData);
        MicroShapeController.getInstance().setMicroShapePackage(type, microShapeData);
        MicroShapeController.getInstance().setMicroShapeDegree(type, microShapeData);
    }
}
