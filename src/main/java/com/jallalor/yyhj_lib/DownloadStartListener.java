/*
 * Receives WebView download requests and, unless the activity is destroyed or finishing, requests
 * write-storage permission. A StoragePermissionCallback carrying the URL handles the result; user
 * agent, content disposition, MIME type and length are unused.
 */
package com.jallalor.yyhj_lib;

import android.webkit.DownloadListener;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

/**
 * webView 下载监听
 */
public class DownloadStartListener implements DownloadListener {
    final BrowserActivity activity;

    public DownloadStartListener(final BrowserActivity activity){
        this.activity = activity;
    }


    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (activity.isDestroyed() || activity.isFinishing()){
            return;
        }
        XXPermissions.with(activity)
                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                .request(new StoragePermissionCallback(this, url));
    }
}
