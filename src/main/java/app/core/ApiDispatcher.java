package app.core;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.widget.Toast;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import apiconfig.ApiProvider;
import app.social.AppApiRepository;

/**
 * The account calls several screens share (log out, session lost, account deleted, API switched
 * back from the offline host), the device code the login and register requests carry, and the
 * sample media the demo screens show until real data comes.
 */
public final class ApiDispatcher {

    /** Host of the sample media; the names below are placeholders, the images load only where it answers. */
    public static final String SAMPLE_HOST = "https://cdn.example/sample/";

    public static String photoUrl = SAMPLE_HOST + "photo_0.jpg";

    private ApiDispatcher() {
    }

    /** The code this device is known by to the backend (its Android id). */
    public static String getDeviceId() {
        return Settings.Secure.getString(BaseApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceInfo() {
        return getDeviceId();
    }

    public static String getSignature() {
        return getDeviceId();
    }

    /** Tells the backend the user leaves, then signs out here whatever it answers. */
    public static void logout(Context context, AppApiRepository api) {
        api.logout2(new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                NavigationHelper.logout(context);
            }

            @Override
            public void onError(ApiException e) {
                NavigationHelper.logout(context);
            }
        });
    }

    /** The session is gone (the IM or the backend refused it): sign out and log in again. */
    public static void dispatchLogin(Activity activity, AppApiRepository api) {
        logout(activity, api);
    }

    /** The account is blocked: say so and sign out. */
    public static void dispatchAccount(Context context) {
        Toast.makeText(context, R.string.the_account_abnormality_contact_customer_service, Toast.LENGTH_LONG).show();
        NavigationHelper.logout(context);
    }

    /** After the account was deleted: its pending requests are dropped and the user signed out here. */
    public static void cancelRequests(Context context, AppApiRepository api) {
        api.disposables.clear();
        NavigationHelper.logout(context);
    }

    /** The offline host is left: the API service is built again on the next call, and the screen reloads. */
    public static void reloadApi(Activity activity, AppApiRepository api) {
        if (api != null) {
            api.disposables.clear();
        }
        ApiProvider.apiInstance = null;
        activity.recreate();
    }

    private static List<String> samples(String name, String suffix, int count) {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            urls.add(SAMPLE_HOST + name + "_" + i + suffix);
        }
        return urls;
    }

    public static List<String> getPhotoUrls(int count) {
        return samples("photo", ".jpg", count);
    }

    public static List<String> getImageUrls(int count) {
        return samples("image", ".jpg", count);
    }

    public static List<String> getAvatarUrls(int count) {
        return samples("avatar", ".jpg", count);
    }

    public static List<String> sampleVideos(int count) {
        return samples("video", ".mp4", count);
    }
}
