/*
 * Checks the OAuth request signer against one fixed session and consumer config. It covers four
 * rules: queries are re-encoded, form fields are collected only from a form-bodied POST, the built
 * header starts with the OAuth scheme, and the query parser sorts keys, keeps the last duplicate
 * and blanks odd tokens.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.twitter.sdk.android.core.Session;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OAuthSigningTest {

    /**
     * The token, secret and session id 7 are fixed, so every call in the class signs with the same
     * credentials.
     */
    private final OAuthSigningInterceptor signer = new OAuthSigningInterceptor(
            new Session<>(new TwitterAuthToken("token", "secret"), 7L),
            new TwitterAuthConfig("key", "keySecret"));

    @Test
    public void queryIsReEncodedAndOnlyPostFormFieldsAreSigned() throws Exception {
        HttpUrl url = signer.encodeQueryParams(HttpUrl.get("http://127.0.0.1/s?q=a+b*~&flag"));
        // The plus becomes an encoded space (%20), the asterisk is percent-encoded while the tilde
        // stays as it is, and the bare flag gains an empty value.
        assertEquals("q=a%20b%2A~&flag=", url.encodedQuery());

        Request post = new Request.Builder().url(url)
                .post(new FormBody.Builder().add("status", "hi there").build()).build();
        Map<String, String> form = signer.collectFormParams(post);
        assertEquals("hi there", form.get("status"));
        // A request built without a body is a GET, so no form parameters are collected from it.
        assertTrue(signer.collectFormParams(new Request.Builder().url(url).build()).isEmpty());
        assertTrue(signer.buildSignature(post).startsWith("OAuth "));
    }

    @Test
    public void parseQuerySortsKeepsLastDuplicateAndBlanksOddTokens() {
        // Traced: 'c=1=2' has two equals signs and keeps only its key with an empty value, 'b=1'
        // is replaced by the later 'b=2+3' whose plus decodes to a space, the empty token between
        // the two ampersands is dropped, and the bare 'a' gets an empty value. Keys come back
        // sorted as a, b, c.
        assertEquals("{a=, b=2 3, c=}", UrlCodec.parseQuery("c=1=2&b=1&&a&b=2+3", true).toString());
    }
}
