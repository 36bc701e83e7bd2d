/*
 * Wraps a list of rank awards, each with an id, a type, a rank_id and a list of GiftGetBean props.
 * There are only getters, so either list can be null.
 */
package com.jallalor.networklib.bean;

import com.jallalor.yyhj_lib.model.GiftGetBean;
import java.util.List;

public class UserRankAwardBean {
    private List<AwardBean> list;

    public List<AwardBean> getList() {
        return list;
    }

    public static class AwardBean {
        private int id;
        private int type;
        private int rank_id;
        private List<GiftGetBean> props;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getRank_id() {
            return rank_id;
        }

        public List<GiftGetBean> getProps() {
            return props;
        }
    }
}
