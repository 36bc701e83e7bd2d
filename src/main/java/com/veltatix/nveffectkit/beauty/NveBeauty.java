/*
 * Holds one set of face beauty settings and pushes them to the AR scene face effect. Blur type,
 * whitening type, definition and sharpness are kept in fields. Blur, whitening, matte and
 * reddening intensities have no field: their getters read the live face effect through the
 * controllers. Their setters call the controllers, which call back into setKeyValue. setKeyValue
 * forwards a key and value to the face effect through EffectController only while the item is
 * enabled, so intensity changes made while disabled are not forwarded by it. The type setters
 * store the field first, then have the controller rewrite the related keys.
 */
package com.veltatix.nveffectkit.beauty;

import com.veltatix.nveffectkit.controller.EffectController;
import com.veltatix.nveffectkit.controller.arScene.ArSceneController;
import com.veltatix.nveffectkit.controller.beauty.BeautyBlurController;
import com.veltatix.nveffectkit.controller.beauty.BeautyController;
import com.veltatix.nveffectkit.controller.beauty.BeautyWhiteController;
import com.veltatix.nveffectkit.controller.beauty.DefinitionController;
import com.veltatix.nveffectkit.controller.beauty.MatteController;
import com.veltatix.nveffectkit.controller.beauty.ReddeningController;
import com.veltatix.nveffectkit.controller.beauty.SharpnessController;
import com.veltatix.nveffectkit.entity.NveEffectItem;
import com.veltatix.nveffectkit.utils.NveLog;

public class NveBeauty extends NveEffectItem {
    private static final String TAG = "NvsBeauty";

    /**
     * 美颜
     * 以下属性无需判断是高级美颜还是基础美颜,内部会根据美颜类型自行判断.
     *  - 磨皮强度
     *  - 磨皮类型
     *  - 美白强度
     *  - 美白类型
     *  - 脸部磨皮
     *  - 红润强度
     *  - 锐化强度
     *  - 清晰强度
     */
    public NveBeauty() {
    }

    /**
     * Only the two type fields have defaults; definition and sharpness start at 0 until set. These
     * four are the only settings this object keeps itself. The getters for the other intensities
     * return whatever the face effect currently holds, or a fallback when no effect exists.
     */
    private NveBeautyBlurTypeEnum blurType = NveBeautyBlurTypeEnum.BuffingSkin;//美颜类型,有两个级别,美颜,高级美颜.
    private NveBeautyWhiteningTypeEnum whiteningType = NveBeautyWhiteningTypeEnum.WhiteningA;//美白类型.
    private float definitionIntensity;//清晰(系统滤镜)
    private float sharpnessIntensity;//锐化

    /**
     * 获取磨皮强度
     *
     * @return float 范围 0 - 1
     */
    public float getBlurIntensity() {
        // This getter only delegates. With a face effect present, the controller returns the
        // advanced or basic strength depending on the effect's enable flag and blurType. Without
        // one, it falls back to the item's getHashMap entries, or 0.
        return BeautyBlurController.getInstance().getBlurIntensity(this);
    }

    /**
     * 获取美颜类型
     *
     * @return NveBeautyBlurTypeEnum
     * @see NveBeautyBlurTypeEnum
     */
    public NveBeautyBlurTypeEnum getBlurType() {
        return blurType;
    }

    /**
     * 获取清晰度
     *
     * @return float
     */
    public float getDefinitionIntensity() {
        return definitionIntensity;
    }

    /**
     * 获取脸部磨皮半径
     *
     * @return float 0-1
     */
    public float getMatteFillRadius() {
        return MatteController.getInstance().getMatteFillRadius();
    }

    /**
     * 获取脸部磨皮强度
     *
     * @return float 0-1
     */
    public float getMatteIntensity() {
        return MatteController.getInstance().getMatteIntensity();
    }

    /**
     * 获取红润强度
     *
     * @return float 0-1
     */
    public float getReddeningIntensity() {
        return ReddeningController.getInstance().getReddeningIntensity();
    }

    /**
     * 获取锐化强度
     *
     * @return float
     */
    public float getSharpnessIntensity() {
        return sharpnessIntensity;
    }

    /**
     * 获取美白强度
     *
     * @return float 0-1
     */
    public float getWhiteningIntensity() {
        return BeautyWhiteController.getInstance().getWhiteIntensity();
    }

    /**
     * 获取美白类型
     *
     * @return NveBeautyWhiteningTypeEnum
     * @see NveBeautyWhiteningTypeEnum
     */
    public NveBeautyWhiteningTypeEnum getWhiteningType() {
        return whiteningType;
    }

    /**
     * 设置磨皮强度
     *
     * @param blurIntensity 磨皮强度 0 - 1
     */
    public void setBlurIntensity(float blurIntensity) {
        BeautyBlurController.getInstance().setBlurIntensity(this, blurIntensity);
    }

    /**
     * 设置磨皮类型
     *
     * @param blurType 磨皮类型
     * @see NveBeautyBlurTypeEnum
     */
    public void setBlurType(NveBeautyBlurTypeEnum blurType) {
        // The field must change before changeType, because the controller reads the type back
        // through getBlurType to pick which keys to write.
        this.blurType = blurType;
        BeautyBlurController.getInstance().changeType(this);
    }

    /**
     * 设置清晰度
     *
     * @param definitionIntensity float
     */
    public void setDefinitionIntensity(float definitionIntensity) {
        // DefinitionController receives only this item and reads getDefinitionIntensity, so the
        // field is set first. If the definition effect has not been created yet, the field is the
        // only place the value is kept.
        this.definitionIntensity = definitionIntensity;
        DefinitionController.getInstance().setDefinitionIntensity(this);
    }

    @Override
    public void setEnable(boolean enable) {
        // The base enable state is updated before the item is handed to
        // BeautyController.applyBeauty.
        super.setEnable(enable);
        BeautyController.getInstance().applyBeauty(this);
    }

    @Override
    public void setKeyValue(String key, Object value) {
        // The base call runs whatever the enable state. Only an enabled item forwards the pair to
        // the AR scene face effect, so controller setters that route through here do not reach the
        // effect while disabled.
        super.setKeyValue(key, value);
        if (isEnable()) {
            EffectController.getInstance().useKeyValue(ArSceneController.getInstance().getArSceneFaceEffect(), key, value);
        } else {
            NveLog.d(TAG, "isEnable is false!");
        }
    }

    /**
     * 设置脸部磨皮半径
     *
     * @param matteFillRadius float 0-1
     */
    public void setMatteFillRadius(float matteFillRadius) {
        MatteController.getInstance().setBeautyMatteFillRadius(this, matteFillRadius);
    }

    /**
     * 设置脸部磨皮强度
     *
     * @param matteIntensity float 0-1
     */
    public void setMatteIntensity(float matteIntensity) {
        MatteController.getInstance().setBeautyMatteIntensity(this, matteIntensity);
    }

    /**
     * 设置红润强度
     *
     * @param reddeningIntensity float 0-1
     */
    public void setReddeningIntensity(float reddeningIntensity) {
        ReddeningController.getInstance().setBeautyReddeningIntensity(this, reddeningIntensity);
    }

    /**
     * 设置锐化强度
     *
     * @param sharpnessIntensity float
     */
    public void setSharpnessIntensity(float sharpnessIntensity) {
        // SharpnessController is passed only this item, not the value, so the field has to hold
        // the new intensity before the call.
        this.sharpnessIntensity = sharpnessIntensity;
        SharpnessController.getInstance().setSharpnessIntensity(this);
    }

    /**
     * 设置美白强度
     *
     * @param whiteningIntensity float 0-1
     */
    public void setWhiteningIntensity(float whiteningIntensity) {
        BeautyWhiteController.getInstance().setWhiteIntensity(this, whiteningIntensity);
    }

    /**
     * 设置美白类型
     *
     * @param whiteningType 美白类型
     * @see NveBeautyWhiteningTypeEnum
     */
    public void setWhiteningType(NveBeautyWhiteningTypeEnum whiteningType) {
        // The field is stored before changeType, which reads it through getWhiteningType to choose
        // between the plain and lookup-table whitening keys.
        this.whiteningType = whiteningType;
        BeautyWhiteController.getInstance().changeType(this);
    }

}
