/*
 * Keeps the makeup state for one effect item and mirrors every change into the MakeUpController
 * singleton. It holds a map of single makeup entries keyed by makeup type and at most one compose
 * makeup. A single entry must be registered with addSingleMakeUp before its color or intensity can
 * be read or changed; for any other type the getters return null or 0 and the setters do nothing.
 * Values are read back from the controller, while the setters first update the stored entry and
 * then pass it to the controller. Key-value settings reach the AR scene face effect only while the
 * item is enabled.
 */
package com.veltatix.nveffectkit.makeup;

import com.meicam.sdk.NvsColor;
import com.veltatix.nveffectkit.controller.EffectController;
import com.veltatix.nveffectkit.controller.arScene.ArSceneController;
import com.veltatix.nveffectkit.controller.makeup.MakeUpController;
import com.veltatix.nveffectkit.entity.NveEffectItem;
import com.veltatix.nveffectkit.utils.NveLog;

import java.util.HashMap;

public class NveMakeup extends NveEffectItem {

    private static final String TAG = "NvMakeup";
    /**
     * Registry of added single makeups; each per-type getter and setter checks this map first and
     * skips the controller for any type not in it.
     */
    private HashMap<NveMakeupTypeEnum, NveSingleMakeUp> singleMakeUpHashMap = new HashMap<>();
    /**
     * Compose makeup last applied through useComposeMakeup, or null; setComposeMakeup replaces
     * this field without calling the controller.
     */
    private NveComposeMakeup composeMakeup;


    /**
     * A null entry is logged and ignored; adding a type that is already present replaces the map
     * entry and hands the new entry to the controller again.
     */
    public void addSingleMakeUp(NveMakeupTypeEnum type, NveSingleMakeUp nveSingleMakeUp) {
        if (nveSingleMakeUp == null) {
            NveLog.e(TAG, "addSingleMakeUp: nvSingleMakeUp is NULL!");
            return;
        }
        singleMakeUpHashMap.put(type, nveSingleMakeUp);
        MakeUpController.getInstance().addSingleMakeUp(type, nveSingleMakeUp);
    }

    /**
     * Returns null for a type that was never added.
     */
    public NvsColor getColorByType(NveMakeupTypeEnum type) {
        NvsColor defaultColor = null;
        if (singleMakeUpHashMap.isEmpty()) {
            return defaultColor;
        }
        // The color is taken from the controller, not from the stored entry, so it reflects what
        // the controller currently holds for this type.
        if (singleMakeUpHashMap.containsKey(type)) {
            NveSingleMakeUp makeUp = singleMakeUpHashMap.get(type);
            return MakeUpController.getInstance().getSingleMakeupColor(type);
        }
        return defaultColor;
    }

    public NveComposeMakeup getComposeMakeup() {
        return composeMakeup;
    }

    /**
     * Same gate as getColorByType: 0 when the type was never added, otherwise the controller's
     * current intensity for that type.
     */
    public float getIntensityByType(NveMakeupTypeEnum type) {
        float defaultIntensity = 0;
        if (singleMakeUpHashMap.isEmpty()) {
            return defaultIntensity;
        }
        if (singleMakeUpHashMap.containsKey(type)) {
            NveSingleMakeUp makeUp = singleMakeUpHashMap.get(type);
            return MakeUpController.getInstance().getSingleMakeupIntensity(type);
        }
        return defaultIntensity;
    }

    public NveSingleMakeUp getSingleMakeUp(NveMakeupTypeEnum type) {
        return singleMakeUpHashMap.get(type);
    }


    /**
     * Returns the live map itself, so entries added or removed through it are not passed to the
     * controller.
     */
    public HashMap<NveMakeupTypeEnum, NveSingleMakeUp> getSingleMakeUpHashMap() {
        return singleMakeUpHashMap;
    }

    /**
     * Nothing happens when no compose makeup is set; otherwise the controller removes it before
     * the field is cleared.
     */
    public void removeComposeMakeUp() {
        if (composeMakeup != null) {
            MakeUpController.getInstance().removeComposeMakeUp(composeMakeup);
            composeMakeup = null;
        }
    }

    /**
     * Only a type present in the map is removed from the controller, so removing an unknown type
     * does nothing.
     */
    public void removeSingleMakeUp(NveMakeupTypeEnum type) {
        if (singleMakeUpHashMap.containsKey(type)) {
            MakeUpController.getInstance().removeSingleMakeUp(type);
            singleMakeUpHashMap.remove(type);
        }
    }

    /**
     * The new color is stored on the entry before the call, so the controller receives the updated
     * entry; unknown types are ignored.
     */
    public void setColorByType(NveMakeupTypeEnum type, NvsColor nvsColor) {
        if (singleMakeUpHashMap.isEmpty()) {
            return;
        }
        if (singleMakeUpHashMap.containsKey(type)) {
            NveSingleMakeUp makeUp = singleMakeUpHashMap.get(type);
            makeUp.setCurrentColor(nvsColor);
            MakeUpController.getInstance().setSingleMakeupColor(type, makeUp);
        }
    }

    public void setComposeMakeup(NveComposeMakeup composeMakeup) {
        this.composeMakeup = composeMakeup;
    }

    /**
     * Same pattern as setColorByType: the intensity is written into the stored entry, which is
     * then sent to the controller.
     */
    public void setIntensityByType(NveMakeupTypeEnum type, float intensity) {
        if (singleMakeUpHashMap.isEmpty()) {
            return;
        }
        if (singleMakeUpHashMap.containsKey(type)) {
            NveSingleMakeUp makeUp = singleMakeUpHashMap.get(type);
            makeUp.setIntensity(intensity);
            MakeUpController.getInstance().setSingleMakeupIntensity(type, makeUp);
        }
    }

    @Override
    public void setKeyValue(String key, Object value) {
        // The parent handles the pair first; the face effect of the AR scene receives it only
        // while the item is enabled, and otherwise only a debug line is logged.
        super.setKeyValue(key, value);
        if (isEnable()) {
            EffectController.getInstance().useKeyValue(ArSceneController.getInstance().getArSceneFaceEffect(), key, value);
        } else {
            NveLog.d(TAG, "isEnable is false!");
        }
    }


    /**
     * Replaces the whole map without adding or removing anything in the controller, so the
     * controller is not updated to match.
     */
    public void setSingleMakeUpHashMap(HashMap<NveMakeupTypeEnum, NveSingleMakeUp> singleMakeUpHashMap) {
        this.singleMakeUpHashMap = singleMakeUpHashMap;
    }

    /**
     * @param composeMakeup 若已使用了组合妆容，则需要先移除旧的组合妆容
     */
    public void useComposeMakeup(NveComposeMakeup composeMakeup) {
        if (this.composeMakeup != null) {
            MakeUpController.getInstance().removeComposeMakeUp(this.composeMakeup);
        }
        MakeUpController.getInstance().setComposeMakeUp(composeMakeup);
        // Recording the new makeup here is what lets a later removeComposeMakeUp or
        // useComposeMakeup remove it from the controller.
        this.composeMakeup = composeMakeup;
    }
}
