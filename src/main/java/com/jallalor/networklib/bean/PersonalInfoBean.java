/*
 * Holds a user's profile data: basic info, blogger extras, material, wallet, yard entry, medals,
 * labels, grouped photos, statistics, relation info, and a set of counters and flags.
 * PhotoStatusBean and YardEntryBean are nested here for the photo groups and the yard entry block.
 * With Gson, fields are matched to JSON keys by their own names unless @SerializedName gives
 * another key. As a Parcelable it carries only eight fields across a Parcel: pick, backpacknum,
 * picknum, fansnum, isfans, has_chat_comment, has_promote and today_is_sign. writeToParcel writes
 * them and the Parcel constructor, reached through CREATOR, reads them back in the same order,
 * while every other field of an unparcelled copy keeps its Java default of null, 0 or false.
 */
package com.jallalor.networklib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.jallalor.yyhj_lib.model.BloggerExtBean;
import com.jallalor.yyhj_lib.model.InfoBean;
import com.jallalor.yyhj_lib.model.MedalsBean;

import java.util.List;

import androidx.annotation.NonNull;

/**
 * 用户个人信息
 */

public class PersonalInfoBean implements Parcelable {

    private InfoBean info;
    private BloggerExtBean blogger_ext;
    private MaterialBean material;
    private boolean is_recharged;
    private boolean is_companion;
    private boolean is_customer;
    private InfoWalletBean wallet;
    private YardEntryBean yard_entry;
    private int zb_score;
    private List<MedalsBean> medals;
    private String mbti;
    private String bg_av;
    private String bg_chat;
    private PhotoStatusBean photo;
    private int is_green;//青少年模式 1是,0否
    private int dy_status;//抖音认证 1是,0否

    private List<LablesBean> lables;
    private int home_dress_id;
    private List<IntimacyItemBean.ListBean> max_intimacy_users;

    private PropStatisticsBean propStatistics;
    private RelationInfoBean relationInfo;
    private long hd_unlock_time;//高清解锁时间
    private int allow_unlock;//是否可以解锁

    private boolean pick;
    private int backpacknum;
    private int picknum;//我心水的人数
    private int fansnum;//粉丝数
    private boolean isfans;//是否已经关注
    private boolean has_chat_comment;//是否已经评论过
    private boolean has_promote;//是否已经推广
    private int today_is_sign;//今天是否报到

    /**
     * Rebuilds an instance by reading one byte per boolean, where any nonzero byte means true, and
     * one int per counter, in exactly the order writeToParcel wrote them. A Parcel has no field
     * names, so a mismatch in order or type misassigns every later value; for example, reading
     * fansnum before picknum would swap the two counts.
     */
    public PersonalInfoBean(Parcel in) {
        pick = in.readByte() != 0;
        backpacknum = in.readInt();
        picknum = in.readInt();
        fansnum = in.readInt();
        isfans = in.readByte() != 0;
        has_chat_comment = in.readByte() != 0;
        has_promote = in.readByte() != 0;
        today_is_sign = in.readInt();
    }

    public int getAllow_unlock() {
        return allow_unlock;
    }

    public int getBackpacknum() {
        return backpacknum;
    }

    public String getBg_av() {
        return bg_av;
    }

    public String getBg_chat() {
        return bg_chat;
    }

    public BloggerExtBean getBlogger_ext() {
        return blogger_ext;
    }

    public int getDy_status() {
        return dy_status;
    }

    public int getFansnum() {
        return fansnum;
    }

    public long getHd_unlock_time() {
        return hd_unlock_time;
    }

    public int getHome_dress_id() {
        return home_dress_id;
    }

    /**
     * Returns home_page_text, whose field is declared just below among the accessors; its position
     * in the class changes nothing for Gson, and it is not part of the parcel.
     */
    public String getHome_page_text() {
        return home_page_text;
    }

    private String home_page_text;//签名

    public InfoBean getInfo() {
        return info;
    }

    public int getIs_green() {
        return is_green;
    }

    public List<LablesBean> getLables() {
        return lables;
    }

    public MaterialBean getMaterial() {
        return material;
    }

    public List<IntimacyItemBean.ListBean> getMax_intimacy_users() {
        return max_intimacy_users;
    }

    public String getMbti() {
        return mbti;
    }

    public List<MedalsBean> getMedals() {
        return medals;
    }

    /**
     * Returns the field named photo; the accessor is plural but the field is not, so with Gson the
     * JSON key that fills it is photo, not photos.
     */
    public PhotoStatusBean getPhotos() {
        return photo;
    }

    public int getPicknum() {
        return picknum;
    }

    public PropStatisticsBean getPropStatistics() {
        return propStatistics;
    }

    public RelationInfoBean getRelationInfo() {
        return relationInfo;
    }

    public int getToday_is_sign() {
        return today_is_sign;
    }

    public InfoWalletBean getWallet() {
        return wallet;
    }

    public YardEntryBean getYard_entry() {
        return yard_entry;
    }

    public int getZb_score() {
        return zb_score;
    }

    public boolean isHas_chat_comment() {
        return has_chat_comment;
    }

    public boolean isHas_promote() {
        return has_promote;
    }

    public boolean isIs_companion() {
        return is_companion;
    }

    public boolean isIs_customer() {
        return is_customer;
    }

    public boolean isIs_recharged() {
        return is_recharged;
    }

    public boolean isIsfans() {
        return isfans;
    }

    public boolean isPick() {
        return pick;
    }

    public void setAllow_unlock(int allow_unlock) {
        this.allow_unlock = allow_unlock;
    }

    public void setBackpacknum(int backpacknum) {
        this.backpacknum = backpacknum;
    }

    public void setBg_av(String bg_av) {
        this.bg_av = bg_av;
    }

    public void setBg_chat(String bg_chat) {
        this.bg_chat = bg_chat;
    }

    public void setBlogger_ext(BloggerExtBean blogger_ext) {
        this.blogger_ext = blogger_ext;
    }

    public void setDy_status(int dy_status) {
        this.dy_status = dy_status;
    }

    public void setFansnum(int fansnum) {
        this.fansnum = fansnum;
    }

    public void setHas_chat_comment(boolean has_chat_comment) {
        this.has_chat_comment = has_chat_comment;
    }

    public void setHas_promote(boolean has_promote) {
        this.has_promote = has_promote;
    }

    public void setHd_unlock_time(long hd_unlock_time) {
        this.hd_unlock_time = hd_unlock_time;
    }

    public void setHome_dress_id(int home_dress_id) {
        this.home_dress_id = home_dress_id;
    }

    public void setHome_page_text(String home_page_text) {
        this.home_page_text = home_page_text;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public void setIs_companion(boolean is_companion) {
        this.is_companion = is_companion;
    }

    public void setIs_customer(boolean is_customer) {
        this.is_customer = is_customer;
    }

    public void setIs_green(int is_green) {
        this.is_green = is_green;
    }

    public void setIs_recharged(boolean is_recharged) {
        this.is_recharged = is_recharged;
    }

    public void setIsfans(boolean isfans) {
        this.isfans = isfans;
    }

    public void setLables(List<LablesBean> lables) {
        this.lables = lables;
    }

    public void setMaterial(MaterialBean material) {
        this.material = material;
    }

    public void setMax_intimacy_users(List<IntimacyItemBean.ListBean> max_intimacy_users) {
        this.max_intimacy_users = max_intimacy_users;
    }

    public void setMbti(String mbti) {
        this.mbti = mbti;
    }

    public void setMedals(List<MedalsBean> medals) {
        this.medals = medals;
    }

    /**
     * Stores into the photo field, the same one getPhotos returns.
     */
    public void setPhotos(PhotoStatusBean photo) {
        this.photo = photo;
    }

    public void setPick(boolean pick) {
        this.pick = pick;
    }

    public void setPicknum(int picknum) {
        this.picknum = picknum;
    }

    public void setPropStatistics(PropStatisticsBean propStatistics) {
        this.propStatistics = propStatistics;
    }

    public void setRelationInfo(RelationInfoBean relationInfo) {
        this.relationInfo = relationInfo;
    }

    public void setToday_is_sign(int today_is_sign) {
        this.today_is_sign = today_is_sign;
    }

    public void setWallet(InfoWalletBean wallet) {
        this.wallet = wallet;
    }

    public void setYard_entry(YardEntryBean yard_entry) {
        this.yard_entry = yard_entry;
    }

    public void setZb_score(int zb_score) {
        this.zb_score = zb_score;
    }

    /**
     * Booleans go out as a single byte, 1 or 0, and counters as ints. Adding a field means adding
     * a write here and a read at the same position in the Parcel constructor; for example, a new
     * int written after today_is_sign must also be read after today_is_sign.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeByte((byte) (this.pick ? 1 : 0));
        dest.writeInt(backpacknum);
        dest.writeInt(picknum);
        dest.writeInt(fansnum);
        dest.writeByte((byte) (this.isfans ? 1 : 0));
        dest.writeByte((byte) (this.has_chat_comment ? 1 : 0));
        dest.writeByte((byte) (this.has_promote ? 1 : 0));
        dest.writeInt(today_is_sign);
    }

    /**
     * No file descriptors are placed in the parcel, so the contents bitmask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable machinery finds this public static field by name when unparcelling.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of the requested size whose slots start as null.
     */
    public static final Creator<PersonalInfoBean> CREATOR = new Creator<PersonalInfoBean>() {
        @Override
        public PersonalInfoBean createFromParcel(Parcel in) {
            return new PersonalInfoBean(in);
        }

        @Override
        public PersonalInfoBean[] newArray(int size) {
            return new PersonalInfoBean[size];
        }
    };

    public static class PhotoStatusBean {
        @SerializedName("0")
        private List<PhotoBean> photo1;

        public List<PhotoBean> getPhoto1() {
            return photo1;
        }

        public List<PhotoBean> getPhoto2() {
            return photo2;
        }

        public void setPhoto1(List<PhotoBean> photo1) {
            this.photo1 = photo1;
        }

        public void setPhoto2(List<PhotoBean> photo2) {
            this.photo2 = photo2;
        }

        @SerializedName("1")
        private List<PhotoBean> photo2;
    }

    /**
     * Nested block holding a blogger id, a title, a brief, an integer price and a list of
     * DisplayListBean items. Its accessors do no checks, so display_list is null unless it has
     * been filled or set.
     */
    public static class YardEntryBean {
        private int blogger_id;
        private String title;
        private String brief;
        private int price;

        public int getBlogger_id() {
            return blogger_id;
        }

        public void setBlogger_id(int blogger_id) {
            this.blogger_id = blogger_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public List<DisplayListBean> getDisplay_list() {
            return display_list;
        }

        public void setDisplay_list(List<DisplayListBean> display_list) {
            this.display_list = display_list;
        }

        private List<DisplayListBean> display_list;

        /**
         * One entry of display_list with its own id, count, cover string and price; this price is
         * a separate value from the enclosing YardEntryBean's price.
         */
        public static class DisplayListBean {
            private int id;
            private int count;
            private String cover;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            private int price;
        }
    }
}
