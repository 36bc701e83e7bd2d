/*
 * Pairs an NveMakeup effect object with its type enum, a display name and a cover string. Unlike
 * the other beans here, it is not Serializable.
 */
package com.veltatix.libmakeup.bean;

import com.veltatix.nveffectkit.makeup.NveMakeup;
import com.veltatix.nveffectkit.makeup.NveMakeupTypeEnum;

public class MakeupListData {
    private String cover;
    /**
     * Stored by reference as given, so the getter returns the same instance the setter received.
     */
    private NveMakeup mNvMakeup;
    private String name;
    private NveMakeupTypeEnum type;

    public String getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }

    public NveMakeup getNvMakeup() {
        return mNvMakeup;
    }

    public NveMakeupTypeEnum getType() {
        return type;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNvMakeup(NveMakeup mNvMakeup) {
        this.mNvMakeup = mNvMakeup;
    }

    public void setType(NveMakeupTypeEnum type) {
        this.type = type;
    }
}
