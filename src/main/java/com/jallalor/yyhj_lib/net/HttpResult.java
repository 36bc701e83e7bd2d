/*
 * Holds no members of its own beyond a nested enum of three list-loading states.
 */
package com.jallalor.yyhj_lib.net;

public class HttpResult {
    /**
     * 刷新列表数据状态
     */
    public enum HttpResultLoadState {
        REFRESH,

        /**
         * 加载更多的数据
         */
        LOADMORE,

        /**
         * 初次加载
         */
        FISTLOAD
    }
}
