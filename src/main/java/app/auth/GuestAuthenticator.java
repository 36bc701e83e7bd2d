/*
 * Answers 401 challenges for guest-authenticated OkHttp requests. authenticate rebuilds the token
 * that the failed request carried from its headers and asks the session provider to refresh the
 * session with it. It then resends the request with the refreshed token's headers. Returning null
 * tells OkHttp to stop retrying, which happens when the attempt limit is reached or no refreshed
 * token is available.
 */
package app.auth;

import com.twitter.sdk.android.core.GuestSession;
import com.twitter.sdk.android.core.GuestSessionProvider;
import com.twitter.sdk.android.core.Session;
import com.twitter.sdk.android.core.internal.oauth.GuestAuthToken;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class GuestAuthenticator implements Authenticator {

    public static final int MAX_ATTEMPTS = 2;

    public final GuestSessionProvider sessionManager;

    public GuestAuthenticator(GuestSessionProvider sessionManager) {
        this.sessionManager = sessionManager;
    }

    /**
     * Counts the failed response plus every earlier one in its priorResponse chain. The first 401
     * gives 1, which is below MAX_ATTEMPTS of 2, so one retry is allowed; a 401 on that retry
     * gives 2 and stops.
     */
    public boolean isRetryAllowed(Response response) {
        int responseCount = 1;
        while ((response = response.priorResponse()) != null) {
            responseCount++;
        }
        return responseCount < MAX_ATTEMPTS;
    }

    @Override
    public Request authenticate(Route route, Response response)
            throws IOException {
        return buildRetryRequest(response);
    }

    /**
     * Rebuilds the token sent with the failed request, so Authorization "bearer abc" yields access
     * token "abc"; returns null if either header is missing.
     */
    public GuestSession parseSessionKey(Response response) {
        final Headers headers = response.request().headers();
        final String prefix = "bearer ";
        final String auth = headers.get("Authorization");
        final String guestToken = headers.get("x-guest-token");

        GuestSession sk = null;

        if (auth != null && guestToken != null) {
            sk = new GuestSession(new GuestAuthToken("bearer",
                    auth.replace(prefix, ""), guestToken));
        }

        return sk;
    }

    public Request buildRetryRequest(Response response) {
        Request origRequest = null;
        GuestAuthToken currentToken;
        Session session;

        if (isRetryAllowed(response)) {
            // The provider receives the token that just failed, possibly null, and its returned
            // session decides whether a retry is built.
            session = sessionManager.refreshCurrentSession(parseSessionKey(response));
            currentToken =
                    session == null ? null : (GuestAuthToken)session.getAuthToken();
            if (currentToken != null) {
                origRequest = withAuthToken(response.request(),
                        currentToken);
            }
        }

        return origRequest;
    }

    public Request withAuthToken(Request request, GuestAuthToken token) {
        Request.Builder builder = request.newBuilder();
        GuestAuthInterceptor.addAuthHeaders(builder, token);
        return builder.build();
    }
}
