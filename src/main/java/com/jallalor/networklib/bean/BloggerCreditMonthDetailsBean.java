/*
 * Pairs a double creditscore with a map from string keys to double values. A separate nested class
 * holds mark, name and score as three strings, and nothing in the outer class converts between the
 * map and that class.
 */
package com.jallalor.networklib.bean;

import java.util.Map;

public class BloggerCreditMonthDetailsBean {

    private double creditscore;
    private Map<String, Double> list;

    public double getCreditscore() {
        return creditscore;
    }

    /**
     * Returns the stored map itself, not a copy, so changes made through it are seen by this bean.
     * It is null if never set.
     */
    public Map<String, Double> getList() {
        return list;
    }

    public void setCreditscore(double creditscore) {
        this.creditscore = creditscore;
    }

    public void setList(Map<String, Double> list) {
        this.list = list;
    }

    public static class BloggerCreditMonthDetailsListBean {
        private String mark;

        /**
         * The only constructor takes mark, name and score in that order, all as strings. Score is
         * text here even though the map values are doubles.
         */
        public BloggerCreditMonthDetailsListBean(String mark, String name, String score) {
            this.mark = mark;
            this.name = name;
            this.score = score;
        }

        private String name;
        private String score;

        public String getMark() {
            return mark;
        }

        public String getName() {
            return name;
        }

        public String getScore() {
            return score;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
