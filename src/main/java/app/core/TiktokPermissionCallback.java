/*
 * Continues a Tiktok image share after the storage permission request. When every permission was
 * granted, it starts the download and share using the arguments held by the TiktokShareCallback
 * that created it.
 */
package app.core;

import cn.sharesdk.tiktok.Tiktok;

import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;

import java.util.List;

public class TiktokPermissionCallback extends PermissionCallback {
    public final TiktokShareCallback owner;

    public TiktokPermissionCallback(final TiktokShareCallback tiktokShareCallback) {
        owner = tiktokShareCallback;
    }

    @Override
    public void onGranted(List<String> permissions, boolean allGranted) {
        super.onGranted(permissions, allGranted);

        // allGranted is false when only some permissions were granted; nothing is shared then.
        if (allGranted) {
            MobShareUtil.shareImage(owner.context, Tiktok.NAME,
                    owner.text, owner.imageUrl, owner.url);
        }
    }
}
