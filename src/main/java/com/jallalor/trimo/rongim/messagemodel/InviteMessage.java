/*
 * Carries a call invitation between chat users: its type, an id and a send time in milliseconds,
 * plus optional extra text and the sender's user info. The byte constructor and encode turn it
 * into and out of JSON for sending. The Parcel constructor and writeToParcel pass the same five
 * values inside the app, and each pair must use matching keys or field order.
 */
package com.jallalor.trimo.rongim.messagemodel;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

/**
 * An invitation to a voice (inviteType 1) or video (2) call. uniqueId marks the invite once it is
 * used; currentTimeMs is the send time. Travels as UTF-8 JSON (keys user, extra, uniqueId,
 * inviteType, currentTimeMs), like the other app messages.
 */
@MessageTag(value = "app:invitemessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class InviteMessage extends MessageContent {
    private String uniqueId;
    private int inviteType;
    private long currentTimeMs;
    private String extra;

    /**
     * Any missing key keeps its default: null strings, inviteType 0 and currentTimeMs 0, so a
     * decoded invite of type 0 is neither voice nor video. A parse failure is printed and leaves
     * every field at its default.
     */
    public InviteMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            if (json.has("user")) setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            if (json.has("extra")) extra = json.optString("extra");
            if (json.has("uniqueId")) uniqueId = json.optString("uniqueId");
            if (json.has("inviteType")) inviteType = json.optInt("inviteType");
            if (json.has("currentTimeMs")) currentTimeMs = json.optLong("currentTimeMs");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            if (getJSONUserInfo() != null) json.putOpt("user", getJSONUserInfo());
            // A null extra or uniqueId is dropped from the output, since Android's JSONObject
            // removes a key put with null.
            json.put("extra", extra);
            json.put("uniqueId", uniqueId);
            json.put("inviteType", inviteType);
            // Stored as a JSON number; optLong reads it back without loss for millisecond times.
            json.put("currentTimeMs", currentTimeMs);
            return json.toString().getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when encoding threw, after the stack trace is printed.
        return null;
    }

    /**
     * The order is user info, extra, uniqueId, inviteType, currentTimeMs, matching writeToParcel.
     */
    public InviteMessage(Parcel in) {
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        extra = in.readString();
        uniqueId = in.readString();
        inviteType = in.readInt();
        currentTimeMs = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getUserInfo());
        dest.writeString(extra);
        dest.writeString(uniqueId);
        dest.writeInt(inviteType);
        dest.writeLong(currentTimeMs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InviteMessage> CREATOR = new Creator<InviteMessage>() {
        @Override
        public InviteMessage createFromParcel(Parcel source) {
            return new InviteMessage(source);
        }

        @Override
        public InviteMessage[] newArray(int size) {
            return new InviteMessage[size];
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

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public int getInviteType() {
        return inviteType;
    }

    public void setInviteType(int inviteType) {
        this.inviteType = inviteType;
    }

    public long getCurrentTimeMs() {
        return currentTimeMs;
    }

    public void setCurrentTimeMs(long currentTimeMs) {
        this.currentTimeMs = currentTimeMs;
    }
}
