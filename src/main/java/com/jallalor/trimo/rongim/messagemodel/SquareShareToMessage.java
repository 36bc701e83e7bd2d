/*
 * Turns a shared post into JSON bytes for the wire and into a Parcel for passing between Android
 * components, and back again. It holds an int id beside six strings and optional sender user info.
 * The byte[] constructor reverses encode and the Parcel constructor reverses writeToParcel, so a
 * field added to one side of either pair must be added to the other. A null string is dropped from
 * the JSON, since org.json's put removes a key given a null value, and it decodes back to null.
 */
package com.jallalor.trimo.rongim.messagemodel;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

/**
 * A square post shared into a chat: post id, poster avatar and name, first image, voice and text.
 * Travels as UTF-8 JSON (keys user, extra, id, avatar, nickname, imgUrl, voice, content), like the
 * other app messages.
 */
@MessageTag(value = "app:momentsharemessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class SquareShareToMessage extends MessageContent {
    /**
     * Stays 0 when the JSON has no id key or decoding stops before it. As a primitive it is never
     * null, so encode and writeToParcel always write it.
     */
    private int id;
    private String avatar;
    private String nickname;
    private String imgUrl;
    private String voice;
    private String content;
    private String extra;

    public SquareShareToMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            // The user key is read first, so a user value that is not a JSON object throws here
            // and leaves id 0 and every string null.
            if (json.has("user")) setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            if (json.has("extra")) extra = json.optString("extra");
            // optInt coerces instead of failing: a numeric string such as "42" gives 42, and a
            // value that is not a number gives 0.
            if (json.has("id")) id = json.optInt("id");
            if (json.has("avatar")) avatar = json.optString("avatar");
            if (json.has("nickname")) nickname = json.optString("nickname");
            if (json.has("imgUrl")) imgUrl = json.optString("imgUrl");
            if (json.has("voice")) voice = json.optString("voice");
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
            json.put("id", id);
            json.put("avatar", avatar);
            json.put("nickname", nickname);
            json.put("imgUrl", imgUrl);
            json.put("voice", voice);
            json.put("content", content);
            return json.toString().getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only if a put or the UTF-8 conversion throws; the caller gets null.
        return null;
    }

    /**
     * Must follow writeToParcel's order, with id read as a raw int between extra and avatar.
     * Reading it as a string instead would shift every later field by one.
     */
    public SquareShareToMessage(Parcel in) {
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        extra = in.readString();
        id = in.readInt();
        avatar = in.readString();
        nickname = in.readString();
        imgUrl = in.readString();
        voice = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getUserInfo());
        dest.writeString(extra);
        dest.writeInt(id);
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeString(imgUrl);
        dest.writeString(voice);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SquareShareToMessage> CREATOR = new Creator<SquareShareToMessage>() {
        @Override
        public SquareShareToMessage createFromParcel(Parcel source) {
            return new SquareShareToMessage(source);
        }

        @Override
        public SquareShareToMessage[] newArray(int size) {
            return new SquareShareToMessage[size];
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
