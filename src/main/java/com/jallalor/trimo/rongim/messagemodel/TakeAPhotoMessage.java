/*
 * Moves a photo notice between JSON bytes on the wire and a Parcel inside the app, in both
 * directions. encode and the byte[] constructor agree by key; writeToParcel and the Parcel
 * constructor agree by position. A null string is not written to the JSON, because org.json's put
 * with a null value removes the key, and it stays null on decode.
 */
package com.jallalor.trimo.rongim.messagemodel;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

/**
 * Says that one user took a photo of the other: sender and receiver names and the line said with
 * it. Travels as UTF-8 JSON (keys user, extra, sender, receiver, content), like the other app
 * messages.
 */
@MessageTag(value = "app:takeaphotomessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TakeAPhotoMessage extends MessageContent {
    /**
     * sender and receiver are plain strings in the payload, separate from the user info set
     * through setUserInfo.
     */
    private String sender;
    private String receiver;
    private String content;
    private String extra;

    public TakeAPhotoMessage(byte[] data) {
        try {
            // Malformed JSON, a null array or a user value that is not an object throws inside the
            // try; the catch only logs, so fields not yet read stay null.
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            if (json.has("user")) setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            if (json.has("extra")) extra = json.optString("extra");
            if (json.has("sender")) sender = json.optString("sender");
            if (json.has("receiver")) receiver = json.optString("receiver");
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
            json.put("extra", extra);
            json.put("sender", sender);
            json.put("receiver", receiver);
            json.put("content", content);
            return json.toString().getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only reached if encoding threw; callers get null.
        return null;
    }

    /**
     * Reads user info, extra, sender, receiver and content in the order writeToParcel writes them;
     * any mismatch would assign strings to the wrong fields.
     */
    public TakeAPhotoMessage(Parcel in) {
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        extra = in.readString();
        sender = in.readString();
        receiver = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getUserInfo());
        dest.writeString(extra);
        dest.writeString(sender);
        dest.writeString(receiver);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TakeAPhotoMessage> CREATOR = new Creator<TakeAPhotoMessage>() {
        @Override
        public TakeAPhotoMessage createFromParcel(Parcel source) {
            return new TakeAPhotoMessage(source);
        }

        @Override
        public TakeAPhotoMessage[] newArray(int size) {
            return new TakeAPhotoMessage[size];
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
