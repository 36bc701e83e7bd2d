/*
 * Adds only a fixed AR scene package id to the base enable flag and parameter map.
 */
package com.veltatix.nveffectkit.prop;

import com.veltatix.nveffectkit.entity.NveEffectItem;

/**
 * 脸部道具: AR 场景包的 id
 */
public class NveFaceProp extends NveEffectItem {
    private final String propId;

    public NveFaceProp(String propId) {
        this.propId = propId;
    }

    public String getPropId() {
        return propId;
    }
}
