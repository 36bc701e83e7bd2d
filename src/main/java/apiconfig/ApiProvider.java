/*
 * Holds one process-wide Api client and the base URL it was built for. getApi builds the client
 * once: if no base URL was set, it matches the stored debug environment name against
 * AppConfig.environmentNames and takes the URL at the same index, from hkApiUrls when the stored
 * region flag is true and apiUrls otherwise. setBaseUrl only affects the client if it runs before
 * the first getApi call, because the instance is never rebuilt.
 */
package apiconfig;

import android.text.TextUtils;

import com.jallalor.networklib.http.Api;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SplashManager;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;

import network.TimeUtil;

public class ApiProvider {
    public static String baseUrl;
    public static boolean urlLoaded;
    public static volatile Api apiInstance;




    public static String getBaseUrl(boolean needTrimSlash) {
        String mBaseUrl = OtherManager.getInstance(BaseApplication.getContext()).getIsChn(AppConfig.isChinaRegion)
                ? AppConfig.hkApiUrls[1] : AppConfig.apiUrls[1];

        if (needTrimSlash) {
            if (mBaseUrl.endsWith("/")) {
                mBaseUrl = mBaseUrl.substring(0, mBaseUrl.length() - 1);
            }
            if (baseUrl != null && baseUrl.endsWith("/")) {
                baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
            }
        }
        // When the offline-api flag is set, the region's index-1 URL is returned instead of
        // baseUrl; otherwise the result is null until setBaseUrl or getApi has assigned it.
        if (OtherManager.getInstance(BaseApplication.getContext()).getIsProductionOfflineApi()) {
            return mBaseUrl;
        }
        return baseUrl;
    }

    public static Api getApi() {
        boolean isChinaRegion = OtherManager.getInstance(BaseApplication.getContext()).getIsChn(AppConfig.isChinaRegion);
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (apiInstance == null) {
            synchronized (ApiProvider.class) {
                if (apiInstance == null) {

                    if (TextUtils.isEmpty(baseUrl)) {
                        // Pick the base URL of the environment selected for debugging
                        for (int q = 0; q < AppConfig.environmentNames.length; q++) {
                            if (SplashManager.getInstance(BaseApplication.getContext()).loadDebug().equals(AppConfig.environmentNames[q])) {
                                baseUrl = isChinaRegion ? AppConfig.hkApiUrls[q] : AppConfig.apiUrls[q];
                            }
                        }
                    }

                    apiInstance = TimeUtil.createService(Api.class, baseUrl);
                }
            }
        }
        return apiInstance;
    }

    public static void setBaseUrl(String mbaseUrl) {
        baseUrl = mbaseUrl;
    }


}
