/*
 * Turns a rating request into JSON bytes for the wire and back, and into a Parcel for passing
 * between Android components and back. The byte[] constructor undoes encode, and the Parcel
 * constructor undoes writeToParcel, so the keys of one pair and the field order of the other must
 * stay in step. A null field is left out of the JSON, because org.json's put drops a key given a
 * null value; decoding then finds no key and leaves that field null, so null survives a round
 * trip.
 */
package com.jallalor.trimo.rongim.messagemodel;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

/**
 * Asks the user to rate the customer service chat: the user's avatar, nickname and the time asked.
 * Travels as UTF-8 JSON (keys user, extra, avatar, nickname, time), like the other app messages.
 */
@MessageTag(value = "app:servicecommentmessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ServiceCommentMessage extends MessageContent {
    private String avatar;
    private String nickname;
    private String time;
    private String extra;

    /**
     * The user key is read first, so a user value that is not a JSON object throws here, the catch
     * only logs it, and extra, avatar, nickname and time all stay null. Bytes that are not valid
     * JSON likewise yield an empty message rather than an error for the caller.
     */
    public ServiceCommentMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            if (json.has("user")) setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            if (json.has("extra")) extra = json.optString("extra");
            if (json.has("avatar")) avatar = json.optString("avatar");
            if (json.has("nickname")) nickname = json.optString("nickname");
            if (json.has("time")) time = json.optString("time");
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
            json.put("time", time);
            return json.toString().getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the JSON or the UTF-8 conversion throws; the caller then gets
        // null, not bytes.
        return null;
    }

    /**
     * Reads in exactly the order writeToParcel writes: user info, extra, avatar, nickname, time.
     * Swapping two reads would put one string silently into the other field.
     */
    public ServiceCommentMessage(Parcel in) {
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        extra = in.readString();
        avatar = in.readString();
        nickname = in.readString();
        time = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getUserInfo());
        dest.writeString(extra);
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeString(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ServiceCommentMessage> CREATOR = new Creator<ServiceCommentMessage>() {
        @Override
        public ServiceCommentMessage createFromParcel(Parcel source) {
            return new ServiceCommentMessage(source);
        }

        @Override
        public ServiceCommentMessage[] newArray(int size) {
            return new ServiceCommentMessage[size];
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
