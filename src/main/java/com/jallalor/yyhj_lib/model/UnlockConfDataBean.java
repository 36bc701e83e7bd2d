/*
 * Groups two unlock configurations: info holds level-based thresholds split into two roles, and
 * intimacyinfo holds per-feature thresholds as UnlockIntimacyFamiliarConfBean values. The Gson
 * @SerializedName annotations bind the numeric keys "1" and "2" to named fields, and every other
 * field uses its own name as its key. All members are plain accessors, so any part absent from the
 * input stays null and callers must check it before reading nested values.
 */
package com.jallalor.yyhj_lib.model;

import com.google.gson.annotations.SerializedName;

public class UnlockConfDataBean {
    /**
     * LV等级解锁配置
     */
    private UnlockLevelConfInfoBean info;

    /**
     * 亲密度与好友度的解锁配置
     */
    private UnlockIntimacyFamiliarConfInfoBean intimacyinfo;

    /**
     * Returns null when the source had no info object, so a call such as getInfo().getUser() needs
     * a null check first.
     */
    public UnlockLevelConfInfoBean getInfo() {
        return info;
    }

    public UnlockIntimacyFamiliarConfInfoBean getIntimacyinfo() {
        return intimacyinfo;
    }

    public void setInfo(UnlockLevelConfInfoBean info) {
        this.info = info;
    }

    public void setIntimacyinfo(UnlockIntimacyFamiliarConfInfoBean intimacyinfo) {
        this.intimacyinfo = intimacyinfo;
    }

    /**
     * Gson fills blogger from the JSON key "1" and user from "2". Renaming the Java fields leaves
     * this mapping intact, but changing the annotation strings means input using "1" and "2" no
     * longer fills them.
     */
    public static class UnlockLevelConfInfoBean {
        /**
         * 主播等级
         */
        @SerializedName("1")
        private UnlockLevelConfBean blogger;

        /**
         * 用户等级
         */
        @SerializedName("2")
        private UnlockLevelConfBean user;

        public UnlockLevelConfBean getBlogger() {
            return blogger;
        }

        public UnlockLevelConfBean getUser() {
            return user;
        }

        public void setBlogger(UnlockLevelConfBean blogger) {
            this.blogger = blogger;
        }

        public void setUser(UnlockLevelConfBean user) {
            this.user = user;
        }
    }

    /**
     * Holds seven feature slots, each an UnlockIntimacyFamiliarConfBean with its own familiar and
     * intimacy values. secondgift and thirdgift are separate keys even though both carry the same
     * remark.
     */
    public static class UnlockIntimacyFamiliarConfInfoBean {
        //好友专区开通
        private UnlockIntimacyFamiliarConfBean fangroup;
        //免费聊天
        private UnlockIntimacyFamiliarConfBean freechat;
        //免费视频通话
        private UnlockIntimacyFamiliarConfBean freevideo;
        //免费语音通话
        private UnlockIntimacyFamiliarConfBean freevoice;
        //预留功能
        private UnlockIntimacyFamiliarConfBean reserve;
        //次数礼物
        private UnlockIntimacyFamiliarConfBean secondgift;
        //次数礼物
        private UnlockIntimacyFamiliarConfBean thirdgift;

        public UnlockIntimacyFamiliarConfBean getFangroup() {
            return fangroup;
        }

        public UnlockIntimacyFamiliarConfBean getFreechat() {
            return freechat;
        }

        public UnlockIntimacyFamiliarConfBean getFreevideo() {
            return freevideo;
        }

        public UnlockIntimacyFamiliarConfBean getFreevoice() {
            return freevoice;
        }

        public UnlockIntimacyFamiliarConfBean getReserve() {
            return reserve;
        }

        public UnlockIntimacyFamiliarConfBean getSecondgift() {
            return secondgift;
        }

        public UnlockIntimacyFamiliarConfBean getThirdgift() {
            return thirdgift;
        }

        public void setFangroup(UnlockIntimacyFamiliarConfBean fangroup) {
            this.fangroup = fangroup;
        }

        public void setFreechat(UnlockIntimacyFamiliarConfBean freechat) {
            this.freechat = freechat;
        }

        public void setFreevideo(UnlockIntimacyFamiliarConfBean freevideo) {
            this.freevideo = freevideo;
        }

        public void setFreevoice(UnlockIntimacyFamiliarConfBean freevoice) {
            this.freevoice = freevoice;
        }

        public void setReserve(UnlockIntimacyFamiliarConfBean reserve) {
            this.reserve = reserve;
        }

        public void setSecondgift(UnlockIntimacyFamiliarConfBean secondgift) {
            this.secondgift = secondgift;
        }

        public void setThirdgift(UnlockIntimacyFamiliarConfBean thirdgift) {
            this.thirdgift = thirdgift;
        }
    }
}
