/*
 * Parcelable holder for a string id and a long event_id. An instance can be rebuilt from a Parcel
 * through the Parcel constructor that CREATOR uses, or by calling readFromParcel on an existing
 * object. Both read id then event_id, matching the order in writeToParcel.
 */
package com.jallalor.trimo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EventRemainData implements Parcelable {

    private String id;
    private long event_id;



    public  EventRemainData(){

    }

    public long getEvent_id() {
        return event_id;
    }

    public String getId() {
        return id;
    }

    /**
     * Refills this instance in place from src. src must be positioned at data written by
     * writeToParcel, or the fields get misaligned values.
     */
    public void readFromParcel(Parcel src) {
        this.id = src.readString();
        this.event_id = src.readLong();
    }

    public void setEvent_id(long event_id) {
        this.event_id = event_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeLong(this.event_id);
    }

    public EventRemainData(Parcel in) {
        this.id = in.readString();
        this.event_id = in.readLong();
    }

    public static final Creator<EventRemainData> CREATOR = new Creator<EventRemainData>() {
        @Override
        public EventRemainData createFromParcel(Parcel source) {
            return new EventRemainData(source);
        }

        @Override
        public EventRemainData[] newArray(int size) {
            return new EventRemainData[size];
        }
    };
}
