/*
 * Wraps the events for the square's events tab. Each entry keeps its pictures and times as the raw
 * strings it received, so callers must parse the JSON and the dates themselves.
 */
package com.jallalor.yyhj_lib.model;

import java.util.List;

/** The events shown on the square's events tab. */
public class SquareEventsBean {
    /**
     * Null unless it is filled, so callers check it before iterating.
     */
    private List<SquareEventsResultBean> result;

    public List<SquareEventsResultBean> getResult() {
        return result;
    }

    public static class SquareEventsResultBean {
        private int id;
        /** event kind, "nsds" the goddess contest */
        private String flag;
        private String title;
        private String cover;
        private String ext;
        /** JSON array of picture URLs */
        private String pictures;
        /** "yyyy-MM-dd HH:mm:ss" */
        private String end_time;
        /** "yyyy-MM-dd HH:mm:ss" */
        private String live_time;
        private String liveurl;

        public int getId() {
            return id;
        }

        public String getFlag() {
            return flag;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getExt() {
            return ext;
        }

        /**
         * Returns the raw JSON text, not a list. It must go through a JSON parser before any URL
         * can be used.
         */
        public String getPictures() {
            return pictures;
        }

        /**
         * This is text, not a number. Compare times only after parsing with the field's pattern.
         * String order matches time order only while every value keeps that exact fixed-width
         * form.
         */
        public String getEnd_time() {
            return end_time;
        }

        public String getLive_time() {
            return live_time;
        }

        public String getLiveurl() {
            return liveurl;
        }
    }
}
