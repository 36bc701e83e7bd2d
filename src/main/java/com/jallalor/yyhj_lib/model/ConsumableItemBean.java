/*
 * Holds a list of ConsumableItemDataBean entries, one more entry of the same type in
 * privacy_video_prop, an allow_diamond flag and an int unuseCount. Nothing computes unuseCount
 * from data, so it holds whatever was set and need not match the list's size or contents.
 */
package com.jallalor.yyhj_lib.model;

import java.util.List;

public class ConsumableItemBean {
    private boolean allow_diamond;
    /**
     * data is null until set, so callers must check it before iterating.
     */
    private List<ConsumableItemDataBean> data;
    private ConsumableItemDataBean privacy_video_prop;
    private int unuseCount;

    public List<ConsumableItemDataBean> getData() {
        return data;
    }

    public ConsumableItemDataBean getPrivacy_video_prop() {
        return privacy_video_prop;
    }

    public int getUnuseCount() {
        return unuseCount;
    }

    public boolean isAllow_diamond() {
        return allow_diamond;
    }

    public void setAllow_diamond(boolean allow_diamond) {
        this.allow_diamond = allow_diamond;
    }

    public void setData(List<ConsumableItemDataBean> data) {
        this.data = data;
    }

    public void setPrivacy_video_prop(ConsumableItemDataBean privacy_video_prop) {
        this.privacy_video_prop = privacy_video_prop;
    }

    public void setUnuseCount(int unuseCount) {
        this.unuseCount = unuseCount;
    }

    /**
     * This class is static nested, so its entries can be created without an enclosing
     * ConsumableItemBean and used both in data and as privacy_video_prop.
     */
    public static class ConsumableItemDataBean {
        /**
         * cnt is a long while the other fields are ints, so a count above 2147483647 fits here but
         * the id fields cannot hold such values.
         */
        private long cnt;
        private int id;
        private int propid;
        private int see;
        private int touid;

        public long getCnt() {
            return cnt;
        }

        public int getId() {
            return id;
        }

        public int getPropid() {
            return propid;
        }

        public int getSee() {
            return see;
        }

        public int getTouid() {
            return touid;
        }

        public void setCnt(long cnt) {
            this.cnt = cnt;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPropid(int propid) {
            this.propid = propid;
        }

        public void setSee(int see) {
            this.see = see;
        }

        public void setTouid(int touid) {
            this.touid = touid;
        }
    }
}
