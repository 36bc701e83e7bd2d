/*
 * Carries a gift id and optional extra text between chat users, with the sender's user info when
 * set. The byte constructor and encode convert to and from the JSON wire form. The Parcel
 * constructor and writeToParcel copy the same fields within the app, both in one fixed order.
 */
package com.jallalor.trimo.rongim.messagemodel;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

/**
 * A blogger invites the user to send a gift: carries the gift id. Travels as UTF-8 JSON (keys
 * user, extra, gift_id), like the other app messages.
 */
@MessageTag(value = "app:invitesendgiftmessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class InvitationGiftMessage extends MessageContent {
    private int gift_id;
    private String extra;

    /**
     * Absent keys leave their defaults (gift_id 0, extra null); if the bytes do not parse as JSON,
     * the exception is printed and the message stays empty.
     */
    public InvitationGiftMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            if (json.has("user")) setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            if (json.has("extra")) extra = json.optString("extra");
            if (json.has("gift_id")) gift_id = json.optInt("gift_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            if (getJSONUserInfo() != null) json.putOpt("user", getJSONUserInfo());
            // Android's JSONObject drops a key put with a null value, so a null extra is left out.
            json.put("extra", extra);
            json.put("gift_id", gift_id);
            return json.toString().getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building or encoding threw; callers then get null instead of bytes.
        return null;
    }

    public InvitationGiftMessage(Parcel in) {
        // Reads user info, extra, then gift_id, the exact order writeToParcel writes them;
        // changing one side without the other mixes up the fields.
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        extra = in.readString();
        gift_id = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getUserInfo());
        dest.writeString(extra);
        dest.writeInt(gift_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InvitationGiftMessage> CREATOR = new Creator<InvitationGiftMessage>() {
        @Override
        public InvitationGiftMessage createFromParcel(Parcel source) {
            return new InvitationGiftMessage(source);
        }

        @Override
        public InvitationGiftMessage[] newArray(int size) {
            return new InvitationGiftMessage[size];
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

    public int getGift_id() {
        return gift_id;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }
}
