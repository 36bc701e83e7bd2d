/*
 * Describes a list of configurable items, each an EmoticonsConfListBean, alongside two long
 * values, max_time and refreshtime. Each item is a flat set of prices, counts, times, texts, maps
 * and ids, read and written through getters and setters. Only two members do work.
 * getProp_name_list rebuilds its map on every call as a case-insensitive TreeMap. getModelName
 * turns the int model code into a label from the app's string resources, so it needs an Android
 * Context. EmoticonsConfListExtBean holds a background image and a color as strings; no field here
 * has that type, and ext stays a plain String.
 */
package com.jallalor.yyhj_lib.model;

import android.content.Context;

import com.jallalor.yyhj_lib.R;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class EmoticonsConfBean {

    /**
     * getList hands back this stored reference, not a copy, so changes a caller makes to the list
     * show up here; it is null until set.
     */
    private List<EmoticonsConfListBean> list;
    /**
     * max_time and refreshtime are stored exactly as given; no code here compares them, converts a
     * unit or checks a range.
     */
    private long max_time;
    private long refreshtime;

    public List<EmoticonsConfListBean> getList() {
        return list;
    }

    public long getMax_time() {
        return max_time;
    }

    public long getRefreshtime() {
        return refreshtime;
    }

    public void setList(List<EmoticonsConfListBean> list) {
        this.list = list;
    }

    public void setMax_time(long max_time) {
        this.max_time = max_time;
    }

    public void setRefreshtime(long refreshtime) {
        this.refreshtime = refreshtime;
    }

    /**
     * bg_image and color are kept as raw strings; a color value is not parsed or validated, so a
     * malformed color passes through unchanged.
     */
    public static class EmoticonsConfListExtBean {
        private String bg_image;
        private String color;

        public String getBg_image() {
            return bg_image;
        }

        public String getColor() {
            return color;
        }

        public void setBg_image(String bg_image) {
            this.bg_image = bg_image;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    /**
     * One item entry. Its fields are declared in several places, some below the methods that use
     * them (propname, name, icon, gifturl, tousername, value, sort, viplevel, cnt, id, giftid,
     * twname, model and the three maps). Java allows this because field declarations may follow
     * their use in the class body.
     */
    public static class EmoticonsConfListBean {

        private int bind;
        private int diamond;
        private String enillustrate;
        private String enname;
        /**
         * expire_time and expiretime are two separate long fields with their own getters and
         * setters; setting one leaves the other unchanged.
         */
        private long expire_time;
        /**
         * ext is never parsed here into EmoticonsConfListExtBean or any other type; readers get
         * the raw text.
         */
        private String ext;//扩展字段
        private long expiretime;
        private String illustrate;  //道具介绍
        private String twillustrate;
        /**
         * oriprice and price are floats, so decimal amounts such as 0.1 are not held exactly;
         * round when displaying or comparing them.
         */
        private float oriprice;
        private float price;
        private int integral;
        private int status;
        private int show_sort;
        private double intimacy;
        /**
         * relation is a String and relationid an int; they are set separately, and nothing keeps
         * them consistent with each other.
         */
        private String relation;
        private int relationid;
        private int belong;
        private int usecount;
        private long usetime;
        private int maxlimit;
        private int target_type;
        private String goodstag;
        private String google_goodstag;

        /**
         * Stored as an int with no mapping to meanings; any value set is returned as is.
         */
        private int is_month_card_expire;
        private int packageId;

        public int getPackageId() {
            return packageId;
        }

        public void setPackageId(int packageId) {
            this.packageId = packageId;
        }

        public int getShow_sort() {
            return show_sort;
        }

        public void setShow_sort(int show_sort) {
            this.show_sort = show_sort;
        }

        public int getIs_month_card_expire() {
            return is_month_card_expire;
        }

        public void setIs_month_card_expire(int is_month_card_expire) {
            this.is_month_card_expire = is_month_card_expire;
        }

        public String getGoogle_goodstag() {
            return google_goodstag;
        }

        public void setGoogle_goodstag(String google_goodstag) {
            this.google_goodstag = google_goodstag;
        }

        public String getPropname() {
            return propname;
        }

        public void setPropname(String propname) {
            this.propname = propname;
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public int getMaxlimit() {
            return maxlimit;
        }

        public void setMaxlimit(int maxlimit) {
            this.maxlimit = maxlimit;
        }

        private String propname;

        /**
         * description_list and gift_name_list are stored and returned by reference, unlike
         * prop_name_list, whose getter builds a new map on every call.
         */
        private Map<String, String> description_list;

        public Map<String, String> getDescription_list() {
            return description_list;
        }

        public void setDescription_list(Map<String, String> description_list) {
            this.description_list = description_list;
        }

        private Map<String, String> gift_name_list;

        public Map<String, String> getGift_name_list() {
            return gift_name_list;
        }

        public void setGift_name_list(Map<String, String> gift_name_list) {
            this.gift_name_list = gift_name_list;
        }


        /**
         * name, enname and twname are three separate strings, as are illustrate, enillustrate and
         * twillustrate. Nothing here picks between them by locale; only getModelName resolves text
         * through resources.
         */
        private String name;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        private String icon;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }


        private String gifturl;

        public double getIntimacy() {
            return intimacy;
        }

        public void setIntimacy(double intimacy) {
            this.intimacy = intimacy;
        }

        public String getRelation() {
            return relation;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }


        public String getIllustrate() {
            return illustrate;
        }

        public void setIllustrate(String illustrate) {
            this.illustrate = illustrate;
        }

        /**
         * sort is independent of show_sort; setting one leaves the other unchanged.
         */
        private int sort;


        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public float getOriprice() {
            return oriprice;
        }

        public void setOriprice(float oriprice) {
            this.oriprice = oriprice;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public String getGoodstag() {
            return goodstag;
        }

        public void setGoodstag(String goodstag) {
            this.goodstag = goodstag;
        }

        public String getTousername() {
            return tousername;
        }

        public void setTousername(String tousername) {
            this.tousername = tousername;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        private String tousername;
        private int value;

        public String getGifturl() {
            return gifturl;
        }

        public void setGifturl(String gifturl) {
            this.gifturl = gifturl;
        }

        /**
         * Stored exactly as set; only its getter copies it into a case-insensitive map.
         */
        private Map<String, String> prop_name_list;

        // Returns a copy whose keys are looked up case-insensitively
        public Map<String, String> getProp_name_list() {
            // With CASE_INSENSITIVE_ORDER, keys that differ only in case collide. If the stored
            // map has both "EN" and "en", the result keeps the key spelling that is inserted first
            // and the value that is inserted last, as putAll iterates the source. A null key in
            // the stored map makes putAll throw NullPointerException, because the comparator
            // cannot compare null.
            Map<String, String> hashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            // A null stored map yields an empty map rather than null, so callers need no null
            // check. Writes to the returned map never reach the stored field.
            if (prop_name_list != null) {
                hashMap.putAll(prop_name_list);
            }
            return hashMap;
        }

        public void setProp_name_list(Map<String, String> prop_name_list) {
            this.prop_name_list = prop_name_list;
        }

        private int viplevel;

        public int getViplevel() {
            return viplevel;
        }

        public void setViplevel(int viplevel) {
            this.viplevel = viplevel;
        }

        public int getUsecount() {
            return usecount;
        }

        public void setUsecount(int usecount) {
            this.usecount = usecount;
        }

        /**
         * cnt and usecount are separate ints; neither is derived from the other.
         */
        private int cnt;

        public int getCnt() {
            return cnt;
        }

        public void setCnt(int cnt) {
            this.cnt = cnt;
        }

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * id, giftid, packageId and relationid are independent int fields; none is computed from
         * another.
         */
        private int id;

        public int getTarget_type() {
            return target_type;
        }

        public void setTarget_type(int target_type) {
            this.target_type = target_type;
        }

        public int getBelong() {
            return belong;
        }

        public void setBelong(int belong) {
            this.belong = belong;
        }

        public long getUsetime() {
            return usetime;
        }

        public void setUsetime(long usetime) {
            this.usetime = usetime;
        }

        public long getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(long expire_time) {
            this.expire_time = expire_time;
        }

        private int giftid;  //礼物id

        public int getGiftid() {
            return giftid;
        }

        public void setGiftid(int giftid) {
            this.giftid = giftid;
        }

        public int getBind() {
            return bind;
        }

        public void setBind(int bind) {
            this.bind = bind;
        }

        public int getDiamond() {
            return diamond;
        }

        public void setDiamond(int diamond) {
            this.diamond = diamond;
        }

        public String getEnillustrate() {
            return enillustrate;
        }

        public void setEnillustrate(String enillustrate) {
            this.enillustrate = enillustrate;
        }

        public String getEnname() {
            return enname;
        }

        public void setEnname(String enname) {
            this.enname = enname;
        }

        public long getExpiretime() {
            return expiretime;
        }


        public String getTwname() {
            return twname;
        }

        public void setTwname(String twname) {
            this.twname = twname;
        }

        public int getModel() {
            return model;
        }

        /**
         * Maps the model code to a string resource. Codes 1 to 10 and 1000, 2000, 3000, 4000,
         * 4010, 4020 and 4030 each have a label. For example, model 4010 returns the text of
         * R.string.marquee in the Context's current locale. context must be non-null for any
         * listed code, because those cases call getString on it; an unlisted code never touches
         * it.
         */
        public String getModelName(Context context) {
            // Starts empty, so any code not matched by a case, including the default model 0,
            // returns "" instead of null.
            String name = "";
            switch (model) {
                case 1:// 聊天券：
                    name = context.getString(R.string.chat_coupons);
                    break;
                case 2:// 音视频券：
                    name = context.getString(R.string.video_volume);
                    break;
                case 3:// 月卡：
                    name = context.getString(R.string.monthly_card);
                    break;
                case 4:// 广场互动券：
                    name = context.getString(R.string.square_interaction);
                    break;
                case 5:// 广场互动礼包：
                    name = context.getString(R.string.square_interaction_box_);
                    break;
                case 6:// 视频互动券：
                    name = context.getString(R.string.video_interaction);
                    break;
                case 7:// 视频互动礼包：
                    name = context.getString(R.string.video_interaction_box_);
                    break;
                case 8:// 礼物券：
                    name = context.getString(R.string.gift);
                    break;
                case 9:// 礼物包：
                    name = context.getString(R.string.gift_box_);
                    break;
                case 10:
                    name = context.getString(R.string.free_video_roll);
                    break;
                // From 1000 on, the codes step by thousands and then by tens; each is matched
                // exactly, so a new code needs its own case and values between them get "".
                case 1000:
                    name = context.getString(R.string.avatar_frame);
                    break;
                case 2000:
                    name = context.getString(R.string.badge);
                    break;
                case 3000:
                    name = context.getString(R.string.chat_bubble);
                    break;
                case 4000:
                    name = context.getString(R.string.reissue_card);
                    break;
                case 4010:
                    name = context.getString(R.string.marquee);
                    break;
                case 4020:
                    name = context.getString(R.string.home_page_decoration);
                    break;
                case 4030:
                    name = context.getString(R.string.emoji);
                    break;
            }
            return name;
        }

        public void setExpiretime(long expiretime) {
            this.expiretime = expiretime;
        }

        public String getTwillustrate() {
            return twillustrate;
        }

        public void setTwillustrate(String twillustrate) {
            this.twillustrate = twillustrate;
        }

        public void setModel(int model) {
            this.model = model;
        }

        private String twname;
        /**
         * model drives getModelName; it defaults to 0, which has no case and gives an empty label.
         */
        private int model;

        public int getRelationid() {
            return relationid;
        }

        public void setRelationid(int relationid) {
            this.relationid = relationid;
        }
    }
}
