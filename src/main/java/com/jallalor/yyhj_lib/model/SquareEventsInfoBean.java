/*
 * Holds one square-events payload: a result object of the nested type
 * SquareEventsBean.SquareEventsResultBean, an int named times, and a map from string keys to lists
 * of per-user rows. Every member is a plain getter or setter over a field, so nothing is
 * validated, copied or computed; unset references stay null and times stays 0.
 */
package com.jallalor.yyhj_lib.model;

import java.util.LinkedHashMap;
import java.util.List;

public class SquareEventsInfoBean {

    private SquareEventsBean.SquareEventsResultBean result;

    private int times;

    /**
     * Declared as LinkedHashMap, so iterating its keys follows insertion order; the group put
     * first is listed first, which a plain HashMap would not promise.
     */
    private LinkedHashMap<String, List<SquareEventsUserData>> userdata;

    public SquareEventsBean.SquareEventsResultBean getResult() {
        return result;
    }

    public int getTimes() {
        return times;
    }

    public LinkedHashMap<String, List<SquareEventsUserData>> getUserdata() {
        return userdata;
    }

    public void setResult(SquareEventsBean.SquareEventsResultBean result) {
        this.result = result;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setUserdata(LinkedHashMap<String, List<SquareEventsUserData>> userdata) {
        this.userdata = userdata;
    }


    /**
     * One user row inside a userdata list, with plain fields, accessors and no checks, so rank and
     * userid read as 0 when never set.
     */
    public static class SquareEventsUserData {

        private String avatar;
        private int avatar_frame_id;
        private String nickname;
        private int rank;
        private int userid;

        public String getAvatar() {
            return avatar;
        }

        public int getAvatar_frame_id() {
            return avatar_frame_id;
        }

        public String getNickname() {
            return nickname;
        }

        public int getRank() {
            return rank;
        }

        public int getUserid() {
            return userid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatar_frame_id(int avatar_frame_id) {
            this.avatar_frame_id = avatar_frame_id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }
    }
}
