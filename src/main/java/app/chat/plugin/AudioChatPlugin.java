/*
 * Intercepts the audio-call button in the conversation extension panel and asks the server before
 * any call starts. onClick hands off to startChat, which builds signed headers and posts type 1
 * plus the peer's target id to chat/start. Only a JSON reply with status 0 goes on through
 * superOnClick to the inherited AudioPlugin click behaviour. Any other status shows the reply's
 * msg in a toast, and a transport error shows the response message.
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

import io.rong.callkit.AudioPlugin;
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

public class AudioChatPlugin extends AudioPlugin {
    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int index) {
        startChat(currentFragment, extension, index);
    }

    public final void startChat(Fragment currentFragment, RongExtension extension, int index) {
        HttpHeaders params = new HttpHeaders();
        params.put("DEVICE-OS", "android");
        params.put("OS-VER", Build.VERSION.RELEASE);
        params.put("APP-VER", AppUtil.getVersionName(BaseApplication.getContext()));
        params.put("DEVICE-VER", DeviceUtil.getDeviceBrand() + " " + DeviceUtil.getDeviceModel());

        // Nonce, timestamp and user id are put into the headers first and read back from them
        // below, so the signed values are exactly the ones sent.
        String nonce = WKStringUtil.getGUID();
        String timestamp = String.valueOf(BaseApplication.getTimestamp());
        String userId = SharedManager.getInstance(BaseApplication.getContext()).getUser_Id();

        params.put("X-NONCE", nonce);
        params.put("X-TS", timestamp);
        params.put("X-UID", userId);

        // The signed string joins nonce, timestamp, user id and access token with no separator, in
        // that order. For example, nonce "ab", timestamp "1700", id "42" and token "tk" give
        // "ab170042tk". Any reordering changes the digest.
        String tempToken = "";
        tempToken = tempToken.concat(params.get("X-NONCE"));
        tempToken = tempToken.concat(params.get("X-TS"));
        tempToken = tempToken.concat(params.get("X-UID"));
        tempToken = tempToken.concat(SharedManager.getInstance(BaseApplication.getContext()).getUser_Access_Token());
        // If hashing throws, the trace is printed, X-SIGN is left out, and the request is still
        // sent.
        try {
            String token = Md5Util.MD5(tempToken).toUpperCase(Locale.ROOT);
            params.put("X-SIGN", token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpParams mParams = new HttpParams();
        mParams.put("type", 1);
        // userid is added only when the fragment's activity is one of the two conversation
        // screens; otherwise only type is posted.
        if (currentFragment != null) {
            if (currentFragment.getActivity() != null) {
                if (currentFragment.getActivity() instanceof ConversationActivity) {
                    mParams.put("userid", ((ConversationActivity) currentFragment.getActivity()).targetId);
                } else if (currentFragment.getActivity() instanceof IMChatDialogActivity) {
                    mParams.put("userid", ((IMChatDialogActivity) currentFragment.getActivity()).targetId);
                }
            }
        }
        // The request is tagged with this plugin instance's hash code, so OkGo can find or cancel
        // it by that tag.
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
                try {
                    json = response.body();
                    JSONObject jsonObject = new JSONObject(json);
                    // Malformed JSON, a missing status or a missing msg all throw and are only
                    // printed, so the click then has no visible effect.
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
     * Gives the anonymous callback a way to reach the inherited onClick, because a bare super
     * inside that callback refers to StringCallback.
     */
    public final void superOnClick(Fragment currentFragment, RongExtension extension, int index) {
        super.onClick(currentFragment, extension, index);
    }
}
