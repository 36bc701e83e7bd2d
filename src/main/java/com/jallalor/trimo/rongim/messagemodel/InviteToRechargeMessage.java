/*
 * Carries a recharge invitation between chat users: a type number, a text content, optional extra
 * text and the sender's user info. JSON bytes are read by the byte constructor and written by
 * encode. Within the app, the Parcel constructor and writeToParcel copy the same fields, so keys
 * and parcel order must each match between reader and writer.
 */
package com.jallalor.trimo.rongim.messagemodel;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

/**
 * A blogger invites the user to recharge: type 0 is the top-up discount, any other type the
 * monthly card. Travels as UTF-8 JSON (keys user, extra, type, content), like the other app
 * messages.
 */
@MessageTag(value = "app:invitetorechargemessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class InviteToRechargeMessage extends MessageContent {
    private int type;
    private String content;
    private String extra;

    /**
     * A missing type stays 0, which the type rule treats as the top-up discount; missing strings
     * stay null, and a parse error is printed and leaves all defaults.
     */
    public InviteToRechargeMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            if (json.has("user")) setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            if (json.has("extra")) extra = json.optString("extra");
            if (json.has("type")) type = json.optInt("type");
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
            // A null extra or content drops that key, as Android's JSONObject removes keys put
            // with null; type is always written.
            json.put("extra", extra);
            json.put("type", type);
            json.put("content", content);
            return json.toString().getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception in building or encoding.
        return null;
    }

    public InviteToRechargeMessage(Parcel in) {
        // Reads user info, extra, type, content, the order writeToParcel writes them.
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        extra = in.readString();
        type = in.readInt();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getUserInfo());
        dest.writeString(extra);
        dest.writeInt(type);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InviteToRechargeMessage> CREATOR = new Creator<InviteToRechargeMessage>() {
        @Override
        public InviteToRechargeMessage createFromParcel(Parcel source) {
            return new InviteToRechargeMessage(source);
        }

        @Override
        public InviteToRechargeMessage[] newArray(int size) {
            return new InviteToRechargeMessage[size];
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

    public int getType() {
        return type;
    }

    /**
     * No range is checked, so any int is kept.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
