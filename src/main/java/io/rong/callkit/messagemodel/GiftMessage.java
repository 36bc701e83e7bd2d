/*
 * Defines a chat message type that carries a gift record: seven string fields plus the optional
 * sender user info inherited from MessageContent. The byte[] constructor and encode() form a JSON
 * round trip. Each field maps to a key of the same name, and user info goes under "user".
 * writeToParcel and the Parcel constructor form a second round trip, used through CREATOR. Both of
 * them must handle the same fields in the same order.
 */
package io.rong.callkit.messagemodel;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

/**
 * The tag binds this class to the message type name app:giftmessage, and its flags mark the
 * message as persisted and counted.
 */
@MessageTag(value = "app:giftmessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class GiftMessage extends MessageContent {
    String extra;

    String giftId;
    String name;
    String sender;
    String receiver;
    String senderUserid;//发送者
    String receiver_id;//接收者

    /**
     * Decodes UTF-8 JSON bytes and applies each key only when it is present, so an absent key
     * leaves its field null rather than an empty string. Any exception during parsing is printed
     * and stops the parse, leaving later fields unset. A malformed payload therefore yields a
     * message with null fields instead of throwing.
     */
    public GiftMessage(byte[] data){
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("user")){
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }
            if (jsonObject.has("extra"))
                setExtra(jsonObject.optString("extra"));
            if (jsonObject.has("giftId"))
                setGiftId(jsonObject.optString("giftId"));
            if (jsonObject.has("name"))
                setName(jsonObject.optString("name"));
            if (jsonObject.has("sender"))
                setSender(jsonObject.optString("sender"));
            if (jsonObject.has("receiver"))
                setReceiver(jsonObject.optString("receiver"));
            if (jsonObject.has("senderUserid"))//发送者
                setSenderUserid(jsonObject.optString("senderUserid"));
            if (jsonObject.has("receiver_id"))//接收者id
                setReceiver_id(jsonObject.optString("receiver_id"));
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // User info is written only when it exists, and putOpt would also skip a null value.
            if (getJSONUserInfo() != null)
                jsonObject.putOpt("user", getJSONUserInfo());
            // org.json's put removes the key when given null, so null fields are simply absent
            // from the output, which the decoder's has() checks tolerate.
            jsonObject.put("extra",extra);
            jsonObject.put("giftId", giftId);
            jsonObject.put("name", name);
            jsonObject.put("sender", sender);
            jsonObject.put("receiver", receiver);
            jsonObject.put("senderUserid", senderUserid);
            jsonObject.put("receiver_id", receiver_id);
            return jsonObject.toString().getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when serialization threw; the exception has already been printed.
        return null;
    }


    @Override
    public String getExtra() {
        return extra;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getName() {
        return name;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public String getSender() {
        return sender;
    }

    public String getSenderUserid() {
        return senderUserid;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSenderUserid(String senderUserid) {
        this.senderUserid = senderUserid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes user info first, then the seven strings. The Parcel constructor reads them in
        // this exact order, so a new field must be added at the same position in both methods.
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
        dest.writeString(this.extra);
        dest.writeString(this.giftId);
        dest.writeString(this.name);
        dest.writeString(this.sender);
        dest.writeString(this.receiver);
        dest.writeString(this.senderUserid);
        dest.writeString(this.receiver_id);
    }

    public GiftMessage(Parcel in) {
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        this.extra = in.readString();
        this.giftId = in.readString();
        this.name = in.readString();
        this.sender = in.readString();
        this.receiver = in.readString();
        this.senderUserid = in.readString();
        this.receiver_id = in.readString();
    }

    public static final Parcelable.Creator<GiftMessage> CREATOR = new Parcelable.Creator<GiftMessage>() {
        @Override
        public GiftMessage createFromParcel(Parcel source) {
            return new GiftMessage(source);
        }

        @Override
        public GiftMessage[] newArray(int size) {
            return new GiftMessage[size];
        }
    };
}
