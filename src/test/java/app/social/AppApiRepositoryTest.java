/*
 * Exercises AppApiRepository over HTTP against a local backend server. setUp registers and logs in
 * through the raw Api and stores the returned uid and token in SharedManager. Each test then calls
 * a repository method with a Result callback and blocks in await until a value or an error has
 * been delivered. The tests cover a write followed by a read that sees it, a repeated sign-in, and
 * a request made with a wrong token.
 */
package app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import apiconfig.ApiProvider;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.UserBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.networklib.http.Api;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.EditAttrBean;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import standin.backend.BackendServer;

/**
 * The repository against the backend stand-in on 127.0.0.1, which refuses requests whose X-SIGN does
 * not check: the answer arrives parsed on the main thread, a non-zero status reaches onSuccess with
 * its message, and a refused request reaches onError as an ApiException.
 */
@RunWith(RobolectricTestRunner.class)
public class AppApiRepositoryTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh repository.
     */
    private final AppApiRepository repository = new AppApiRepository();

    @Before
    public void setUp() {
        BackendServer server = BackendServer.start();
        server.reset();
        // apiInstance is a static field, so a value left by an earlier test would otherwise remain
        // in place.
        ApiProvider.apiInstance = null;
        ApiProvider.setBaseUrl(server.baseUrl());
        // Signs up and keeps the uid and token the requests are signed with, as LoginActivity does.
        Api api = ApiProvider.getApi();
        Map<String, Object> register = new HashMap<>();
        register.put("phone", "ann@example.com");
        register.put("password", "pw");
        register.put("re_password", "pw");
        // blockingFirst waits on the calling thread for the first emitted answer, so the account
        // exists before the login below runs.
        api.userRegister2(register).blockingFirst();
        Map<String, String> login = new HashMap<>();
        login.put("phone", "ann@example.com");
        login.put("password", "pw");
        UserBean user = api.userLogin(login).blockingFirst().getData();
        SharedManager sharedManager = SharedManager.getInstance(BaseApplication.getContext());
        sharedManager.setUser_Id(String.valueOf(user.getUid()));
        sharedManager.setUser_Access_Token(user.getToken());
    }

    @Test
    public void signedRequestsAreAnsweredAndParsed() throws Exception {
        Result<BaseBean<EditAttrBean>> edit = new Result<>();
        repository.editUserAttr("nickname", "Ann", edit);
        assertTrue(edit.await().isStatu());

        // The edit has already completed, so the nickname read back here is the one just written.
        Result<BaseBean<PersonalInfoBean>> result = new Result<>();
        repository.getPersonalInfo(result);
        assertEquals("Ann", result.await().getData().getInfo().getNickname());
    }

    @Test
    public void nonZeroStatusReachesOnSuccessWithItsMessage() throws Exception {
        Result<BaseBean<Void>> first = new Result<>();
        repository.addSign(0, first);
        assertTrue(first.await().isStatu());
        Result<BaseBean<Void>> again = new Result<>();
        // A second addSign(0) on the same account is expected to return a failing status together
        // with the server's message.
        repository.addSign(0, again);

        BaseBean<Void> bean = again.await();
        assertFalse(bean.isStatu());
        assertEquals("You have already signed in today", bean.getMsg());
        // No error was delivered, which shows that a failing status arrives through onSuccess
        // rather than being turned into onError.
        assertNull(again.error.get());
    }

    @Test
    public void refusedRequestBecomesApiExceptionWithTheServersMessage() throws Exception {
        // Replacing the stored token makes the signature of the next request fail to check.
        SharedManager.getInstance(BaseApplication.getContext()).setUser_Access_Token("not-the-token");
        Result<BaseBean<PersonalInfoBean>> result = new Result<>();
        repository.getPersonalInfo(result);

        // await returns the value, which stays null when only onError fired.
        assertNull(result.await());
        ApiException error = result.error.get();
        assertNotNull(error);
        // The refusal is expected with code 401 and the server's text as its display message.
        assertEquals(401, error.getCode());
        assertEquals("Signature check failed, please log in again", error.getDisplayMessage());
    }

    /**
     * Collects whichever callback fires. AtomicReference makes a value set on another thread
     * visible to the test thread that reads it in await.
     */
    private static class Result<T> implements AppApiRepository.ResultCallback<T> {
        final AtomicReference<T> value = new AtomicReference<>();
        final AtomicReference<ApiException> error = new AtomicReference<>();

        @Override
        public void onSuccess(T result) {
            value.set(result);
        }

        @Override
        public void onError(ApiException e) {
            error.set(e);
        }

        /** Lets the main looper run until the answer (or the error) has been delivered. */
        T await() throws InterruptedException {
            // Up to 500 rounds of a 10 ms sleep, about 5 s in total, give the background network
            // work time to finish. Each round then idles the main looper so a delivered callback
            // runs. On timeout the method returns null, and the caller's assertions report it.
            for (int i = 0; i < 500 && value.get() == null && error.get() == null; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            return value.get();
        }
    }
}
