package network;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.networklib.helper.okhttp.cookies.CookieManger;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.Md5Util;
import com.jallalor.yyhj_lib.util.WKStringUtil;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the backend: OkHttp with the app's cookies and the signed headers
 * every request carries, Gson for the answers, RxJava 3 Observables for the calls.
 */
public class TimeUtil {

    public static <T> T createService(Class<T> service, String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .cookieJar(new CookieManger(BaseApplication.getContext()))
                .addInterceptor(chain -> failOnError(chain.proceed(signed(chain.request()))))
                .build();
        return new Retrofit.Builder()
                // Retrofit needs the trailing slash that ApiProvider.getBaseUrl(true) may have trimmed.
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                // Calls run on the thread that subscribes (RxSchedulers.applySchedulers()), so an
                // ApiException raised while the answer is read reaches the subscriber's onError.
                .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
                .build()
                .create(service);
    }

    /**
     * The headers the app's direct OkGo calls send too: device and version, and the signature
     * X-SIGN = upper-case MD5 of X-NONCE + X-TS + X-UID + the access token, joined with nothing between.
     */
    static Request signed(Request request) {
        Context context = BaseApplication.getContext();
        SharedManager sharedManager = SharedManager.getInstance(context);
        String nonce = WKStringUtil.getGUID();
        String timestamp = String.valueOf(BaseApplication.getTimestamp());
        String uid = sharedManager.getUser_Id();
        return request.newBuilder()
                .header("DEVICE-OS", "android")
                .header("OS-VER", Build.VERSION.RELEASE)
                .header("APP-VER", AppUtil.getVersionName(context))
                .header("DEVICE-VER", DeviceUtil.getDeviceBrand() + " " + DeviceUtil.getDeviceModel())
                .header("X-NONCE", nonce)
                .header("X-TS", timestamp)
                .header("X-UID", uid)
                .header("X-SIGN", Md5Util.MD5(nonce + timestamp + uid + sharedManager.getUser_Access_Token()).toUpperCase(Locale.ROOT))
                .build();
    }

    /**
     * An answer the server refuses (HTTP error) reaches the caller's onError as an ApiException with
     * the status and msg of its envelope, or the HTTP code and reason when it has none.
     */
    static Response failOnError(Response response) throws IOException {
        if (response.isSuccessful()) {
            return response;
        }
        int code = response.code();
        String message = response.message();
        try {
            BaseBean<?> bean = new Gson().fromJson(response.body().string(), BaseBean.class);
            if (bean != null && bean.getMsg() != null) {
                code = bean.getCode() != 0 ? bean.getCode() : code;
                message = bean.getMsg();
            }
        } catch (RuntimeException ignored) {
            // not an envelope: keep the HTTP code and reason
        } finally {
            response.close();
        }
        throw new ApiException(code, message);
    }
}
