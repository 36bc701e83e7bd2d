/*
 * Carries update information (a Float version, a version name, a download URL, a force flag and a
 * description) and implements Android Parcelable so it can be placed in an Intent or Bundle.
 * writeToParcel writes five values in a fixed order, the Parcel constructor reads them back in
 * that same order, and CREATOR lets the framework rebuild single instances and arrays.
 */
package com.jallalor.yyhj_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateModel implements Parcelable {
    /**
     * Uses a boxed Float rather than float, so the value can be null; that is why writeToParcel
     * uses writeValue instead of writeFloat.
     */
    private Float version; //版本号
    private String version_new; //新版本号Name
    private String url; //下载地址
    private int force_update;   //是否强制更新 1-》强制更新
    private String update_content;  //强制更新描述

    public int getForce_update() {
        return force_update;
    }

    public String getUpdate_content() {
        return update_content;
    }

    public String getUrl() {
        return url;
    }

    public Float getVersion() {
        return version;
    }

    public String getVersion_new() {
        return version_new;
    }

    public void setForce_update(int force_update) {
        this.force_update = force_update;
    }

    public void setUpdate_content(String update_content) {
        this.update_content = update_content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(Float version) {
        this.version = version;
    }

    public void setVersion_new(String version_new) {
        this.version_new = version_new;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the Parcel constructor exactly. Swapping two writeString
        // calls would silently swap url and version_new on the reading side.
        parcel.writeValue(version);
        parcel.writeString(version_new);
        parcel.writeString(url);
        parcel.writeInt(force_update);
        parcel.writeString(update_content);
    }
    public UpdateModel() {
    }

    public UpdateModel(Parcel parcel) {
        // readValue returns the boxed value or null, matching writeValue; the cast to Float holds
        // because only a Float or null was written.
        version = (Float) parcel.readValue(Float.class.getClassLoader());
        version_new = parcel.readString();
        url = parcel.readString();
        force_update = parcel.readInt();
        update_content = parcel.readString();
    }

    /**
     * Android finds this public static CREATOR field by name when unparcelling; newArray only
     * allocates an empty array of length i.
     */
    public static final Creator<UpdateModel> CREATOR = new Creator<UpdateModel>() {
        @Override
        public UpdateModel createFromParcel(Parcel parcel) {
            return new UpdateModel(parcel);
        }

        @Override
        public UpdateModel[] newArray(int i) {
            return new UpdateModel[i];
        }
    };
}
