/*
 * Details of one friend: total award and recharge amounts as doubles, diamond and point counts,
 * the friend's user data, a per-month list of amounts and awards, and a list of award entries,
 * each with a type, a status and a value. All nested types are read-only and filled by reflection,
 * so any list or object can be null and a missing number reads as 0.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class UserPromotionMyFriendDetailBean {
    private double award_amount;
    private double recharge_amount;
    private int diamonds;
    private int points;
    private UserBean user;
    private List<AwardMonthListBean> award_month_list;
    private List<AwardTypeListBean> award_type_list;

    public double getAward_amount() {
        return award_amount;
    }

    public double getRecharge_amount() {
        return recharge_amount;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public int getPoints() {
        return points;
    }

    public UserBean getUser() {
        return user;
    }

    public List<AwardMonthListBean> getAward_month_list() {
        return award_month_list;
    }

    public List<AwardTypeListBean> getAward_type_list() {
        return award_type_list;
    }

    /**
     * This nested UserBean hides the package's top-level UserBean inside this file. Its fields
     * (reg_time, ry_token) also differ from the nested UserBean in UserPromotionHasAwardBean.
     */
    public static class UserBean {
        private int id;
        private String nick_name;
        private String avatar;
        private String reg_time;
        private String ry_token;

        public int getId() {
            return id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getReg_time() {
            return reg_time;
        }

        public String getRy_token() {
            return ry_token;
        }
    }

    /**
     * One month's row: month is kept as the string received, and amount and award are doubles, so
     * adding them up can carry floating-point rounding.
     */
    public static class AwardMonthListBean {
        private String month;
        private double amount;
        private double award;

        public String getMonth() {
            return month;
        }

        public double getAmount() {
            return amount;
        }

        public double getAward() {
            return award;
        }
    }

    /**
     * One award entry: type, status and value are plain ints, and this class leaves their meaning
     * to callers.
     */
    public static class AwardTypeListBean {
        private int id;
        private int type;
        private int status;
        private int value;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public int getValue() {
            return value;
        }
    }
}
