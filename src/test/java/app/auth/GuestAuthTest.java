/*
 * Tests GuestAuthenticator and GuestAuthInterceptor without a network: responses are built by
 * hand, requests get their headers from addAuthHeaders, and EchoChain answers 200 to anything. A
 * 401 is retried once when the provider holds a guest token newer than the one sent. It is not
 * retried when the provider holds the same token.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.twitter.sdk.android.core.GuestSession;
import com.twitter.sdk.android.core.GuestSessionProvider;
import com.twitter.sdk.android.core.internal.oauth.GuestAuthToken;

import org.junit.Test;

import java.io.IOException;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class GuestAuthTest {

    /**
     * Builds the 401 the authenticator sees. prior is the response being retried, null for a first
     * attempt, which is how the failure of a retry is told apart.
     */
    private static Response unauthorized(Request sent, Response prior) {
        return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(401)
                .message("Unauthorized").priorResponse(prior).build();
    }

    private static Request sentWith(String access, String guest) {
        Request.Builder b = new Request.Builder().url("http://127.0.0.1/1.1/statuses");
        // Writes the token's headers the same way the interceptor does, so the first test's
        // request carries "old" and "g1".
        GuestAuthInterceptor.addAuthHeaders(b, new GuestAuthToken("bearer", access, guest));
        return b.build();
    }

    @Test
    public void a401IsRetriedOnceWithTheNewerGuestToken() throws IOException {
        GuestSessionProvider provider =
                new GuestSessionProvider(new GuestSession(new GuestAuthToken("bearer", "new", "g2")));
        GuestAuthenticator authenticator = new GuestAuthenticator(provider);

        Response first = unauthorized(sentWith("old", "g1"), null);
        // The provider holds "new"/"g2", which differs from the "old"/"g1" that was sent, so a
        // retry request with the newer headers comes back.
        Request retry = authenticator.authenticate(null, first);
        assertEquals("bearer new", retry.header("Authorization"));
        assertEquals("g2", retry.header("x-guest-token"));

        // the retry's own 401 has a prior response: no further retry
        assertNull(authenticator.authenticate(null, unauthorized(retry, first)));
    }

    @Test
    public void noRetryWhenNoNewGuestTokenCanBeHad() throws IOException {
        GuestSessionProvider provider =
                new GuestSessionProvider(new GuestSession(new GuestAuthToken("bearer", "old", "g1")));
        GuestAuthenticator authenticator = new GuestAuthenticator(provider);

        // The provider's token equals the one the failed request carried, so there is nothing
        // newer to retry with and the result is null.
        assertNull(authenticator.authenticate(null, unauthorized(sentWith("old", "g1"), null)));
        // signed out now: the interceptor sends requests unchanged
        Request plain = new Request.Builder().url("http://127.0.0.1/1.1/statuses").build();
        // The returned response holds the request that reached proceed, so its headers show
        // exactly what the interceptor sent on.
        Response sent = new GuestAuthInterceptor(provider).intercept(new EchoChain(plain));
        assertNull(sent.request().header("Authorization"));
    }

    /** A chain whose proceed answers 200 for whatever request reaches it. */
    private static final class EchoChain implements okhttp3.Interceptor.Chain {
        private final Request request;

        EchoChain(Request request) {
            this.request = request;
        }

        @Override public Request request() { return request; }

        @Override public Response proceed(Request r) {
            return new Response.Builder().request(r).protocol(Protocol.HTTP_1_1).code(200).message("OK").build();
        }

        /**
         * The remaining Chain members are inert: they return null, zero, or this chain unchanged.
         */
        @Override public okhttp3.Connection connection() { return null; }
        @Override public okhttp3.Call call() { return null; }
        @Override public int connectTimeoutMillis() { return 0; }
        @Override public okhttp3.Interceptor.Chain withConnectTimeout(int t, java.util.concurrent.TimeUnit u) { return this; }
        @Override public int readTimeoutMillis() { return 0; }
        @Override public okhttp3.Interceptor.Chain withReadTimeout(int t, java.util.concurrent.TimeUnit u) { return this; }
        @Override public int writeTimeoutMillis() { return 0; }
        @Override public okhttp3.Interceptor.Chain withWriteTimeout(int t, java.util.concurrent.TimeUnit u) { return this; }
    }
}
