/*
 * Wraps mall items in two lists that Gson fills from JSON keys named 1 and 2 instead of from the
 * field names.
 */
package com.jallalor.yyhj_lib.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MallDataBean {

    private MallListBean list;

    public MallListBean getList() {
        return list;
    }

    public void setList(MallListBean list) {
        this.list = list;
    }

    public static class MallListBean {

        /**
         * Renaming masonry or interaction leaves JSON reading unchanged because the key comes from
         * the annotation; editing the annotation value instead changes which list gets filled.
         */
        @SerializedName("1")
        private List<MallBean> masonry;
        @SerializedName("2")
        private List<MallBean> interaction;

        public List<MallBean> getMasonry() {
            return masonry;
        }

        public List<MallBean> getInteraction() {
            return interaction;
        }

        public void setMasonry(List<MallBean> masonry) {
            this.masonry = masonry;
        }

        public void setInteraction(List<MallBean> interaction) {
            this.interaction = interaction;
        }

    }
}
