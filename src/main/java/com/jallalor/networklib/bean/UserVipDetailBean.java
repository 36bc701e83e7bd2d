/*
 * Holds a VIP level, a recharge total, an expiry date string, a list of recharge thresholds and a
 * list of lists of awards, and works out a level from an amount. The class and its award type are
 * Serializable, so instances can go through Java serialization.
 */
package com.jallalor.networklib.bean;

import java.io.Serializable;
import java.util.List;

public class UserVipDetailBean implements Serializable {
    private int vip;
    private int recharge_amount;
    private String vip_expire_date;
    private List<Integer> vip_limit_amounts;
    private List<List<VipAwardsBean>> vip_awards;

    public int getVip() {
        return vip;
    }

    public int getRecharge_amount() {
        return recharge_amount;
    }

    public String getVip_expire_date() {
        return vip_expire_date;
    }

    public List<Integer> getVip_limit_amounts() {
        return vip_limit_amounts;
    }

    public List<List<VipAwardsBean>> getVip_awards() {
        return vip_awards;
    }

    /**
    * The VIP level a recharge total reaches: the highest level whose threshold it meets.
    */
    public int getAmountVip(int amount) {
       // Checks every threshold and keeps the last index whose value the amount meets. With limits
       // [0, 100, 500] and amount 300, indexes 0 and 1 match, so the result is 1; amount 500 gives
       // 2. A null or empty list, or an amount below every threshold, gives 0, the same answer as
       // meeting only index 0. If the list is not in ascending order, the last matching index
       // still wins.
       int level = 0;
       for (int i = 0; vip_limit_amounts != null && i < vip_limit_amounts.size(); i++) {
           if (amount >= vip_limit_amounts.get(i)) {
               level = i;
           }
       }
       return level;
    }

    public static class VipAwardsBean implements Serializable {
        private int id;
        private String code;
        private int prop_id;
        private int status;
        private long expire_time;

        public int getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public int getProp_id() {
            return prop_id;
        }

        public int getStatus() {
            return status;
        }

        public long getExpire_time() {
            return expire_time;
        }
    }
}
