// Stand-in for Twitter Kit's GuestAuthToken (twitter-core, not served here): an OAuth2 bearer
// token plus the guest token sent with it.
package com.twitter.sdk.android.core.internal.oauth;

public class GuestAuthToken {
    private final String tokenType;
    private final String accessToken;
    private final String guestToken;

    public GuestAuthToken(String tokenType, String accessToken, String guestToken) {
        this.tokenType = tokenType;
        this.accessToken = accessToken;
        this.guestToken = guestToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getGuestToken() {
        return guestToken;
    }
}
