/*
 * Holds the sent wording of an appointment made in chat, with optional extra text and the sender's
 * user info. obtain builds one for sending through the private constructor. The byte constructor
 * and encode handle the JSON form, and the Parcel constructor and writeToParcel copy the fields
 * inside the app in matching order.
 */
package com.jallalor.trimo.rongim.messagemodel;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

/**
 * Marks an appointment made in the chat; the text is shown by direction, content only carries the
 * sent wording. Travels as UTF-8 JSON (keys user, extra, content), like the other app messages.
 */
@MessageTag(value = "app:leavemsgmessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class LeaveMessage extends MessageContent {
    private String content;
    private String extra;

    private LeaveMessage() {
    }

    /**
     * Only content is set; extra and user info stay null until set, so encode writes just content
     * and any user info attached later.
     */
    public static LeaveMessage obtain(String content) {
        LeaveMessage message = new LeaveMessage();
        message.content = content;
        return message;
    }

    /**
     * Absent keys leave fields null; if the text does not parse as JSON, the error is printed and
     * the message has no content.
     */
    public LeaveMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            if (json.has("user")) setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            if (json.has("extra")) extra = json.optString("extra");
            if (json.has("content")) content = json.optString("content");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            if (getJSONUserInfo() != null) json.putOpt("user", getJSONUserInfo());
            // A null extra or content is omitted, since Android's JSONObject removes a key put
            // with null.
            json.put("extra", extra);
            json.put("content", content);
            return json.toString().getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned only if building or encoding threw.
        return null;
    }

    public LeaveMessage(Parcel in) {
        // Reads user info, extra, content, the order writeToParcel writes them.
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        extra = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getUserInfo());
        dest.writeString(extra);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LeaveMessage> CREATOR = new Creator<LeaveMessage>() {
        @Override
        public LeaveMessage createFromParcel(Parcel source) {
            return new LeaveMessage(source);
        }

        @Override
        public LeaveMessage[] newArray(int size) {
            return new LeaveMessage[size];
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
