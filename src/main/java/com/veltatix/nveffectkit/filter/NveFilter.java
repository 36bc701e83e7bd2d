/*
 * Adds a package id, fixed at construction, and a strength to the base effect item. The strength
 * starts at full strength, 1, until setFilterIntensity changes it. The enable flag and the named
 * parameters come from the base class.
 */
package com.veltatix.nveffectkit.filter;

import com.veltatix.nveffectkit.entity.NveEffectItem;

/**
 * 滤镜: 滤镜包 id(内建滤镜为滤镜名)与强度, 以及要设到滤镜特效上的参数
 */
public class NveFilter extends NveEffectItem {
    private final String packageID;
    private float filterIntensity = 1;

    public NveFilter(String packageID) {
        this.packageID = packageID;
    }

    public String getPackageID() {
        return packageID;
    }

    public float getFilterIntensity() {
        return filterIntensity;
    }

    public void setFilterIntensity(float filterIntensity) {
        this.filterIntensity = filterIntensity;
    }
}
