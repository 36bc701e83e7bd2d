/*
 * Carries a video reel gift between chat users as four strings: the gift id, the gift name, and
 * the sender and receiver names, plus optional extra text and the sender's user info. The byte
 * constructor and encode convert to and from JSON for sending. The Parcel constructor and
 * writeToParcel copy the same six values inside the app. Every field is a string, so giftId
 * travels as text, unlike the integer gift_id of the invite-to-gift message.
 */
package com.jallalor.trimo.rongim.messagemodel;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

/**
 * A video reel sent as a gift: gift id, gift name, sender and receiver names. Travels as UTF-8
 * JSON (keys user, extra, giftId, name, sender, receiver), like the other app messages.
 */
@MessageTag(value = "app:sendvideoreelmessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class SendVideoReelMessage extends MessageContent {
    private String giftId;
    private String name;
    private String sender;
    private String receiver;
    private String extra;

    /**
     * Each absent key leaves its field null; a parse failure is printed and leaves all fields
     * null, with no user info set.
     */
    public SendVideoReelMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            if (json.has("user")) setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            if (json.has("extra")) extra = json.optString("extra");
            if (json.has("giftId")) giftId = json.optString("giftId");
            if (json.has("name")) name = json.optString("name");
            if (json.has("sender")) sender = json.optString("sender");
            if (json.has("receiver")) receiver = json.optString("receiver");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            if (getJSONUserInfo() != null) json.putOpt("user", getJSONUserInfo());
            // Android's JSONObject removes a key put with null, so any null string field is
            // missing from the output and decodes back to null.
            json.put("extra", extra);
            json.put("giftId", giftId);
            json.put("name", name);
            json.put("sender", sender);
            json.put("receiver", receiver);
            return json.toString().getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned only when building or encoding threw; the trace is printed first.
        return null;
    }

    public SendVideoReelMessage(Parcel in) {
        // Reads user info, extra, giftId, name, sender, receiver, the exact order of
        // writeToParcel; since five of these are strings, a swap here would not fail but would
        // silently mix the values.
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        extra = in.readString();
        giftId = in.readString();
        name = in.readString();
        sender = in.readString();
        receiver = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getUserInfo());
        dest.writeString(extra);
        dest.writeString(giftId);
        dest.writeString(name);
        dest.writeString(sender);
        dest.writeString(receiver);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SendVideoReelMessage> CREATOR = new Creator<SendVideoReelMessage>() {
        @Override
        public SendVideoReelMessage createFromParcel(Parcel source) {
            return new SendVideoReelMessage(source);
        }

        @Override
        public SendVideoReelMessage[] newArray(int size) {
            return new SendVideoReelMessage[size];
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

    public String getGiftId() {
        return giftId;
    }

    /**
     * Kept as given, with no check that it is numeric.
     */
    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }
}
