/*
 * Converts a status reply to and from JSON bytes for sending, and to and from a Parcel for handing
 * between Android components. The byte[] constructor mirrors encode by key, and the Parcel
 * constructor mirrors writeToParcel by position, so each pair must change together. Putting a null
 * value removes the key in org.json, so unset strings are absent from the JSON and read back as
 * null.
 */
package com.jallalor.trimo.rongim.messagemodel;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

/**
 * A reply to someone's status: the status owner's avatar and nickname, the status text and the
 * reply. Travels as UTF-8 JSON (keys user, extra, avatar, nickname, statusText, content), like the
 * other app messages.
 */
@MessageTag(value = "app:statusmessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class StatusMessage extends MessageContent {
    private String avatar;
    private String nickname;
    private String statusText;
    private String content;
    private String extra;

    public StatusMessage(byte[] data) {
        try {
            // A null data array throws inside the try and is only logged, leaving a message whose
            // fields are all null.
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            // User info is parsed before the other keys, so a user value that is not an object
            // throws here and skips extra, avatar, nickname, statusText and content.
            if (json.has("user")) setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            if (json.has("extra")) extra = json.optString("extra");
            if (json.has("avatar")) avatar = json.optString("avatar");
            if (json.has("nickname")) nickname = json.optString("nickname");
            if (json.has("statusText")) statusText = json.optString("statusText");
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
            json.put("avatar", avatar);
            json.put("nickname", nickname);
            json.put("statusText", statusText);
            json.put("content", content);
            return json.toString().getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only reached after an exception in the try; the caller receives null instead of bytes.
        return null;
    }

    /**
     * Reads back in the exact order writeToParcel wrote: user info, extra, avatar, nickname,
     * statusText, content. A change to one order without the other mixes up the strings.
     */
    public StatusMessage(Parcel in) {
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        extra = in.readString();
        avatar = in.readString();
        nickname = in.readString();
        statusText = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getUserInfo());
        dest.writeString(extra);
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeString(statusText);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StatusMessage> CREATOR = new Creator<StatusMessage>() {
        @Override
        public StatusMessage createFromParcel(Parcel source) {
            return new StatusMessage(source);
        }

        @Override
        public StatusMessage[] newArray(int size) {
            return new StatusMessage[size];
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
