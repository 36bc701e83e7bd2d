/*
 * Holds an id, a display name, a selection flag stored as an int and an optional region, and can
 * be passed through a Parcel. The four value constructors differ only in which of isSelect and
 * region they set; whichever is left out keeps its default, 0 or null. writeToParcel, the Parcel
 * constructor and CREATOR together turn an instance into parcel data and back.
 */
package com.jallalor.trimo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonTypeEntity implements Parcelable {

    public CommonTypeEntity(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public CommonTypeEntity(int id, String name, int isSelect) {
        this.id = id;
        this.name = name;
        this.isSelect = isSelect;
    }

    public CommonTypeEntity(int id, String name, String region) {
        this.id = id;
        this.name = name;
        this.region = region;
    }

    public CommonTypeEntity(int id, String name, String region,int isSelect) {
        this.id = id;
        this.name = name;
        this.region = region;
        this.isSelect = isSelect;
    }

    /**
     * Leaves id and isSelect at 0 and name and region null until the setters fill them in.
     */
    public CommonTypeEntity() {

    }

    private int id;
    private String name;
    /**
     * Selection flag kept as an int. The shown code gives its values no meaning beyond storing and
     * parcelling them.
     */
    private int isSelect;
    private String region;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeToParcel and the Parcel constructor must use the same order: id, then name, then
        // isSelect, then region. A field added to one must go in at the same spot in the other.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.isSelect);
        dest.writeString(this.region);
    }

    /**
     * Reads fields in the order writeToParcel wrote them. readString gives back null where a null
     * name or region was written.
     */
    public CommonTypeEntity(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.isSelect = in.readInt();
        this.region = in.readString();
    }

    /**
     * Lets Android rebuild single instances and arrays from a Parcel. newArray returns an array of
     * nulls of the requested size.
     */
    public static final Parcelable.Creator<CommonTypeEntity> CREATOR = new Parcelable.Creator<CommonTypeEntity>() {
        @Override
        public CommonTypeEntity createFromParcel(Parcel source) {
            return new CommonTypeEntity(source);
        }

        @Override
        public CommonTypeEntity[] newArray(int size) {
            return new CommonTypeEntity[size];
        }
    };
}
