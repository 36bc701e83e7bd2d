/*
 * Provides two independent network checks. fetchCountryCode asks the public ipapi.co JSON endpoint
 * for the country of the current public IP and delivers the answer on the main thread. isVpnActive
 * scans the device route table for tunnel-like interface names.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class VpnRegionChecker {
    public static final String LOG_TAG = "VPNRegionUtils";
    public static final String IP_API_URL = "https://ipapi.co/json/";
    /**
     * One shared client is reused for every lookup.
     */
    public static final OkHttpClient httpClient = new OkHttpClient();

    /**
     * Results are posted here so that RegionCallback runs on the main thread, whichever OkHttp
     * thread finished the call.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return mainHandler;
    }

    // 定义回调接口，返回地区代码或错误信息
    public interface RegionCallback {
        void onSuccess(String countryCode);

        void onError(String errorMsg);
    }

    /**
     * 获取当前网络出口的国家代码（如 "US"、"HK"）
     *
     * @param callback 回调接口，返回结果或错误
     */
    public static void fetchCountryCode(RegionCallback callback) {
        Request request = new Request.Builder()
                .url(IP_API_URL)
                .header("User-Agent", "Android-VPN-Region-Check")
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onError("网络请求失败：" + e.getMessage()));
                Log.e(LOG_TAG, "IP查询请求失败", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A status outside 200–299 reports the code and closes the response before
                // returning.
                if (!response.isSuccessful()) {
                    mainHandler.post(() -> callback.onError("响应失败：状态码" + response.code()));
                    response.close();
                    return;
                }

                String responseData = response.body().string();
                try {
                    JSONObject json = new JSONObject(responseData);
                    // getString throws when country_code is absent, so a reply without it is
                    // reported as a parse error.
                    String countryCode = json.getString("country_code");
                    mainHandler.post(() -> callback.onSuccess(countryCode));
                    Log.d(LOG_TAG, "当前VPN/网络地区代码：" + countryCode);
                } catch (JSONException e) {
                    mainHandler.post(() -> callback.onError("解析地区信息失败：" + e.getMessage()));
                    Log.e(LOG_TAG, "JSON解析失败", e);
                } finally {
                    // The response is closed on both parse outcomes.
                    response.close();
                }
            }
        });
    }

    /**
     * 检测VPN是否激活
     */
    public static boolean isVpnActive() {
        // Blocking: runs the ip command and reads its output on the calling thread, so it should
        // not be called on the main thread.
        try {
            Process process = Runtime.getRuntime().exec("ip route list");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Plain substring matching, so any route line containing tun, ppp or vpn
                    // counts, such as one naming the interface tun0.
                    if (line.contains("tun") || line.contains("ppp") || line.contains("vpn")) {
                        return true; // 发现隧道接口，VPN已激活
                    }
                }
                process.waitFor();
            } finally {
                // Runs on the early return too, closing the reader and destroying the process.
                reader.close();
                process.destroy();
            }
        } catch (Exception e) {
            Log.e("VPNCheck", "路由表检测失败：" + e.getMessage(), e);
        }
        // No match, or any failure to run or read the command, gives false.
        return false;
    }
}
