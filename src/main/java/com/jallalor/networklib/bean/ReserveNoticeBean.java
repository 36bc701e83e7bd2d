/*
 * Holds a list of reservation notices, each a flat record of ids, a status, two texts, three
 * timestamps, a sender name and avatar, and display decoration ids. The nested class implements
 * Android Parcelable so a single notice can travel in an Intent or Bundle. Its Parcel constructor
 * and readFromParcel both read what writeToParcel writes, in the same order. The outer wrapper is
 * not Parcelable, so only single entries, or lists of them written by the caller, can be
 * parcelled.
 */
package com.jallalor.networklib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ReserveNoticeBean {

    /**
     * Null until setList is called; the getter returns the stored list itself.
     */
    private List<ReserveNoticeListBean> list;

    public List<ReserveNoticeListBean> getList() {
        return list;
    }

    public void setList(List<ReserveNoticeListBean> list) {
        this.list = list;
    }

    /**
     * Static nested class, so entries can be created and parcelled without an outer wrapper.
     */
    public static class ReserveNoticeListBean implements Parcelable {

        private int id;
        private int userid;
        private int touid;
        private int status;
        private String reason;
        private String result;
        private long createtime;
        private long reservetime;
        private long updatetime;
        private String nickname;
        private String avatar;
        private int ispush;



        private int avatar_frame_id; // 头像框id
        private int avatar_status; // 头像状态

        private int bubble_id; //气泡

        private int badge_id; //徽章


        /**
         * Lets a notice be built field by field through setters, since the other constructor needs
         * a Parcel.
         */
        public ReserveNoticeListBean(){

        }

        /**
         * Reads thirteen values in writeToParcel's exact order: four ints, two strings, three
         * longs, two strings and two ints. A mismatch in order or type makes every later field
         * read the wrong value.
         */
        public ReserveNoticeListBean(Parcel in) {
            id = in.readInt();
            userid = in.readInt();
            touid = in.readInt();
            status = in.readInt();
            reason = in.readString();
            result = in.readString();
            createtime = in.readLong();
            reservetime = in.readLong();
            updatetime = in.readLong();
            nickname = in.readString();
            avatar = in.readString();
            // avatar_status is read before ispush even though it is declared after it; only
            // matching the write order matters, not declaration order.
            avatar_status = in.readInt();
            ispush = in.readInt();
        }

        public String getAvatar() {
            return avatar;
        }

        public int getAvatar_frame_id() {
            return avatar_frame_id;
        }

        public int getAvatar_status() {
            return avatar_status;
        }

        public int getBadge_id() {
            return badge_id;
        }

        public int getBubble_id() {
            return bubble_id;
        }

        public long getCreatetime() {
            return createtime;
        }

        public int getId() {
            return id;
        }

        public int getIspush() {
            return ispush;
        }

        public String getNickname() {
            return nickname;
        }

        public String getReason() {
            return reason;
        }

        public long getReservetime() {
            return reservetime;
        }

        public String getResult() {
            return result;
        }

        public int getStatus() {
            return status;
        }

        public int getTouid() {
            return touid;
        }

        public long getUpdatetime() {
            return updatetime;
        }

        public int getUserid() {
            return userid;
        }

        /**
         * Fills an existing instance with the same sequence as the Parcel constructor; both read
         * paths must change together whenever writeToParcel changes.
         */
        public void readFromParcel(Parcel in) {
            id = in.readInt();
            userid = in.readInt();
            touid = in.readInt();
            status = in.readInt();
            reason = in.readString();
            result = in.readString();
            createtime = in.readLong();
            reservetime = in.readLong();
            updatetime = in.readLong();
            nickname = in.readString();
            avatar = in.readString();
            avatar_status = in.readInt();
            ispush = in.readInt();
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatar_frame_id(int avatar_frame_id) {
            this.avatar_frame_id = avatar_frame_id;
        }

        public void setAvatar_status(int avatar_status) {
            this.avatar_status = avatar_status;
        }

        public void setBadge_id(int badge_id) {
            this.badge_id = badge_id;
        }

        public void setBubble_id(int bubble_id) {
            this.bubble_id = bubble_id;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIspush(int ispush) {
            this.ispush = ispush;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setReservetime(long reservetime) {
            this.reservetime = reservetime;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTouid(int touid) {
            this.touid = touid;
        }

        public void setUpdatetime(long updatetime) {
            this.updatetime = updatetime;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        /**
         * Framework entry point for unparcelling; newArray lets typed arrays of this class be
         * rebuilt with the right element type.
         */
        public static final Parcelable.Creator<ReserveNoticeListBean> CREATOR = new Parcelable.Creator<ReserveNoticeListBean>() {
            @Override
            public ReserveNoticeListBean createFromParcel(Parcel in) {
                return new ReserveNoticeListBean(in);
            }

            @Override
            public ReserveNoticeListBean[] newArray(int size) {
                return new ReserveNoticeListBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Zero because only primitives and strings are written, no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order defines the parcel layout that readFromParcel and the Parcel
            // constructor depend on, so a new field must go in at the same position in all three.
            dest.writeInt(id);
            dest.writeInt(userid);
            dest.writeInt(touid);
            dest.writeInt(status);
            dest.writeString(reason);
            dest.writeString(result);
            dest.writeLong(createtime);
            dest.writeLong(reservetime);
            dest.writeLong(updatetime);
            dest.writeString(nickname);
            dest.writeString(avatar);
            dest.writeInt(avatar_status);
            dest.writeInt(ispush);
        }
    }
}
