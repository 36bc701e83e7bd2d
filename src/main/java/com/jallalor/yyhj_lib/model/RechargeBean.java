package com.jallalor.yyhj_lib.model;

import java.util.List;
import java.util.Map;

/** The recharge page: the packs on sale, the promotion pictures and the new-user task flags. */
public class RechargeBean {
    private List<RechargeListBean> list;
    /** picture URLs; the first is shown above the packs */
    private List<String> promote;
    /** 1 first recharge still open */
    private int task_baby_information;
    /** 1 phone binding still open */
    private int task_baby_phone;

    public List<RechargeListBean> getList() {
        return list;
    }

    public List<String> getPromote() {
        return promote;
    }

    public int getTask_baby_information() {
        return task_baby_information;
    }

    public int getTask_baby_phone() {
        return task_baby_phone;
    }

    /** One pack on sale. */
    public static class RechargeListBean {
        private int id;
        /** 5 a daily special */
        private int type;
        private String goodstag;
        /** the Play product id */
        private String google_goodstag;
        private String stripeGoodstag;
        private float price;
        /** diamonds in the pack */
        private int oricnt;
        /** diamonds given on top */
        private int sendcnt;
        private String ext_send;
        private String stripeExtSend;
        /** the pack's price by currency code, where it differs from price */
        private Map<String, Float> price_list;
        /** -1 no limit left */
        private int goods_limit;
        private int goods_limit_type;
        /** 1 the server checks the pack before the purchase */
        private int need_check;
        private String relation_activitytag;
        private String relation_goodstag;
        /** seconds */
        private long begin_time;
        /** seconds */
        private long end_time;
        private int propid;
        private boolean bSelect;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getGoodstag() {
            return goodstag;
        }

        public String getGoogle_goodstag() {
            return google_goodstag;
        }

        public String getStripeGoodstag() {
            return stripeGoodstag;
        }

        public float getPrice() {
            return price;
        }

        public int getOricnt() {
            return oricnt;
        }

        public int getSendcnt() {
            return sendcnt;
        }

        public String getExt_send() {
            return ext_send;
        }

        public String getStripeExtSend() {
            return stripeExtSend;
        }

        public Map<String, Float> getPrice_list() {
            return price_list;
        }

        public int getGoods_limit() {
            return goods_limit;
        }

        public void setGoods_limit(int goods_limit) {
            this.goods_limit = goods_limit;
        }

        public int getGoods_limit_type() {
            return goods_limit_type;
        }

        public int getNeed_check() {
            return need_check;
        }

        public String getRelation_activitytag() {
            return relation_activitytag;
        }

        public String getRelation_goodstag() {
            return relation_goodstag;
        }

        public long getBegin_time() {
            return begin_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public int getPropid() {
            return propid;
        }

        public boolean isbSelect() {
            return bSelect;
        }

        public void setbSelect(boolean bSelect) {
            this.bSelect = bSelect;
        }
    }

    /** The end of one day's special offers. */
    public static class RechargeDayEndTimeListBean {
        private String day;
        /** seconds */
        private long end_time;

        public RechargeDayEndTimeListBean() {
        }

        public RechargeDayEndTimeListBean(String day, long end_time) {
            this.day = day;
            this.end_time = end_time;
        }

        public String getDay() {
            return day;
        }

        public long getEnd_time() {
            return end_time;
        }
    }
}
