/*
 * Confirm handler for the file-download dialog. On confirm it reaches the activity through the
 * permission callback and its DownloadStartListener. It then starts a non-image download of the
 * stored URL into SDCardUtil's directory path. Cancel does nothing.
 */
package com.jallalor.yyhj_lib;

import com.jallalor.yyhj_lib.util.SDCardUtil;
import com.jallalor.yyhj_lib.widget.getactivity.BaseDialog;
import com.jallalor.yyhj_lib.widget.getactivity.MessageDialog;

/**
 * 下载确认弹窗
 */
public class DownloadConfirmListener implements MessageDialog.OnListener {

    private final StoragePermissionCallback permissionCallback;

    public DownloadConfirmListener(final StoragePermissionCallback callback){
        permissionCallback = callback;
    }


    @Override
    public void onConfirm(BaseDialog dialog) {
        permissionCallback.listener.activity.downloadFile(false, permissionCallback.url, SDCardUtil.getDirPath(permissionCallback.listener.activity));
    }

    @Override
    public void onCancel(BaseDialog dialog) {

    }
}
