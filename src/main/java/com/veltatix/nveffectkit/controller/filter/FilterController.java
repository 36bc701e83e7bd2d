/*
 * Keeps two lists: the filter video effects currently meant to be rendered, and effects that were
 * removed but still need clearing. applyFilter either updates the intensity of an effect already
 * in the render list or creates a new effect and appends it. The setter, getter, key-value and
 * remove methods find an effect by matching the given id against either its package id or its
 * built-in effect name. removeFilter moves a match to the clear list, which a caller reads through
 * getClearEffects and then empties with releaseClearEffects.
 */
package com.veltatix.nveffectkit.controller.filter;

import android.text.TextUtils;

import com.meicam.effect.sdk.NvsEffectSdkContext;
import com.meicam.effect.sdk.NvsVideoEffect;
import com.meicam.sdk.NvsRational;
import com.veltatix.nveffectkit.controller.EffectController;
import com.veltatix.nveffectkit.filter.NveFilter;
import com.veltatix.nveffectkit.utils.NveLog;

import java.util.ArrayList;
import java.util.List;

/**
 *  处理滤镜的专用类。
 */
public class FilterController {
    private static final String TAG = "FilterController";

    /**
     * 单例模式获取滤镜控制类。
     *
     * @return 滤镜控制类实例。
     */
    public static FilterController getInstance() {
        return FilterControllerInstance.INSTANCE;
    }

    /**
     * 私有化构造方法。
     */
    private FilterController() {
    }

    public static class FilterControllerInstance {
        private static final FilterController INSTANCE = new FilterController();

        private FilterControllerInstance() {
        }
    }

    /**
     * Entries are in the order they were added, and both getters hand out these live lists, not
     * copies.
     */
    private List<NvsVideoEffect> mRenderFilterEffectList = new ArrayList<>();
    private List<NvsVideoEffect> mNeedClearEffect = new ArrayList<>();

    /**
     * 创建滤镜特效。
     *
     * @param filter 滤镜实例。
     */
    private void createFilterEffect(NveFilter filter) {
        // 查找滤镜特效列表中是否有该特效，有的话只修改强度。
        for (NvsVideoEffect effect : mRenderFilterEffectList) {
            //本地滤镜包名修改为滤镜名称
            if (effect.getVideoFxPackageId().equals(filter.getPackageID()) || effect.getBuiltinVideoFxName().equals(filter.getPackageID())) {
                // Only the first match is updated before returning, so applying the same id again
                // never adds a second effect; for example, applying it again with 0.5 just sets
                // 0.5 on the existing effect.
                effect.setFilterIntensity(filter.getFilterIntensity());
                return;
            }
        }
        //创建对应效果特效
        NvsRational aspectRatio = new NvsRational(9, 16);
        // An empty id skips creation, though applyFilter has already turned away null or empty ids
        // before calling here.
        if (!TextUtils.isEmpty(filter.getPackageID())) {
            NvsVideoEffect videoEffect = NvsEffectSdkContext.getInstance().
                    createVideoEffect(filter.getPackageID(), aspectRatio);
            if (videoEffect != null) {
                videoEffect.setFilterIntensity(filter.getFilterIntensity());
                mRenderFilterEffectList.add(videoEffect);
                // The filter's key-values are applied only when the effect is first created, not
                // when an existing effect is reused in the loop above.
                EffectController.getInstance().useKeyValue(videoEffect, filter.getHashMap());
            } else {
                NveLog.e(TAG, "createFilterEffect: videoEffect is NULL!");
            }
        }
    }

    /**
     * 应用滤镜。
     * @param filter 滤镜类实体。
     */
    public void applyFilter(NveFilter filter) {
        if (filter == null || filter.getPackageID() == null || filter.getPackageID().isEmpty()) {
            NveLog.e(TAG, "applyFilter: filter data is error!");
            return;
        }
        // All validation happens above, so createFilterEffect can assume a non-null filter with a
        // non-empty id.
        createFilterEffect(filter);
    }

    /**
     * 设置滤镜强度。
     * @param intensity 强度。
     * @param PackageID 包ID。
     */
    public void setFilterIntensity(float intensity, String PackageID) {
        for (NvsVideoEffect effect : mRenderFilterEffectList) {
            //本地滤镜包名修改为滤镜名称
            if (PackageID.equals(effect.getVideoFxPackageId()) || PackageID.equals(effect.getBuiltinVideoFxName())) {
                effect.setFilterIntensity(intensity);
                // Only the first matching effect gets the new intensity; if nothing matches, the
                // call does nothing.
                return;
            }
        }
    }

    /**
     * 获取滤镜强度。
     * @param PackageID 包id。
     * @return 返回强度。
     */
    public float getFilterIntensity(String PackageID) {
        for (NvsVideoEffect effect : mRenderFilterEffectList) {
            //本地滤镜包名修改为滤镜名称
            if (PackageID.equals(effect.getVideoFxPackageId()) || PackageID.equals(effect.getBuiltinVideoFxName())) {
                return effect.getFilterIntensity();
            }
        }
        NveLog.e(TAG, "setFilterIntensity: mFilterEffect is null!");
        // Returns 0 when no effect matches, which a caller can't tell apart from a filter set to
        // intensity 0.
        return 0;
    }

    /**
     * 消除滤镜特效。
     * @param PackageID 包id。
     */
    public void removeFilter(String PackageID) {
        for (NvsVideoEffect effect : mRenderFilterEffectList) {
            //本地滤镜包名修改为滤镜名称
            if (PackageID.equals(effect.getVideoFxPackageId()) || PackageID.equals(effect.getBuiltinVideoFxName())) {
                mNeedClearEffect.add(effect);
                // The method returns right after removing, so the loop's iterator is not used
                // again on the changed list.
                mRenderFilterEffectList.remove(effect);
                return;
            }
        }
    }

    /**
     * 获取滤镜特效。
     * @return 返回滤镜特效列表。
     */
    public List<NvsVideoEffect> getFilterEffect() {
        return mRenderFilterEffectList;
    }

    /**
     * 获取消除滤镜效果列表。
     * @return  获取消除滤镜效果列表。
     */
    public List<NvsVideoEffect> getClearEffects() {
        return mNeedClearEffect;
    }

    /**
     * 释放消除滤镜列表。
     */
    public void releaseClearEffects() {
        mNeedClearEffect.clear();
    }

    /**
     * 给某个滤镜设置kv数据。
     * @param filterId 滤镜包id。
     * @param key key值。
     * @param keyValue kv值。
     */
    public void setKeyValue(String filterId, String key, Object keyValue) {
        for (NvsVideoEffect effect : mRenderFilterEffectList) {
            // Only the first matching effect gets the key-value; with no match nothing is written.
            if (effect.getVideoFxPackageId().equals(filterId) || effect.getBuiltinVideoFxName().equals(filterId)) {
                EffectController.getInstance().useKeyValue(effect, key, keyValue);
                break;
            }
        }
    }

    /**
     * 删除所有效果和预览效果绑定
     */
    public void destroy() {
        // Both lists are emptied without acting on the effects themselves, so effects that were
        // waiting in the clear list are no longer handed out by getClearEffects.
        mNeedClearEffect.clear();
        mRenderFilterEffectList.clear();
    }
}
