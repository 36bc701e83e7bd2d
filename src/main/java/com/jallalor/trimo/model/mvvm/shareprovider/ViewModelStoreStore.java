package com.jallalor.trimo.model.mvvm.shareprovider;

import java.util.HashMap;

import androidx.lifecycle.ViewModelStore;

/**
 * 按键存放 Store 的存储
 */
public class ViewModelStoreStore {

    /**
     * Uses a HashMap with no locking. put on an existing key replaces the old value without
     * calling clear() on it.
     */
    private final HashMap<String, ViewModelStore> mMap = new HashMap<>();

    // ======================== Function ========================

    /**
     * 推栈,追加数据
     */
    public final void put(String key, ViewModelStore viewModel) {
        mMap.put(key, viewModel);
    }

    /**
     * 获取存储数据
     */
    public final ViewModelStore get(String key) {
        return mMap.get(key);
    }

    /**
     * 清理所有 Store 后清除存储数据
     */
    public final void clear() {
        // Calls clear() on every stored value before the map is emptied. A null value stored through
        // put makes this throw before clear runs.
        for (ViewModelStore mViewModelStore : mMap.values()) {
            mViewModelStore.clear();
        }
        mMap.clear();
    }

    /**
     * 删除某条存储数据
     */
    public final void remove(String key) {
        // Drops the entry without calling clear() on it; only clear() here does that.
        mMap.remove(key);
    }

    /**
     * 获取存储长度
     */
    public final int getSize() {
        return mMap.size();
    }

}
