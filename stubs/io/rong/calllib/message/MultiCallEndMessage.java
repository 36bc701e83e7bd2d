// Stand-in for RongCloud CallLib's MultiCallEndMessage (io.rong.calllib.message): the note left in
// a conversation when a multi-party call ends: why it ended and whether it was audio or video.
package io.rong.calllib.message;

import android.os.Parcel;

import io.rong.calllib.RongCallCommon;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

@MessageTag(value = "RC:VCMultiCallEnd", flag = MessageTag.ISPERSISTED)
public class MultiCallEndMessage extends MessageContent {
    private RongCallCommon.CallDisconnectedReason reason;
    private IRongCoreEnum.MediaType mediaType;

    public MultiCallEndMessage(RongCallCommon.CallDisconnectedReason reason, IRongCoreEnum.MediaType mediaType) {
        this.reason = reason;
        this.mediaType = mediaType;
    }

    public MultiCallEndMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            reason = json.has("reason") ? RongCallCommon.CallDisconnectedReason.valueOf(json.getString("reason")) : null;
            mediaType = json.has("mediaType") ? IRongCoreEnum.MediaType.valueOf(json.getString("mediaType")) : null;
        } catch (JSONException | IllegalArgumentException e) {
            reason = null;
        }
    }

    public RongCallCommon.CallDisconnectedReason getReason() {
        return reason;
    }

    public IRongCoreEnum.MediaType getMediaType() {
        return mediaType;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // Fields are written as enum names here, while the SDK's message carries numeric
            // codes, so neither side decodes the other's body.
            json.putOpt("reason", reason == null ? null : reason.name());
            json.putOpt("mediaType", mediaType == null ? null : mediaType.name());
        } catch (JSONException e) {
            return null;
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<MultiCallEndMessage> CREATOR = new Creator<MultiCallEndMessage>() {
        @Override
        public MultiCallEndMessage createFromParcel(Parcel in) {
            return new MultiCallEndMessage(in.createByteArray());
        }

        @Override
        public MultiCallEndMessage[] newArray(int size) {
            return new MultiCallEndMessage[size];
        }
    };
}
