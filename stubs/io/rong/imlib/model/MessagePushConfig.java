// Stand-in for RongCloud IMLib's MessagePushConfig (io.rong.imlib.model): the push text of a message.
package io.rong.imlib.model;

public class MessagePushConfig {
    private String pushContent;
    private String pushData;

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public void setPushData(String pushData) {
        this.pushData = pushData;
    }
}
