/*
 * Receives ShareSDK's asynchronous answer on whether the Tiktok client is valid, and keeps the
 * share arguments until that answer arrives. With an image URL it requests storage write
 * permission and lets TiktokPermissionCallback continue. Otherwise it shares directly through the
 * Tiktok platform, and a false answer shows the install prompt.
 */
package app.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.tiktok.Tiktok;

import com.hjq.permissions.XXPermissions;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.widget.WKToast;

public class TiktokShareCallback implements ShareSDKCallback<Boolean> {
    /**
     * These fields are public and final so TiktokPermissionCallback can read them later, when the
     * permission result arrives.
     */
    public final String imageUrl;
    public final Context context;
    public final String text;
    public final String url;

    public TiktokShareCallback(String imageUrl, Context context, String text, String url) {
        this.imageUrl = imageUrl;
        this.context = context;
        this.text = text;
        this.url = url;
    }

    @Override
    public void onCallback(Boolean aBoolean) {
        if (aBoolean) {
            try {
                if (!TextUtils.isEmpty(this.imageUrl)) {
                    XXPermissions.with(this.context)
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .request(new TiktokPermissionCallback(this));
                } else {
                    // Without an image, the share carries only the Activity and the text as a
                    // single hashtag, under type SHARE_IMAGE. A context that is not an Activity
                    // makes the cast throw; this is caught and logged, and nothing is shared.
                    try {
                        Platform platform = ShareSDK.getPlatform(Tiktok.NAME);
                        platform.setPlatformActionListener(MobShareUtil.getShareListener());

                        Platform.ShareParams shareParams = new Platform.ShareParams();
                        shareParams.setShareType(Platform.SHARE_IMAGE);
                        shareParams.setActivity((Activity) this.context);
                        shareParams.setHashtags(new String[]{this.text});

                        platform.share(shareParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            WKToast.show(this.context.getString(R.string.please_install_the_s_client,
                    "Tiktok"));
        }
    }
}
