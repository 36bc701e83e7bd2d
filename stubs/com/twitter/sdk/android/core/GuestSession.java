// Stand-in for Twitter Kit's GuestSession (twitter-core, not served here): a session holding a
// guest token (guest sessions have no account, id 0).
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.internal.oauth.GuestAuthToken;

public class GuestSession extends Session<GuestAuthToken> {
    public GuestSession(GuestAuthToken authToken) {
        super(authToken, 0);
    }
}
