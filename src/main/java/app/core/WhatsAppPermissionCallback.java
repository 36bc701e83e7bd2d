/*
 * Continues a WhatsApp image share after the storage permission request. When every permission was
 * granted, it starts the download and share using the arguments held by the WhatsAppShareCallback
 * that created it.
 */
package app.core;

import cn.sharesdk.whatsapp.WhatsApp;

import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;

import java.util.List;

public class WhatsAppPermissionCallback extends PermissionCallback {
    public final WhatsAppShareCallback owner;

    public WhatsAppPermissionCallback(final WhatsAppShareCallback whatsAppShareCallback) {
        owner = whatsAppShareCallback;
    }

    @Override
    public void onGranted(List<String> permissions, boolean allGranted) {
        super.onGranted(permissions, allGranted);

        // allGranted is false when only some permissions were granted; nothing is shared then.
        if (allGranted) {
            MobShareUtil.shareImage(owner.context, WhatsApp.NAME,
                    owner.text, owner.imageUrl, owner.url);
        }
    }
}
