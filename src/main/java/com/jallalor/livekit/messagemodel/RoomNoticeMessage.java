/*
 * Custom chat message for live-room notices, carrying a type, like and user counters, and user and
 * blogger identities. It exists in two forms. encode writes the fields as a UTF-8 JSON object, and
 * the byte-array constructor reads that JSON back. writeToParcel and the Parcel constructor copy
 * the same fields through a Parcel in a fixed order. In each form both directions must list the
 * fields identically for values to survive a round trip.
 */
package com.jallalor.livekit.messagemodel;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

/**
 * The tag value is the type name receivers use to map incoming payloads to this class.
 */
@MessageTag(value = "app:RoomNoticeMsg", flag = 3)
public class RoomNoticeMessage extends MessageContent {

    public RoomNoticeMessage(byte[] data) {

        // If decoding fails, jsonStr stays null, parsing below fails into the catch, and every
        // field keeps its default.
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            // Only keys present in the JSON are copied, so absent ones keep their defaults of 0 or
            // null. A failure partway leaves the fields read earlier set. For example, {"type":3}
            // sets type to 3 and nothing else.
            if (jsonObject.has("user")) {
                JSONObject userJson = jsonObject.getJSONObject("user");
                setUserInfo(parseJsonToUserInfo(userJson));
            }
            if (jsonObject.has("extra")) {
                setExtra(jsonObject.optString("extra"));
            }
            if (jsonObject.has("type")) {
                setType(jsonObject.optInt("type"));
            }
            if (jsonObject.has("nickName")) {
                setNickName(jsonObject.optString("nickName"));
            }
            if (jsonObject.has("likeCount")) {
                setLikeCount(jsonObject.optInt("likeCount"));
            }
            if (jsonObject.has("userCount")) {
                setUserCount(jsonObject.optInt("userCount"));
            }
            if (jsonObject.has("user_id")) {
                setUser_id(jsonObject.optInt("user_id"));
            }
            if (jsonObject.has("user_ry_id")) {
                setUser_ry_id(jsonObject.optString("user_ry_id"));
            }
            if (jsonObject.has("nick_name")) {
                setNick_name(jsonObject.optString("nick_name"));
            }
            if (jsonObject.has("blogger_id")) {
                setBlogger_id(jsonObject.optInt("blogger_id"));
            }
            if (jsonObject.has("blogger_ry_id")) {
                setBlogger_ry_id(jsonObject.optString("blogger_ry_id"));
            }
            if (jsonObject.has("blogger_nick_name")) {
                setBlogger_nick_name(jsonObject.optString("blogger_nick_name"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * nickName and nick_name are separate fields with separate JSON keys, and both are encoded.
     */
    String extra;
    int type;
    String nickName;
    int likeCount;
    int userCount;

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    private int user_id;
    private String user_ry_id;
    private String nick_name;
    private int blogger_id;
    private String blogger_ry_id;
    private String blogger_nick_name;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_ry_id() {
        return user_ry_id;
    }

    public void setUser_ry_id(String user_ry_id) {
        this.user_ry_id = user_ry_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public int getBlogger_id() {
        return blogger_id;
    }

    public void setBlogger_id(int blogger_id) {
        this.blogger_id = blogger_id;
    }

    public String getBlogger_ry_id() {
        return blogger_ry_id;
    }

    public void setBlogger_ry_id(String blogger_ry_id) {
        this.blogger_ry_id = blogger_ry_id;
    }

    public String getBlogger_nick_name() {
        return blogger_nick_name;
    }

    public void setBlogger_nick_name(String blogger_nick_name) {
        this.blogger_nick_name = blogger_nick_name;
    }

    /**
     * Overrides the MessageContent extra accessors to use this class's own field, which encode and
     * the parcel methods read.
     */
    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        try {
            // User info is added only when present. Otherwise the key is absent and decoding skips
            // setUserInfo.
            if (getJSONUserInfo() != null) {
                jsonObject.putOpt("user", getJSONUserInfo());
            }

            // In org.json, put with a null value removes the key, so null strings are left out and
            // decode back as null. Int fields are always written, even when 0.
            jsonObject.put("extra", extra);
            jsonObject.put("type", type);
            jsonObject.put("nickName", nickName);
            jsonObject.put("likeCount", likeCount);
            jsonObject.put("userCount", userCount);
            jsonObject.put("user_id", user_id);
            jsonObject.put("user_ry_id", user_ry_id);
            jsonObject.put("nick_name", nick_name);
            jsonObject.put("blogger_id", blogger_id);
            jsonObject.put("blogger_ry_id", blogger_ry_id);
            jsonObject.put("blogger_nick_name", blogger_nick_name);
            // Returns null when any step throws, so callers get no payload rather than a partial
            // one.
            return jsonObject.toString().getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: user info, extra, type, nickName, the two
     * counters, the user fields, then the blogger fields. Changing the order on one side alone
     * shifts every later value.
     */
    public RoomNoticeMessage(Parcel in) {
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        extra = in.readString();
        type = in.readInt();
        nickName = in.readString();
        likeCount = in.readInt();
        userCount = in.readInt();
        user_id = in.readInt();
        user_ry_id = in.readString();
        nick_name = in.readString();
        blogger_id = in.readInt();
        blogger_ry_id = in.readString();
        blogger_nick_name = in.readString();
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getUserInfo());
        dest.writeString(extra);
        dest.writeInt(type);
        dest.writeString(nickName);
        dest.writeInt(likeCount);
        dest.writeInt(userCount);
        dest.writeInt(user_id);
        dest.writeString(user_ry_id);
        dest.writeString(nick_name);
        dest.writeInt(blogger_id);
        dest.writeString(blogger_ry_id);
        dest.writeString(blogger_nick_name);

    }

    /**
     * Android uses this to rebuild instances from a Parcel through the Parcel constructor, and to
     * allocate typed arrays of them.
     */
    public static final Parcelable.Creator<RoomNoticeMessage> CREATOR = new Parcelable.Creator<RoomNoticeMessage>() {
        @Override
        public RoomNoticeMessage createFromParcel(Parcel in) {
            return new RoomNoticeMessage(in);
        }

        @Override
        public RoomNoticeMessage[] newArray(int size) {
            return new RoomNoticeMessage[size];
        }
    };
}
