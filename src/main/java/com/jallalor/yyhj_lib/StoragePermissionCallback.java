/*
 * Runs when the storage permission request from DownloadStartListener returns. If every permission
 * was granted and the URL is not empty, it shows a confirm dialog. That dialog's
 * DownloadConfirmListener reads this object's listener and url fields to start the download.
 */
package com.jallalor.yyhj_lib;

import android.text.TextUtils;

import com.jallalor.yyhj_lib.widget.getactivity.MessageDialog;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;

import java.util.List;

public class StoragePermissionCallback extends PermissionCallback {

    /**
     * Package-private so DownloadConfirmListener can reach the activity through listener and read
     * the URL.
     */
    final DownloadStartListener listener;
    final String url;

    public StoragePermissionCallback(final DownloadStartListener listener, final String url){
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        super.onGranted(permissions, all);
        if (all){
            if (TextUtils.isEmpty(url))
                return;
            new MessageDialog.Builder(listener.activity)
                    .setTitle(listener.activity.getString(R.string.txt_reminder))
                    .setMessage(R.string.xiazaiwenjiandaobendi)
                    .setConfirm(listener.activity.getString(R.string.confirm))
                    .setCancel(listener.activity.getString(R.string.cancel))
                    .setListener(new DownloadConfirmListener(this))
                    .show();
        }
    }


}
