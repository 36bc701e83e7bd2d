package app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import apiconfig.ApiProvider;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The repository against a backend on 127.0.0.1: the answer arrives parsed on the main thread, the
 * request carries the signed headers, and a refused request reaches onError as an ApiException.
 */
@RunWith(RobolectricTestRunner.class)
public class AppApiRepositoryTest {
    private HttpServer server;
    private final AtomicReference<Headers> sent = new AtomicReference<>();
    private int status = 200;
    private String answer;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            sent.set(exchange.getRequestHeaders());
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        SharedManager sharedManager = SharedManager.getInstance(BaseApplication.getContext());
        sharedManager.setUser_Id("42");
        sharedManager.setUser_Access_Token("token-42");
        ApiProvider.apiInstance = null;
        ApiProvider.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
        ApiProvider.apiInstance = null;
    }

    @Test
    public void answerIsParsedAndRequestIsSigned() throws Exception {
        answer = "{\"status\":0,\"msg\":\"\",\"data\":[\"a@example.com\",\"b@example.com\"]}";
        Result<BaseBean<List<String>>> result = new Result<>();
        new AppApiRepository().getWhiteEmailConf(result);

        BaseBean<List<String>> bean = result.await();
        assertTrue(bean.isStatu());
        assertEquals("b@example.com", bean.getData().get(1));

        Headers headers = sent.get();
        assertEquals("android", headers.getFirst("DEVICE-OS"));
        assertEquals("42", headers.getFirst("X-UID"));
        String signed = headers.getFirst("X-NONCE") + headers.getFirst("X-TS") + "42" + "token-42";
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest(signed.getBytes(StandardCharsets.UTF_8))));
        assertEquals(md5.toUpperCase(), headers.getFirst("X-SIGN"));
    }

    @Test
    public void refusedRequestBecomesApiExceptionWithTheServersMessage() throws Exception {
        status = 401;
        answer = "{\"status\":401,\"msg\":\"bad sign\",\"data\":null}";
        Result<BaseBean<List<String>>> result = new Result<>();
        new AppApiRepository().getWhiteEmailConf(result);

        assertNull(result.await());
        ApiException error = result.error.get();
        assertNotNull(error);
        assertEquals(401, error.getCode());
        assertEquals("bad sign", error.getDisplayMessage());
    }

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
            for (int i = 0; i < 500 && value.get() == null && error.get() == null; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            return value.get();
        }
    }
}
