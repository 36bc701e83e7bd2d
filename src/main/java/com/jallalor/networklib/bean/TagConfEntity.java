/*
 * Maps a tag configuration whose list object uses the numeric keys "1" to "12" onto twelve named
 * lists of TagEntity. Gson's @SerializedName links each key to its field, since a Java field name
 * can't be a bare number. The getters and setters simply hand back or replace each list.
 */
package com.jallalor.networklib.bean;

import com.google.gson.annotations.SerializedName;
import com.jallalor.yyhj_lib.model.TagEntity;

import java.util.List;

public class TagConfEntity {

    /**
     * Null when the payload has no list object; then getList returns null and no ListTagConf
     * exists.
     */
    private ListTagConf list;

    public ListTagConf getList() {
        return list;
    }

    public void setList(ListTagConf list) {
        this.list = list;
    }

    /**
     * Any key missing from the payload leaves its field null rather than an empty list, so callers
     * must null-check before iterating. A key beyond "12" has no field here, and Gson skips it by
     * default.
     */
    public static class ListTagConf {
        @SerializedName("1")
        private List<TagEntity> tag1;
        @SerializedName("2")
        private List<TagEntity> tag2;
        @SerializedName("3")
        private List<TagEntity> tag3;
        @SerializedName("4")
        private List<TagEntity> tag4;
        @SerializedName("5")
        private List<TagEntity> tag5;
        @SerializedName("6")
        private List<TagEntity> tag6;
        @SerializedName("7")
        private List<TagEntity> tag7;
        @SerializedName("8")
        private List<TagEntity> tag8;
        @SerializedName("9")
        private List<TagEntity> tag9;
        @SerializedName("10")
        private List<TagEntity> tag10;
        @SerializedName("11")
        private List<TagEntity> tag11;
        @SerializedName("12")
        private List<TagEntity> tag12;

        public List<TagEntity> getTag1() {
            return tag1;
        }

        public void setTag1(List<TagEntity> tag1) {
            this.tag1 = tag1;
        }

        public List<TagEntity> getTag2() {
            return tag2;
        }

        public void setTag2(List<TagEntity> tag2) {
            this.tag2 = tag2;
        }

        public List<TagEntity> getTag3() {
            return tag3;
        }

        public void setTag3(List<TagEntity> tag3) {
            this.tag3 = tag3;
        }

        public List<TagEntity> getTag4() {
            return tag4;
        }

        public void setTag4(List<TagEntity> tag4) {
            this.tag4 = tag4;
        }

        public List<TagEntity> getTag5() {
            return tag5;
        }

        public void setTag5(List<TagEntity> tag5) {
            this.tag5 = tag5;
        }

        public List<TagEntity> getTag6() {
            return tag6;
        }

        public void setTag6(List<TagEntity> tag6) {
            this.tag6 = tag6;
        }

        public List<TagEntity> getTag7() {
            return tag7;
        }

        public void setTag7(List<TagEntity> tag7) {
            this.tag7 = tag7;
        }

        public List<TagEntity> getTag8() {
            return tag8;
        }

        public void setTag8(List<TagEntity> tag8) {
            this.tag8 = tag8;
        }

        public List<TagEntity> getTag9() {
            return tag9;
        }

        public void setTag9(List<TagEntity> tag9) {
            this.tag9 = tag9;
        }

        public List<TagEntity> getTag10() {
            return tag10;
        }

        public void setTag10(List<TagEntity> tag10) {
            this.tag10 = tag10;
        }

        public List<TagEntity> getTag11() {
            return tag11;
        }

        public void setTag11(List<TagEntity> tag11) {
            this.tag11 = tag11;
        }

        public List<TagEntity> getTag12() {
            return tag12;
        }

        /**
         * The parameter is named tag121, but it assigns tag12, matching the other setters.
         */
        public void setTag12(List<TagEntity> tag121) {
            this.tag12 = tag121;
        }
    }
}
