/*
 * Holds weekend score data: the current user's own entry and a ranking block with a time range, an
 * expand flag and a list of bloggers. The user's entry and each blogger both carry an id, a name,
 * an avatar and a double score.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class WeekendScoreRankDetailBean {
    private ScoreMineBean score_mine;
    private ScoreRankBean score_rank;

    public ScoreMineBean getScore_mine() {
        return score_mine;
    }

    public ScoreRankBean getScore_rank() {
        return score_rank;
    }

    public static class ScoreMineBean {
        private int id;
        private String name;
        private String avatar;
        private double score;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public double getScore() {
            return score;
        }
    }

    /**
     * ScoreRankBean is also the element type of WeekendScoreRankListBean's list, so any change
     * here affects both. is_expand is its only field with a setter, so it is the one value callers
     * can change after loading.
     */
    public static class ScoreRankBean {
        /**
         * begin_time and end_time are kept as the strings received. Nothing here parses or orders
         * them.
         */
        private String begin_time;
        private String end_time;
        private boolean is_expand;
        private List<BloggersBean> bloggers;

        public String getBegin_time() {
            return begin_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public boolean isIs_expand() {
            return is_expand;
        }

        public void setIs_expand(boolean is_expand) {
            this.is_expand = is_expand;
        }

        public List<BloggersBean> getBloggers() {
            return bloggers;
        }

        public static class BloggersBean {
            private int id;
            private String name;
            private String avatar;
            private double score;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public double getScore() {
                return score;
            }
        }
    }
}
