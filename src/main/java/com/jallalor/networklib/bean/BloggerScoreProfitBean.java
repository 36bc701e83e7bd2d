/*
 * Combines two nested parts: a DataBean with one record's counters, statuses, score and durations,
 * and a RulesBean with seventeen int values whose names reuse the same prefixes. Neither part
 * computes anything, and every accessor reads or writes a field directly. Any comparison between
 * data and rules is not done in this class. The outer getters return null when a part was never
 * set, so check them before reading through them.
 */
package com.jallalor.networklib.bean;

public class BloggerScoreProfitBean {

    /**
     * data and rules are set independently, and nothing here links the two objects.
     */
    private DataBean data;
    private RulesBean rules;

    public DataBean getData() {
        return data;
    }

    public RulesBean getRules() {
        return rules;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setRules(RulesBean rules) {
        this.rules = rules;
    }

    /**
     * Static nested, so it can be created on its own. All seventeen fields are int and read as 0
     * when never set. Most names follow days_, a number, _egt_ and a second number, some ending in
     * _lw or _hd. The rest are wk_video_egt_ and wk_audio_egt_ with 10 or 20. The leading days
     * numbers 100, 1000, 2000 and 5000 match the days_ counters in DataBean.
     */
    public static class RulesBean {

        /**
         * Fields are not grouped by prefix. days_100_egt_14, days_2000_egt_30_hd,
         * days_2000_egt_60_lw, days_2000_egt_60_hd and days_100_egt_30 come after the wk_ fields,
         * and the getters and setters follow this same order.
         */
        private int days_100_egt_7;
        private int days_1000_egt_14_lw;
        /**
         * The 1000 and 2000 prefixes come in _lw and _hd pairs with the same second number, for
         * example days_1000_egt_14_lw and days_1000_egt_14_hd. The 100 and 5000 prefixes have no
         * suffix.
         */
        private int days_1000_egt_14_hd;
        private int days_2000_egt_14_lw;
        private int days_2000_egt_14_hd;
        private int days_2000_egt_30_lw;
        private int days_5000_egt_7;
        private int days_5000_egt_14;
        /**
         * The wk_ fields come in two pairs, video and audio, each with 10 and 20. DataBean has
         * wk_video_duration and wk_audio_duration with the same prefixes.
         */
        private int wk_video_egt_10;
        private int wk_video_egt_20;
        private int wk_audio_egt_10;
        private int wk_audio_egt_20;
        private int days_100_egt_14;
        private int days_2000_egt_30_hd;
        private int days_2000_egt_60_lw;
        private int days_2000_egt_60_hd;
        private int days_100_egt_30;

        public int getDays_100_egt_7() {
            return days_100_egt_7;
        }

        public int getDays_1000_egt_14_lw() {
            return days_1000_egt_14_lw;
        }

        public int getDays_1000_egt_14_hd() {
            return days_1000_egt_14_hd;
        }

        public int getDays_2000_egt_14_lw() {
            return days_2000_egt_14_lw;
        }

        public int getDays_2000_egt_14_hd() {
            return days_2000_egt_14_hd;
        }

        public int getDays_2000_egt_30_lw() {
            return days_2000_egt_30_lw;
        }

        public int getDays_5000_egt_7() {
            return days_5000_egt_7;
        }

        public int getDays_5000_egt_14() {
            return days_5000_egt_14;
        }

        public int getWk_video_egt_10() {
            return wk_video_egt_10;
        }

        public int getWk_video_egt_20() {
            return wk_video_egt_20;
        }

        public int getWk_audio_egt_10() {
            return wk_audio_egt_10;
        }

        public int getWk_audio_egt_20() {
            return wk_audio_egt_20;
        }

        public int getDays_100_egt_14() {
            return days_100_egt_14;
        }

        public int getDays_2000_egt_30_hd() {
            return days_2000_egt_30_hd;
        }

        public int getDays_2000_egt_60_lw() {
            return days_2000_egt_60_lw;
        }

        public int getDays_2000_egt_60_hd() {
            return days_2000_egt_60_hd;
        }

        public int getDays_100_egt_30() {
            return days_100_egt_30;
        }

        /**
         * Setters store the value as given and accept any int, including negatives.
         */
        public void setDays_100_egt_7(int days_100_egt_7) {
            this.days_100_egt_7 = days_100_egt_7;
        }

        public void setDays_1000_egt_14_lw(int days_1000_egt_14_lw) {
            this.days_1000_egt_14_lw = days_1000_egt_14_lw;
        }

        public void setDays_1000_egt_14_hd(int days_1000_egt_14_hd) {
            this.days_1000_egt_14_hd = days_1000_egt_14_hd;
        }

        public void setDays_2000_egt_14_lw(int days_2000_egt_14_lw) {
            this.days_2000_egt_14_lw = days_2000_egt_14_lw;
        }

        public void setDays_2000_egt_14_hd(int days_2000_egt_14_hd) {
            this.days_2000_egt_14_hd = days_2000_egt_14_hd;
        }

        public void setDays_2000_egt_30_lw(int days_2000_egt_30_lw) {
            this.days_2000_egt_30_lw = days_2000_egt_30_lw;
        }

        public void setDays_5000_egt_7(int days_5000_egt_7) {
            this.days_5000_egt_7 = days_5000_egt_7;
        }

        public void setDays_5000_egt_14(int days_5000_egt_14) {
            this.days_5000_egt_14 = days_5000_egt_14;
        }

        public void setWk_video_egt_10(int wk_video_egt_10) {
            this.wk_video_egt_10 = wk_video_egt_10;
        }

        public void setWk_video_egt_20(int wk_video_egt_20) {
            this.wk_video_egt_20 = wk_video_egt_20;
        }

        public void setWk_audio_egt_10(int wk_audio_egt_10) {
            this.wk_audio_egt_10 = wk_audio_egt_10;
        }

        public void setWk_audio_egt_20(int wk_audio_egt_20) {
            this.wk_audio_egt_20 = wk_audio_egt_20;
        }

        public void setDays_100_egt_14(int days_100_egt_14) {
            this.days_100_egt_14 = days_100_egt_14;
        }

        public void setDays_2000_egt_30_hd(int days_2000_egt_30_hd) {
            this.days_2000_egt_30_hd = days_2000_egt_30_hd;
        }

        public void setDays_2000_egt_60_lw(int days_2000_egt_60_lw) {
            this.days_2000_egt_60_lw = days_2000_egt_60_lw;
        }

        public void setDays_2000_egt_60_hd(int days_2000_egt_60_hd) {
            this.days_2000_egt_60_hd = days_2000_egt_60_hd;
        }

        public void setDays_100_egt_30(int days_100_egt_30) {
            this.days_100_egt_30 = days_100_egt_30;
        }
    }

    /**
     * Static nested record of one entry, with fourteen fields that are all read and written
     * directly: an int id, a double score, an int blogger_id and a string date. It also holds four
     * days_ counters, each with its own _status int, and two int wk_ durations.
     */
    public static class DataBean {

        private int id;
        /**
         * score is the only floating-point value in either nested class. Everything else except
         * date is int.
         */
        private double score;
        private int blogger_id;
        private String date;
        /**
         * Each counter has a separate status field, for example days_100 and days_100_status.
         * Setting the counter leaves its status unchanged.
         */
        private int days_100;
        private int days_1000;
        private int days_2000;
        private int days_5000;
        private int days_100_status;
        private int days_1000_status;
        private int days_2000_status;
        private int days_5000_status;
        /**
         * Stored as plain ints with no unit attached, and nothing here converts them before they
         * are read alongside the wk_ rule values.
         */
        private int wk_video_duration;
        private int wk_audio_duration;

        public int getId() {
            return id;
        }

        public double getScore() {
            return score;
        }

        public int getBlogger_id() {
            return blogger_id;
        }

        /**
         * date is kept as a string and never parsed here, so its format is whatever was set.
         */
        public String getDate() {
            return date;
        }

        public int getDays_100() {
            return days_100;
        }

        public int getDays_1000() {
            return days_1000;
        }

        public int getDays_2000() {
            return days_2000;
        }

        public int getDays_5000() {
            return days_5000;
        }

        public int getDays_100_status() {
            return days_100_status;
        }

        public int getDays_1000_status() {
            return days_1000_status;
        }

        public int getDays_2000_status() {
            return days_2000_status;
        }

        public int getDays_5000_status() {
            return days_5000_status;
        }

        public int getWk_video_duration() {
            return wk_video_duration;
        }

        public int getWk_audio_duration() {
            return wk_audio_duration;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public void setBlogger_id(int blogger_id) {
            this.blogger_id = blogger_id;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDays_100(int days_100) {
            this.days_100 = days_100;
        }

        public void setDays_1000(int days_1000) {
            this.days_1000 = days_1000;
        }

        public void setDays_2000(int days_2000) {
            this.days_2000 = days_2000;
        }

        public void setDays_5000(int days_5000) {
            this.days_5000 = days_5000;
        }

        public void setDays_100_status(int days_100_status) {
            this.days_100_status = days_100_status;
        }

        public void setDays_1000_status(int days_1000_status) {
            this.days_1000_status = days_1000_status;
        }

        public void setDays_2000_status(int days_2000_status) {
            this.days_2000_status = days_2000_status;
        }

        public void setDays_5000_status(int days_5000_status) {
            this.days_5000_status = days_5000_status;
        }

        public void setWk_video_duration(int wk_video_duration) {
            this.wk_video_duration = wk_video_duration;
        }

        public void setWk_audio_duration(int wk_audio_duration) {
            this.wk_audio_duration = wk_audio_duration;
        }
    }
}
