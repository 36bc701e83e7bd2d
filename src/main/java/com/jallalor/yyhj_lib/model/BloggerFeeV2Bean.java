/*
 * Has the same shape as BloggerFeeBean, a score plus chat, video and voice fees, but each fee
 * entry holds a double current fee and a list of doubles instead of integer minimum and maximum
 * bounds. Its nested FeesBean and FeeBean are separate types from the like-named ones in
 * BloggerFeeBean, so an object of one can't be passed where the other is expected.
 */
package com.jallalor.yyhj_lib.model;

import java.util.List;

public class BloggerFeeV2Bean {
    private FeesBean fees;
    private float score;

    public FeesBean getFees() {
        return fees;
    }

    public float getScore() {
        return score;
    }

    public void setFees(FeesBean fees) {
        this.fees = fees;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public static class FeesBean {
        private FeeBean chat_fee;
        private FeeBean video_fee;
        private FeeBean voice_fee;

        public FeeBean getChat_fee() {
            return chat_fee;
        }

        public FeeBean getVideo_fee() {
            return video_fee;
        }

        public FeeBean getVoice_fee() {
            return voice_fee;
        }

        public void setChat_fee(FeeBean chat_fee) {
            this.chat_fee = chat_fee;
        }

        public void setVideo_fee(FeeBean video_fee) {
            this.video_fee = video_fee;
        }

        public void setVoice_fee(FeeBean voice_fee) {
            this.voice_fee = voice_fee;
        }

        public static class FeeBean {
            private double cur_fee;
            /**
             * fee_list is null until set, and nothing ties cur_fee to any entry of the list.
             */
            private List<Double> fee_list;

            public double getCur_fee() {
                return cur_fee;
            }

            public List<Double> getFee_list() {
                return fee_list;
            }

            public void setCur_fee(double cur_fee) {
                this.cur_fee = cur_fee;
            }

            public void setFee_list(List<Double> fee_list) {
                this.fee_list = fee_list;
            }
        }
    }
}
