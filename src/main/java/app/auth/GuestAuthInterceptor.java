/*
 * Adds guest-session credentials to outgoing OkHttp requests: intercept reads the current session
 * from the provider on every call. When that session holds a token, it copies the request and sets
 * the Authorization and x-guest-token headers through addAuthHeaders; otherwise the request passes
 * through unchanged. addAuthHeaders is static so that GuestAuthenticator can reuse it when
 * retrying.
 */
package app.auth;

import com.twitter.sdk.android.core.GuestSessionProvider;
import com.twitter.sdk.android.core.Session;
import com.twitter.sdk.android.core.internal.oauth.GuestAuthToken;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class GuestAuthInterceptor implements Interceptor {

    public final GuestSessionProvider sessionManager;

    public GuestAuthInterceptor(GuestSessionProvider sessionManager) {
        this.sessionManager = sessionManager;
    }

    public static void addAuthHeaders(Request.Builder request, GuestAuthToken token) {
        // header replaces any existing value, so a retried request carries only the new token;
        // token type "bearer" with access token "abc" gives "bearer abc".
        request.header("Authorization", token.getTokenType() + " " + token.getAccessToken());
        request.header("x-guest-token", token.getGuestToken());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request original = chain.request();
        final Session session = sessionManager.getCurrentSession();
        // The cast assumes the provider's session holds a GuestAuthToken.
        final GuestAuthToken token =
                session == null ? null : (GuestAuthToken)session.getAuthToken();
        final Request.Builder request;

        if (token != null) {
            request = original.newBuilder();
            addAuthHeaders(request, token);

            return chain.proceed(request.build());
        } else {
            return chain.proceed(original);
        }
    }
}
