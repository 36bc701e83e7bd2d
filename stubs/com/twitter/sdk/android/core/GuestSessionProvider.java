// Stand-in for Twitter Kit's GuestSessionProvider (twitter-core, not served here). The kit gets
// guest tokens from the Twitter API, which can't be had here: the provider holds the session it
// was given, and a refresh of that session's token finds no new one (null: not signed in).
package com.twitter.sdk.android.core;

public class GuestSessionProvider {
    private GuestSession currentSession;

    public GuestSessionProvider(GuestSession currentSession) {
        this.currentSession = currentSession;
    }

    public synchronized GuestSession getCurrentSession() {
        return currentSession;
    }

    /**
     * A current session other than the expired one was refreshed already and is returned; the
     * expired one itself is dropped, as no new guest token can be fetched.
     */
    public synchronized GuestSession refreshCurrentSession(GuestSession expiredSession) {
        if (currentSession != null && expiredSession != null
                && !currentSession.getAuthToken().getAccessToken()
                        .equals(expiredSession.getAuthToken().getAccessToken())) {
            return currentSession;
        }
        currentSession = null;
        return null;
    }
}
