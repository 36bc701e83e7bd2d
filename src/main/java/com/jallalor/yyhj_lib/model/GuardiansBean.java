/*
 * Data holder for one guardian entry that Android can pass between components as a Parcelable.
 * writeToParcel flattens the six fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.jallalor.yyhj_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GuardiansBean implements Parcelable {

    private String icon;
    private String name;
    private String type;
    private int user_id;
    private String nick_name;
    private String note_name;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getNote_name() {
        return note_name;
    }

    public String getType() {
        return type;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setNote_name(String note_name) {
        this.note_name = note_name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened data contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly: icon, name, type, user_id,
        // nick_name, note_name. Swapping two writes would put values into the wrong fields, and a
        // new field has to be added at the same position on both sides.
        dest.writeString(this.icon);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeInt(this.user_id);
        dest.writeString(this.nick_name);
        dest.writeString(this.note_name);
    }

    public GuardiansBean() {
    }

    public GuardiansBean(Parcel in) {
        this.icon = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.user_id = in.readInt();
        this.nick_name = in.readString();
        this.note_name = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel; newArray returns an
     * array of the given size filled with nulls.
     */
    public static final Parcelable.Creator<GuardiansBean> CREATOR = new Parcelable.Creator<GuardiansBean>() {
        @Override
        public GuardiansBean createFromParcel(Parcel source) {
            return new GuardiansBean(source);
        }

        @Override
        public GuardiansBean[] newArray(int size) {
            return new GuardiansBean[size];
        }
    };
}
