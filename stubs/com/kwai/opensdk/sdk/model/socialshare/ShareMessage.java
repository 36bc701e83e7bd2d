// Stand-in for Kwai OpenSDK's ShareMessage (not served here): the share-a-message request.
package com.kwai.opensdk.sdk.model.socialshare;

public class ShareMessage {

    public static class Req {
        public String sessionId;
        public String transaction;
        public KwaiMediaMessage message;
        private String[] platformArray;

        public void setPlatformArray(String[] platformArray) {
            this.platformArray = platformArray;
        }
    }
}
