/*
 * Wraps a list of sticker props, each a propid with a long expire_time. It is read-only, and the
 * list is null when absent.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class UserStickerPropsBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int propid;
        private long expire_time;

        public int getPropid() {
            return propid;
        }

        public long getExpire_time() {
            return expire_time;
        }
    }
}
