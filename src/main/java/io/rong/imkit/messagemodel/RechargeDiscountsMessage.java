/*
 * Defines a custom chat message content that carries a blogger id, extra text, eId, sender and
 * receiver, plus optional user info. It has two symmetric representations. The byte-array
 * constructor and encode convert the message to and from UTF-8 JSON for transport. The Parcel
 * constructor, writeToParcel and CREATOR move the object between Android components. Each reader
 * assumes the layout its writer produced, so both pairs must keep the same key names and the same
 * field order.
 */
package io.rong.imkit.messagemodel;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

@MessageTag(value = "app:rechargediscountsmessage", flag = 3)
public class RechargeDiscountsMessage extends MessageContent {

    int bloggerId;
    String extra;
    String eId,sender,receiver;


    /**
     * Decodes the UTF-8 JSON payload. Every key is optional, so an absent key leaves its field at
     * the default: null for strings, 0 for bloggerId. Any parse failure is logged and leaves the
     * remaining fields unset instead of throwing.
     */
    public RechargeDiscountsMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("user")) {
                    setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }
            if (jsonObj.has("eId")) {
                seteId(jsonObj.optString("eId"));
            }
            if (jsonObj.has("bloggerId")) {
                // optInt yields 0 when the value is not numeric, so a malformed bloggerId reads as
                // 0.
                setBloggerId(jsonObj.optInt("bloggerId"));
            }
            if (jsonObj.has("sender")) {
                setSender(jsonObj.optString("sender"));
            }
            if (jsonObj.has("receiver")) {
                setReceiver(jsonObj.optString("receiver"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
            // org.json's put removes the key when the value is null, so unset string fields are
            // absent from the payload and decode back to null.
            jsonObj.put("extra", extra);
            jsonObj.put("eId", eId);
            jsonObj.put("bloggerId", bloggerId);
            jsonObj.put("sender", sender);
            jsonObj.put("receiver", receiver);

            return jsonObj.toString().getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when building or encoding the JSON threw; callers then get null instead of
        // bytes.
        return null;
    }


    public int getBloggerId() {
        return bloggerId;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getSender() {
        return sender;
    }

    public String geteId(){
        return eId;
    }


    public void setBloggerId(int bloggerId) {
        this.bloggerId = bloggerId;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void seteId(String eId){
        this.eId=eId;
    }


    public RechargeDiscountsMessage(Parcel in) {

        /**
         * 必须按照顺序读取。
         * Read in strict order.
         */
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setExtra(in.readString());
        seteId(in.readString());
        // Parcel reads are positional: bloggerId is the only int and is read fourth, matching its
        // place in writeToParcel.
        setBloggerId(in.readInt());
        setSender(in.readString());
        setReceiver(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        /**
         * 必须按照顺序写入。
         * Write in strict order.
         */

        ParcelUtils.writeToParcel(dest, getUserInfo());
        dest.writeString(extra);
        dest.writeString(eId);
        dest.writeInt(bloggerId);
        dest.writeString(sender);
        dest.writeString(receiver);
    }


    /**
     * Android uses this to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<RechargeDiscountsMessage> CREATOR = new Creator<RechargeDiscountsMessage>() {
        @Override
        public RechargeDiscountsMessage createFromParcel(Parcel source) {
            return new RechargeDiscountsMessage(source);
        }

        @Override
        public RechargeDiscountsMessage[] newArray(int size) {
            return new RechargeDiscountsMessage[size];
        }
    };

}
