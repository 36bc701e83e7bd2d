package com.veltatix.nveffectkit.entity;

import java.util.HashMap;

/**
 * 各种效果(美颜, 美型, 微整形, 美妆, 滤镜, 道具)的基类: 是否启用, 以及按参数名保存的参数值.
 * 子类在启用时把参数交给特效对象.
 */
public class NveEffectItem {
    private boolean enable;
    private final HashMap<String, Object> hashMap = new HashMap<>();

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * 保存一个参数, 同名的参数被替换
     */
    public void setKeyValue(String key, Object value) {
        hashMap.put(key, value);
    }

    /**
     * 已保存的参数(原表, 不是副本)
     */
    public HashMap<String, Object> getHashMap() {
        return hashMap;
    }

    /**
     * 停用并清空参数. 不经过子类的 setEnable, 所以不会再驱动控制器.
     */
    public void release() {
        enable = false;
        hashMap.clear();
    }
}
