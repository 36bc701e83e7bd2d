/*
 * Encodes a card message to JSON bytes and decodes it back, and does the same through a Parcel for
 * handing between Android components. The byte[] constructor must match encode's keys and the
 * Parcel constructor must match writeToParcel's order. Since org.json's put removes a key given a
 * null value, a null field is left out of the JSON and stays null after decoding.
 */
package com.jallalor.trimo.rongim.messagemodel;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

/**
 * A task or service card sent by the server: type "1" is a task card, anything else a service
 * card. Travels as UTF-8 JSON (keys user, extra, type, taskServiceTitle, taskServiceDetail), like
 * the other app messages.
 */
@MessageTag(value = "app:taskcardmessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TaskCardMessage extends MessageContent {
    /**
     * Held as a string, so a numeric JSON value such as 1 comes back from optString as "1" and is
     * encoded again as a string.
     */
    private String type;
    private String taskServiceTitle;
    private String taskServiceDetail;
    private String extra;

    public TaskCardMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            // User info is read first; if that value is not a JSON object, the throw is only
            // logged, and extra, type, title and detail all stay null.
            if (json.has("user")) setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            if (json.has("extra")) extra = json.optString("extra");
            if (json.has("type")) type = json.optString("type");
            if (json.has("taskServiceTitle")) taskServiceTitle = json.optString("taskServiceTitle");
            if (json.has("taskServiceDetail")) taskServiceDetail = json.optString("taskServiceDetail");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            if (getJSONUserInfo() != null) json.putOpt("user", getJSONUserInfo());
            json.put("extra", extra);
            json.put("type", type);
            json.put("taskServiceTitle", taskServiceTitle);
            json.put("taskServiceDetail", taskServiceDetail);
            return json.toString().getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the try threw; the caller receives null.
        return null;
    }

    /**
     * Reads user info, extra, type, taskServiceTitle and taskServiceDetail in the same order
     * writeToParcel writes them; reordering one side alone swaps strings between fields.
     */
    public TaskCardMessage(Parcel in) {
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        extra = in.readString();
        type = in.readString();
        taskServiceTitle = in.readString();
        taskServiceDetail = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getUserInfo());
        dest.writeString(extra);
        dest.writeString(type);
        dest.writeString(taskServiceTitle);
        dest.writeString(taskServiceDetail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TaskCardMessage> CREATOR = new Creator<TaskCardMessage>() {
        @Override
        public TaskCardMessage createFromParcel(Parcel source) {
            return new TaskCardMessage(source);
        }

        @Override
        public TaskCardMessage[] newArray(int size) {
            return new TaskCardMessage[size];
        }
    };

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTaskServiceTitle() {
        return taskServiceTitle;
    }

    public void setTaskServiceTitle(String taskServiceTitle) {
        this.taskServiceTitle = taskServiceTitle;
    }

    public String getTaskServiceDetail() {
        return taskServiceDetail;
    }

    public void setTaskServiceDetail(String taskServiceDetail) {
        this.taskServiceDetail = taskServiceDetail;
    }
}
