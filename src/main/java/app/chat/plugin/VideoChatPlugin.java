/*
 * Gates the video-call button behind the same server check as the audio plugin, but posts type 2
 * instead of 1. onClick only delegates to startChat, which signs the headers, sends the request to
 * chat/start and returns at once. The decision arrives later in the callback: status 0 continues
 * to the inherited VideoPlugin click, any other status toasts msg, and a failed request toasts the
 * response message.
 */
package app.chat.plugin;

import android.os.Build;

import androidx.fragment.app.Fragment;

import com.jallalor.trimo.rongim.activity.ConversationActivity;
import com.jallalor.trimo.route.activitys.IMChatDialogActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.Md5Util;
import com.jallalor.yyhj_lib.util.WKStringUtil;
import com.jallalor.yyhj_lib.widget.WKToast;

import io.rong.callkit.VideoPlugin;
import io.rong.imkit.conversation.extension.RongExtension;

import java.util.Locale;

import org.json.JSONObject;

import apiconfig.ApiProvider;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.PostRequest;

/**
 * 通话插件
 */

public class VideoChatPlugin extends VideoPlugin {


    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int index) {
        startChat(currentFragment, extension, index);
    }

    private void startChat(Fragment currentFragment, RongExtension extension, int index) {
        HttpHeaders params = new HttpHeaders();
        params.put("DEVICE-OS", "android");
        params.put("OS-VER", Build.VERSION.RELEASE);
        params.put("APP-VER", AppUtil.getVersionName(BaseApplication.getContext()));
        params.put("DEVICE-VER", DeviceUtil.getDeviceBrand() + " " + DeviceUtil.getDeviceModel());

        // These three values are stored in the headers and then read back for signing, so what is
        // hashed always matches what is sent.
        String nonce = WKStringUtil.getGUID();
        String timestamp = String.valueOf(BaseApplication.getTimestamp());
        String userId = SharedManager.getInstance(BaseApplication.getContext()).getUser_Id();

        params.put("X-NONCE", nonce);
        params.put("X-TS", timestamp);
        params.put("X-UID", userId);

        // The digest input is nonce + timestamp + user id + access token, joined with no
        // separator. For example, "n1", "99", "7" and "t" give "n1997t"; the digest of that is
        // uppercased with the root locale.
        String tempToken = "";
        tempToken = tempToken.concat(params.get("X-NONCE"));
        tempToken = tempToken.concat(params.get("X-TS"));
        tempToken = tempToken.concat(params.get("X-UID"));
        tempToken = tempToken.concat(SharedManager.getInstance(BaseApplication.getContext()).getUser_Access_Token());
        // A hashing exception is only printed, and the request then goes out without an X-SIGN
        // header.
        try {
            String token = Md5Util.MD5(tempToken).toUpperCase(Locale.ROOT);
            params.put("X-SIGN", token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpParams mParams = new HttpParams();
        mParams.put("type", 2);
        // With no fragment, no activity, or an unrecognised activity type, userid is omitted and
        // only type 2 is posted.
        if (currentFragment != null) {
            if (currentFragment.getActivity() != null) {
                if (currentFragment.getActivity() instanceof ConversationActivity) {
                    mParams.put("userid", ((ConversationActivity) currentFragment.getActivity()).targetId);
                } else if (currentFragment.getActivity() instanceof IMChatDialogActivity) {
                    mParams.put("userid", ((IMChatDialogActivity) currentFragment.getActivity()).targetId);
                }
            }
        }
        // Tagging with this instance's hash code groups its requests in OkGo, so they can be
        // cancelled by that tag.
        PostRequest<String> request = OkGo.<String>post(ApiProvider.getBaseUrl(false) + "chat/start")
                .tag(hashCode())
                .params(mParams)
                .headers(params);
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                WKToast.show(response.message());
            }

            @Override
            public void onSuccess(Response<String> response) {
                String json = null;
                // Any parse failure is swallowed after printing, leaving the button press without
                // effect.
                try {
                    json = response.body();
                    JSONObject jsonObject = new JSONObject(json);
                    int status = jsonObject.getInt("status");
                    if (status == 0) {
                        superOnClick(currentFragment, extension, index);
                    } else {
                        WKToast.show(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Exists because super inside the anonymous StringCallback would mean that class, not
     * VideoPlugin.
     */
    private void superOnClick(Fragment currentFragment, RongExtension extension, int index) {
        super.onClick(currentFragment, extension, index);
    }
}
