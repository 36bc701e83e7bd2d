/*
 * Defines a custom chat message content that holds a content string and an extra string alongside
 * optional user info. The byte-array constructor and encode form a UTF-8 JSON round trip. The
 * Parcel constructor, writeToParcel and CREATOR form the Parcel round trip, and each pair must
 * agree on keys or order.
 */
package io.rong.imkit.messagemodel;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

@MessageTag(value = "app:videochatmessage", flag = 3)
public class VideoChatMessage extends MessageContent {

    String content;
    String extra;


    /**
     * Each of user, extra and content is read only if present, so a missing key leaves its field
     * null. Any decoding or parse error is logged and swallowed.
     */
    public VideoChatMessage(byte[] data) {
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
            if (jsonObj.has("content")) {
                setContent(jsonObj.optString("content"));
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
            // A null extra or content is dropped from the JSON by put, so it decodes back as null.
            jsonObj.put("extra", extra);
            jsonObj.put("content", content);

            return jsonObj.toString().getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null signals that the JSON could not be built or encoded.
        return null;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public VideoChatMessage(Parcel in) {

        /**
         * 必须按照顺序读取。
         * Read in strict order.
         */
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        // Order matters: extra is read before content, the same order in which writeToParcel
        // writes them.
        setExtra(in.readString());
        setContent(in.readString());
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
        dest.writeString(content);
    }


    public static final Creator<VideoChatMessage> CREATOR = new Creator<VideoChatMessage>() {
        @Override
        public VideoChatMessage createFromParcel(Parcel source) {
            return new VideoChatMessage(source);
        }

        @Override
        public VideoChatMessage[] newArray(int size) {
            return new VideoChatMessage[size];
        }
    };

}
