/*
 * Signs each outgoing request with an OAuth 1.0a Authorization header. intercept first rewrites
 * the URL's query with UrlCodec.percentEncode, then computes the header over that rewritten
 * request, so the signed URL and the sent URL are the same. POST form fields also feed the
 * signature. The token comes from the Session passed in and the consumer credentials from the auth
 * config.
 */
package app.auth;

import com.twitter.sdk.android.core.Session;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.internal.oauth.OAuth1aHeaders;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OAuthSigningInterceptor implements Interceptor {

    public final Session<? extends TwitterAuthToken> sessionManager;
    public final TwitterAuthConfig authConfig;

    public OAuthSigningInterceptor(
            Session<? extends TwitterAuthToken> sessionManager,
            TwitterAuthConfig authConfig) {
        this.sessionManager = sessionManager;
        this.authConfig = authConfig;
    }

    public String buildSignature(Request request) throws IOException {
        final Map<String, String> formParams = collectFormParams(request);
        final String requestUrl = request.url().toString();

        return new OAuth1aHeaders().getAuthorizationHeader(authConfig, sessionManager.getAuthToken(), null,
                request.method(), requestUrl, formParams);
    }

    /**
     * Only POST requests, compared case-insensitively, whose body is a FormBody contribute fields;
     * any other request yields an empty map. Keys are the form's encoded names and values its
     * decoded values, and a repeated name keeps its last value.
     */
    public Map<String, String> collectFormParams(Request request) throws IOException {
        final Map<String, String> formParams = new HashMap<>();
        final RequestBody requestBody;
        final FormBody formBody;

        if ("POST".equals(request.method().toUpperCase(Locale.US))) {
            requestBody = request.body();
            if (requestBody instanceof FormBody) {
                formBody = (FormBody) requestBody;
                for (int i = 0; i < formBody.size(); i++) {
                    formParams.put(formBody.encodedName(i), formBody.value(i));
                }
            }
        }

        return formParams;
    }

    public HttpUrl encodeQueryParams(HttpUrl url) {
        // query(null) drops the existing query so each parameter is re-added once, in order, in
        // percent-encoded form; a value of "a b" becomes "a%20b" rather than "a+b".
        final HttpUrl.Builder urlBuilder = url.newBuilder().query(null);
        final int queryParamsLen = url.querySize();
        String name;
        String value;

        for (int i = 0; i < queryParamsLen; i++) {
            name = url.queryParameterName(i);
            value = url.queryParameterValue(i);
            urlBuilder.addEncodedQueryParameter(UrlCodec.percentEncode(name),
                    UrlCodec.percentEncode(value));
        }

        return urlBuilder.build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final Request encodedRequest = request.newBuilder().url(
                encodeQueryParams(request.url())).build();
        String signature = buildSignature(encodedRequest);
        // header replaces any Authorization value the caller had already set.
        final Request authorizedRequest = encodedRequest.newBuilder().header(
                "Authorization", signature).build();
        return chain.proceed(authorizedRequest);
    }
}
