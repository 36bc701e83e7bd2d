package com.jallalor.yyhj_lib.model;

/** The answer to binding an invitation code: the gift pack that may pop up, and the promoter now bound. */
public class UserPromotionBindBean {
    private GiveOutGiftpackBean gift_pop;
    private PUserBean p_user;

    public GiveOutGiftpackBean getGift_pop() {
        return gift_pop;
    }

    public PUserBean getP_user() {
        return p_user;
    }

    /** The promoter whose code was bound. */
    public static class PUserBean {
        private int id;
        private String nickname;
        private String avatar;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
