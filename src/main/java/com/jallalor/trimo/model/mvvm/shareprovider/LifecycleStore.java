/*
 * Maps string keys to LifecycleOwner objects in a plain HashMap with no locking. A put on an
 * existing key replaces the old owner, get on an unknown key returns null, and remove or clear
 * only drop the references.
 */
package com.jallalor.trimo.model.mvvm.shareprovider;

import java.util.HashMap;

import androidx.lifecycle.LifecycleOwner;

/**
 * 简单的键值存储
 */
public class LifecycleStore {

    private final HashMap<String, LifecycleOwner> mMap = new HashMap<>();

    // ======================== Function ========================

    /**
     * 推栈,追加数据
     */
    public final void put(String key, LifecycleOwner viewModel) {
        mMap.put(key, viewModel);
    }

    /**
     * 获取存储数据
     */
    public final LifecycleOwner get(String key) {
        return mMap.get(key);
    }

    /**
     * 清除存储数据
     */
    public final void clear() {
        mMap.clear();
    }

    /**
     * 删除某条存储数据
     */
    public final void remove(String key) {
        mMap.remove(key);
    }

    /**
     * 获取存储长度
     */
    public final int getSize() {
        return mMap.size();
    }

}
