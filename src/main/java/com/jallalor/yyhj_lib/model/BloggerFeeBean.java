/*
 * Holds a float score and a FeesBean that groups three fee entries, for chat, video and voice.
 * Each entry is a FeeBean with integer current, maximum and minimum fees. The types nest two
 * levels deep and are plain holders, with no check that cur_fee lies between min_fee and max_fee.
 */
package com.jallalor.yyhj_lib.model;

public class BloggerFeeBean {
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

    /**
     * This class is static nested, so a FeesBean can be built without a BloggerFeeBean; its three
     * FeeBean fields stay null until set.
     */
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
            /**
             * The fees are ints, so fractional amounts can't be held here; an unset fee reads 0.
             */
            private int cur_fee;
            private int max_fee;
            private int min_fee;

            public int getCur_fee() {
                return cur_fee;
            }

            public int getMax_fee() {
                return max_fee;
            }

            public int getMin_fee() {
                return min_fee;
            }

            public void setCur_fee(int cur_fee) {
                this.cur_fee = cur_fee;
            }

            public void setMax_fee(int max_fee) {
                this.max_fee = max_fee;
            }

            public void setMin_fee(int min_fee) {
                this.min_fee = min_fee;
            }
        }
    }
}
