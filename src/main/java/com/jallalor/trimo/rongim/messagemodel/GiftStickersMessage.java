/*
 * A custom RongCloud message content for sending a gift: a prop id, a count, and sender and
 * recipient names, plus the sender's UserInfo. encode and the byte[] constructor map these to JSON
 * keys of the same names in UTF-8. writeToParcel and the Parcel constructor move them, together
 * with the extra value, in one fixed order.
 */
package com.jallalor.trimo.rongim.messagemodel;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

@MessageTag(value = "app:sendgiftmessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class GiftStickersMessage extends MessageContent {
    private static final String TAG = "GiftStickersmessage";
    private String prop_id;
    /**
     * Stays 0 when a payload lacks the prop_num key.
     */
    private int prop_num;
    private String from_name;
    private String to_name;

    /**
     * 附加信息
     */
    private String extra;

    public GiftStickersMessage(byte[] data) {
        // Starts as null, so if decoding fails the JSON parse below throws and is caught, leaving
        // every field at its default.
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("user"))
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));

            if (jsonObj.has("from_name"))
                setFrom_name(jsonObj.optString("from_name"));

            if (jsonObj.has("to_name"))
                setTo_name(jsonObj.optString("to_name"));

            if (jsonObj.has("prop_id"))
                setProp_id(jsonObj.optString("prop_id"));

            // optInt also accepts a numeric string such as "3"; a non-numeric value gives 0.
            if (jsonObj.has("prop_num"))
                setProp_num(jsonObj.optInt("prop_num"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            if (getJSONUserInfo() != null)
                jsonObj.putOpt("user", getJSONUserInfo());

            // put drops the null strings, but prop_num is always written, including 0.
            jsonObj.put("from_name", from_name);
            jsonObj.put("to_name", to_name);
            jsonObj.put("prop_id", prop_id);
            jsonObj.put("prop_num", prop_num);

            // UTF-8 matches the decoder; any failure returns null.
            return jsonObj.toString().getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getExtra() {
        return extra;
    }

    public String getFrom_name() {
        return from_name;
    }

    public String getProp_id() {
        return prop_id;
    }

    public int getProp_num() {
        return prop_num;
    }

    public String getTo_name() {
        return to_name;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public void setProp_id(String prop_id) {
        this.prop_id = prop_id;
    }

    public void setProp_num(int prop_num) {
        this.prop_num = prop_num;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    // 从Parcel还原对象
    public static final Parcelable.Creator<GiftStickersMessage> CREATOR = new Parcelable.Creator<GiftStickersMessage>() {

        @Override
        public GiftStickersMessage createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads in the order writeToParcel writes.
            return new GiftStickersMessage(source);
        }

        @Override
        public GiftStickersMessage[] newArray(int size) {
            return new GiftStickersMessage[size];
        }
    };


    // 序列化向Parcel写入数据
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor's reads one for one, with prop_num written
        // last as an int.
        ParcelUtils.writeToParcel(dest, getUserInfo());
        dest.writeString(extra);
        dest.writeString(from_name);
        dest.writeString(to_name);
        dest.writeString(prop_id);
        dest.writeInt(prop_num);

    }

    public GiftStickersMessage(Parcel in) {
        // Reads in exactly the order writeToParcel writes: user info, extra, the two names,
        // prop_id, then the int count.
        setUserInfo(ParcelUtils.<UserInfo>readFromParcel(in, UserInfo.class));
        setExtra(in.readString());

        setFrom_name(in.readString());
        setTo_name(in.readString());
        setProp_id(in.readString());
        setProp_num(in.readInt());


    }

    @Override
    public int describeContents() {
        return 0;
    }
}
