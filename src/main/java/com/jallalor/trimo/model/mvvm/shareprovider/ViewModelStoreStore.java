package com.jallalor.trimo.model.mvvm.shareprovider;

import java.util.HashMap;

import x8.u0_2;

/**
 * 按键存放 Store 的存储
 */
public class ViewModelStoreStore {

    /**
     * Uses a HashMap with no locking. put on an existing key replaces the old value without
     * calling a() on it.
     */
    private final HashMap<String, u0_2> mMap = new HashMap<>();

    // ======================== Function ========================

    /**
     * 推栈,追加数据
     */
    public final void put(String key, u0_2 viewModel) {
        mMap.put(key, viewModel);
    }

    /**
     * 获取存储数据
     */
    public final u0_2 get(String key) {
        return mMap.get(key);
    }

    /**
     * 清理所有 Store 后清除存储数据
     */
    public final void clear() {
        // Calls a() on every stored value before the map is emptied. A null value stored through
        // put makes this throw before clear runs.
        for (u0_2 mViewModelStore : mMap.values()) {
            mViewModelStore.a();
        }
        mMap.clear();
    }

    /**
     * 删除某条存储数据
     */
    public final void remove(String key) {
        // Drops the entry without calling a() on it; only clear() does that.
        mMap.remove(key);
    }

    /**
     * 获取存储长度
     */
    public final int getSize() {
        return mMap.size();
    }

}
