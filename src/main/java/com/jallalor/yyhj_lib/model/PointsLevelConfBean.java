package com.jallalor.yyhj_lib.model;

import java.util.List;

/** The level tables by country: type 1 rows are blogger growth levels, type 2 rows user levels. */
public class PointsLevelConfBean {
    private List<PointsLevelConfListBean> list;

    public List<PointsLevelConfListBean> getList() {
        return list;
    }

    public static class PointsLevelConfListBean {
        private int id;
        /** 1 blogger growth level, 2 user growth level */
        private int type;
        private int level;
        private String name;
        /** points needed for the level */
        private float score;
        private float creditscore;
        /** fee per message, per minute of voice and of video at this level */
        private double chatfee;
        private double voicefee;
        private double videofee;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public float getScore() {
            return score;
        }

        public float getCreditscore() {
            return creditscore;
        }

        public double getChatfee() {
            return chatfee;
        }

        public double getVoicefee() {
            return voicefee;
        }

        public double getVideofee() {
            return videofee;
        }
    }
}
