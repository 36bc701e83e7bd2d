// Stand-in for RongCloud push's PushNotificationMessage (io.rong.push.notification): what a push
// notification carries.
package io.rong.push.notification;

/**
 * Nothing sets these fields, so each getter gives null; RongCloud's class is filled from the push.
 */
public class PushNotificationMessage {
    private String pushTitle;
    private String pushContent;
    private String pushData;
    private String extra;
    private String objectName;
    private String senderId;
    private String senderName;

    public String getPushTitle() {
        return pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getPushData() {
        return pushData;
    }

    public String getExtra() {
        return extra;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    @Override
    public String toString() {
        return "PushNotificationMessage{title='" + pushTitle + "', content='" + pushContent + "', objectName='" + objectName
                + "', senderId='" + senderId + "'}";
    }
}
