/*
 * Defines a sticker message type that holds an image URL and an extra string, plus the optional
 * user info from MessageContent. The byte[] constructor and encode() convert to and from UTF-8
 * JSON with the keys user, extra and imageUrl. writeToParcel and the Parcel constructor carry the
 * same data in a fixed order.
 */
package io.rong.imkit.conversation.messgelist.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

@MessageTag(value = "app:mystickermessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class MyStickerMessage extends MessageContent {
    private static final String TAG = "myStickerMessage";

    private String extra;
    private String imageUrl;

    /**
     * Only keys present in the JSON are applied. A parse failure is printed and leaves the
     * remaining fields null instead of throwing.
     */
    public MyStickerMessage(byte[] data) {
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
            if (jsonObject.has("imageUrl"))
                setImageUrl(jsonObject.optString("imageUrl"));
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (getJSONUserInfo() != null)
                jsonObject.putOpt("user", getJSONUserInfo());
            // A null extra or imageUrl drops its key from the output, because org.json's put
            // removes a key given null. encode returns null if serialization throws.
            jsonObject.put("extra", getExtra());
            jsonObject.put("imageUrl",getImageUrl());
            return jsonObject.toString().getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public String getExtra() {
        return extra;
    }


    public String getImageUrl() {
        return imageUrl;
    }


    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }


    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * 构建函数
     * @param in
     */
    public MyStickerMessage(Parcel in) {
        // Must mirror writeToParcel: user info, then extra, then imageUrl.
        setUserInfo(ParcelUtils.<UserInfo>readFromParcel(in, UserInfo.class));
        this.extra = in.readString();
        this.imageUrl = in.readString();

    }

    /**
     * The platform uses this to rebuild instances from a Parcel via the Parcel constructor.
     */
    public static final Parcelable.Creator<MyStickerMessage> CREATOR = new Parcelable.Creator<MyStickerMessage>() {

        @Override
        public MyStickerMessage createFromParcel(Parcel source) {
            return new MyStickerMessage(source);
        }

        @Override
        public MyStickerMessage[] newArray(int size) {
            return new MyStickerMessage[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
        dest.writeString(this.extra);
        dest.writeString(this.imageUrl);

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
