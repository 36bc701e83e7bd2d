/*
 * Calls a listener when a broadcast with the cancel-download action arrives; with no listener set,
 * or any other action, the broadcast is ignored.
 */
package com.jallalor.yyhj_lib.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ToCancelDownloadReceiver extends BroadcastReceiver {
    private OnToCancelDownloadListener listener;
    // 取消下载的广播action
    public static String ACTION_TO_CANCEL_DOWNLOAD = "com.yyhj.android.canceldownload";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Holds the intent's action, despite the variable's name.
        String packageName = intent.getAction();
        if(listener != null && ACTION_TO_CANCEL_DOWNLOAD.equals(packageName)) {
            listener.toCancelDownload();
        }
    }

    public void setOnToCancelDownloadListener(OnToCancelDownloadListener listener) {
        this.listener = listener;
    }

    public interface OnToCancelDownloadListener {
        void toCancelDownload();
    }
}
