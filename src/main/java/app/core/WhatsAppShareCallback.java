/*
 * Receives ShareSDK's asynchronous answer on whether the WhatsApp client is valid, and keeps the
 * share arguments until that answer arrives. With an image URL it requests storage write
 * permission and lets WhatsAppPermissionCallback continue. Otherwise it shares the text directly,
 * and a false answer shows the install prompt.
 */
package app.core;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.whatsapp.WhatsApp;

import com.hjq.permissions.XXPermissions;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.widget.WKToast;

public class WhatsAppShareCallback implements ShareSDKCallback<Boolean> {
    /**
     * These fields are public and final so WhatsAppPermissionCallback can read them when the
     * permission result arrives.
     */
    public final String imageUrl;
    public final Context context;
    public final String text;
    public final String url;

    public WhatsAppShareCallback(String imageUrl, Context context, String text, String url) {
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
                            .request(new WhatsAppPermissionCallback(this));
                } else {
                    // Without an image, only the text is shared. Results go to the shared logging
                    // listener, and exceptions are caught and logged.
                    try {
                        Platform platform = ShareSDK.getPlatform(WhatsApp.NAME);
                        platform.setPlatformActionListener(MobShareUtil.getShareListener());

                        Platform.ShareParams shareParams = new Platform.ShareParams();
                        shareParams.setText(this.text);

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
                    "WhatsApp"));
        }
    }
}
