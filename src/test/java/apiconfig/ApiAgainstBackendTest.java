/*
 * Runs the app's Api against a BackendServer started locally, under Robolectric, so
 * BaseApplication's context and SharedManager work on the JVM. Before each test the server is
 * reset and the Api is rebuilt for its address. Each test registers and logs in through logIn,
 * which stores the uid and token that every later request is signed with. The tests cover the
 * login answer, a profile edit read back, a post seen in the feed, a wrong password, and a refused
 * signature.
 */
package apiconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.networklib.bean.UserBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.networklib.http.Api;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import standin.backend.BackendServer;

/** The app's Api, as ApiProvider builds it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiAgainstBackendTest {
    private Api api;

    @Before
    public void pointAtStandIn() {
        BackendServer server = BackendServer.start();
        server.reset();
        ApiProvider.setBaseUrl(server.baseUrl());
        // Clearing the cached instance makes getApi build a new Api for the base URL just set, not
        // one left over from an earlier test.
        ApiProvider.apiInstance = null;
        api = ApiProvider.getApi();
    }

    @Test
    public void loginProfileEditAndPost() {
        UserBean user = logIn("ann@example.com", "secret");
        // The expected token joins three parts with colons: a rongyunid of 7 and a token "t" give
        // "rc:7:t".
        assertEquals("rc:" + user.getInfo().getRongyunid() + ":" + user.getToken(), user.getRongyunToken());

        Map<String, String> edit = new HashMap<>();
        edit.put("type", "nickname");
        edit.put("data", "Ann");
        // The edit names a field and its new value; reading the profile back shows whether the
        // server stored it.
        assertTrue(api.userOpAttr(edit).blockingFirst().isStatu());
        assertEquals("Ann", api.getUserPerson().blockingFirst().getData().getInfo().getNickname());

        api.addDynamic2(RequestBody.create("{\"text\":\"hello square\"}", MediaType.parse("application/json"))).blockingFirst();
        List<SquareDynamicBean> feed = api.getDynamicAll(new HashMap<>()).blockingFirst().getData();
        // The new post is expected first in the feed, and its owner name follows the nickname edit
        // made above.
        assertEquals("hello square", feed.get(0).getText());
        assertEquals("Ann", feed.get(0).getOwner_name());
    }

    @Test
    public void wrongPasswordAnswersItsMessage() {
        logIn("bob@example.com", "right");
        // A wrong password does not fail the call: blockingFirst returns the envelope, with statu
        // false and the server's msg.
        BaseBean<UserBean> answer = api.userLogin(account("bob@example.com", "wrong")).blockingFirst();
        assertFalse(answer.isStatu());
        assertEquals("Wrong password", answer.getMsg());
    }

    @Test
    public void badSignatureIsRefused() {
        logIn("cat@example.com", "pw");
        // The uid stays right but the token no longer matches, so X-SIGN, an MD5 over nonce,
        // timestamp, uid and token, no longer agrees with the server. The refusal then surfaces
        // from blockingFirst as an ApiException carrying 401.
        SharedManager.getInstance(BaseApplication.getContext()).setUser_Access_Token("not-the-token");
        ApiException refused = assertThrows(ApiException.class, () -> api.getUserPerson().blockingFirst());
        assertEquals(401, refused.getCode());
    }

    /** Registers and logs in, keeping the uid and token the requests are signed with, as LoginActivity does. */
    private UserBean logIn(String email, String password) {
        // Registration takes the same fields as login plus re_password, the password repeated.
        Map<String, Object> register = new HashMap<>(account(email, password));
        register.put("re_password", password);
        assertTrue(api.userRegister2(register).blockingFirst().isStatu());
        UserBean user = api.userLogin(account(email, password)).blockingFirst().getData();
        SharedManager shared = SharedManager.getInstance(BaseApplication.getContext());
        // TimeUtil.signed reads the uid and token from SharedManager on every request, so storing
        // them here signs every call that follows.
        shared.setUser_Id(String.valueOf(user.getUid()));
        shared.setUser_Access_Token(user.getToken());
        return user;
    }

    private static Map<String, String> account(String email, String password) {
        Map<String, String> account = new HashMap<>();
        // The e-mail address goes under the "phone" key, which is the account field these forms
        // send.
        account.put("phone", email);
        account.put("password", password);
        return account;
    }
}
