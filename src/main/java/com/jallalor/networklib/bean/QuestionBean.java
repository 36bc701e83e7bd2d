/*
 * Holds an id, a topic string and a string-to-string result map, and sends all three through an
 * Android Parcel. The map is written as its size followed by each key and value in turn. The
 * Parcel constructor, used by CREATOR, and readFromParcel both read it back into a new HashMap.
 * The no-argument constructor leaves topic and resultmap null.
 */
package com.jallalor.networklib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class QuestionBean implements Parcelable {
    private int id;
    private String topic;
    private Map<String, String> resultmap;

    public QuestionBean() {

    }

    public QuestionBean(Parcel in) {
        id = in.readInt();
        topic = in.readString();
        int size = in.readInt();
        // The stored count sizes the new HashMap, and that many key and value string pairs are
        // then read. For a map {a=1, b=2}, the parcel holds the id, the topic, 2, then the two
        // pairs in the order the map iterated them. A count of 0 gives an empty map, not null.
        resultmap = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            resultmap.put(key, value);
        }
    }

    public int getId() {
        return id;
    }

    public Map<String, String> getResultmap() {
        return resultmap;
    }

    public String getTopic() {
        return topic;
    }

    /**
     * resultmap must be non-null here because size() is called on it. Entries go out in the map's
     * own iteration order, which does not matter on reading, since each pair is put back into a
     * map by key.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(topic);
        dest.writeInt(resultmap.size());
        for (Map.Entry<String, String> kv : resultmap.entrySet()) {
            dest.writeString(kv.getKey());
            dest.writeString(kv.getValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuestionBean> CREATOR = new Creator<QuestionBean>() {
        @Override
        public QuestionBean createFromParcel(Parcel in) {
            return new QuestionBean(in);
        }

        @Override
        public QuestionBean[] newArray(int size) {
            return new QuestionBean[size];
        }
    };

    public void setId(int id) {
        this.id = id;
    }

    public void setResultmap(Map<String, String> resultmap) {
        this.resultmap = resultmap;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    /**
     * Overwrites all three fields of an existing instance: any earlier map is replaced by a new
     * one built from the parcel, not merged with it, and it follows the same read order as the
     * Parcel constructor.
     */
    public void readFromParcel(Parcel dest) {
        this.id = dest.readInt();
        this.topic = dest.readString();
        int size = dest.readInt();
        resultmap = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = dest.readString();
            String value = dest.readString();
            resultmap.put(key, value);
        }
    }
}
