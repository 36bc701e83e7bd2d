/*
 * Downloads an app file in a started service and reports its progress and result in one of two
 * ways. Forced updates go through EventBus to UpdateDialogActivity, and optional ones go to a
 * status-bar notification. onStartCommand reads the intent built by newInstanceService and records
 * the URL with a notification id in urlsMap. It then starts an OkGo download tagged with the
 * service's hashCode. The cancel broadcast registered in onCreate aborts that tag and sets
 * bManuallyCancel, which silences later progress and error callbacks. On success a forced update
 * installs the file and ends the process.
 */
package com.jallalor.yyhj_lib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.hjq.language.MultiLanguages;
import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.UpdateDialogActivity;
import com.jallalor.yyhj_lib.broadcastreceiver.ToCancelDownloadReceiver;
import com.jallalor.yyhj_lib.model.EventBusUpdateProgressEntity;
import com.jallalor.yyhj_lib.util.ActivityManager;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.DownloadNotificationUtil;
import com.jallalor.yyhj_lib.util.SDCardUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;

import java.io.File;
import java.util.HashMap;

import com.lzy.okgo.callback.FileCallback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

public class UpdateService extends Service {

    /**
     * Static so other classes can check it without binding. It is set true when a download starts
     * and reset in onDestroy.
     */
    public static boolean isRunning = false;
    private ToCancelDownloadReceiver toCancelDownloadReceiver;
    private HashMap<String, Integer> urlsMap;//关联 URL 和 NotificationId 的集合
    private DownloadNotificationUtil notificationUtil;
    private String appName;
    private String appUrl;
    private int forceUpdate;
    private boolean bManuallyCancel = false;//手动取消  true:已取消  false：未取消

    /**
     * Yields 0 to 99999 from the clock. For example, a time ending in 1234567 gives 34567.
     */
    private int getId() {
        return (int) (System.currentTimeMillis() % 100000);
    }

    /**
     * appName:app名称
     * appUrl:下载app的Url
     * fileName:文件名称
     * icon：app的icon
     * forceUpdate：是否强制更新  1代表强制更新
     */
    public static void newInstanceService(Context context, String appName, String appUrl, String fileName, int icon, int forceUpdate) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("appName", appName);
        intent.putExtra("appUrl", appUrl);
        intent.putExtra("fileName", fileName);
        intent.putExtra("logo", icon);
        intent.putExtra("forceUpdate", forceUpdate);
        // The extra keys here must match those read in onStartCommand.
        context.startService(intent);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context so strings resolved by this service follow the language chosen
        // through MultiLanguages.
        super.attachBaseContext(MultiLanguages.attach(newBase));   //语言更改
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        urlsMap = new HashMap<>();
        toCancelDownloadReceiver = new ToCancelDownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ToCancelDownloadReceiver.ACTION_TO_CANCEL_DOWNLOAD);
        toCancelDownloadReceiver.setOnToCancelDownloadListener(new ToCancelDownloadReceiver.OnToCancelDownloadListener() {
            @Override
            public void toCancelDownload() {
                //取消下载
                bManuallyCancel = true;
                // Uses the notification helper and URL from the latest onStartCommand. cancelTag
                // then aborts the request tagged in downloadFile.
                notificationUtil.setStateCancel(urlsMap.get(appUrl));
                OkGo.getInstance().cancelTag(UpdateService.this.hashCode());//取消异步任务
                stopSelf();
            }
        });
        // Registered for the service's lifetime and unregistered in onDestroy.
        registerReceiver(toCancelDownloadReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        // Clears both flags so a new download can be started after this service ends.
        AppUtil.isDownLoadApp = false;
        if (toCancelDownloadReceiver != null) {
            unregisterReceiver(toCancelDownloadReceiver);
            toCancelDownloadReceiver = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns without downloading when external storage is absent, or when the intent is null,
        // as in a system restart.
        if (!SDCardUtil.isSDCardExist() || intent == null) {
            return START_NOT_STICKY;
        }

        appUrl = intent.getStringExtra("appUrl");
        // A URL already downloading is ignored. Its entry is removed on error or success, so a
        // later start can retry it.
        if (urlsMap.containsKey(appUrl)) {
            return START_NOT_STICKY;
        }

        appName = intent.getStringExtra("appName");
        String fileName = intent.getStringExtra("fileName");//文件名称
        //forceUpdate=0代表不强制更新
        forceUpdate = intent.getIntExtra("forceUpdate", 0);
        //通知用到
        notificationUtil = new DownloadNotificationUtil(this, intent.getIntExtra("logo", R.mipmap.small_logo));
        int id = getId();
        urlsMap.put(appUrl, id);
        // Any positive value is treated as forced. It opens the dialog activity, which takes
        // progress over EventBus, instead of a notification.
        if (forceUpdate > 0) {
            UpdateDialogActivity.newInstance(UpdateService.this);
        } else {
            notificationUtil.buildNotification(appName, id, true);
        }
        isRunning = true;
        downloadFile(appUrl, SDCardUtil.getDirPath(this), fileName, id);
        return START_NOT_STICKY;
    }

    private void downloadFile(final String url, String dirPath, String fileName, final int id) {
        GetRequest<File> mHttpRequest = OkGo.<File>get(url).
                tag(hashCode());
        mHttpRequest.execute(new FileCallback(dirPath, fileName) {
            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                //手动取消了就不刷新下载进度
                if (bManuallyCancel){
                    return;
                }

                //强制更新时通过 EventBus 发送下载进度
                if (forceUpdate > 0) {
                    EventBusUpdateProgressEntity eventBusUpdateProgressEntity = new EventBusUpdateProgressEntity();
                    // fraction runs from 0 to 1 and is cut to a whole percent, for example 0.456
                    // gives 45.
                    eventBusUpdateProgressEntity.progress = (int) (progress.fraction * 100.0F);
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UPDATE_PROGRESS, eventBusUpdateProgressEntity));
                } else {
                    //刷新状态栏进度条
                    notificationUtil.setProgress((int) (progress.fraction * 100.0F), appName, id);
                }
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                //手动取消了就不发下载失败广播
                if (bManuallyCancel){
                    return;
                }
                // A forced failure first closes the progress dialog, then reports the failure.
                if (forceUpdate > 0) {
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UPDATE_CANCEL));
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UPDATE_FORCE_DOWNLOAD_FAIL));
                } else {
                    //通知状态栏
                    notificationUtil.setStateFailure(appName, id);
                }

                //移除记录
                urlsMap.remove(url);
                //停止服务
                stopSelf();
            }

            @Override
            public void onSuccess(Response<File> response) {

                // Exceptions from reading the body or installing are only printed, so the service
                // then skips the map removal and stopSelf.
                try {
                    File file = response.body();
                    if (forceUpdate > 0) {
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UPDATE_CANCEL));
                        AppUtil.installApk(UpdateService.this, file);
                    } else {
                        //通知状态栏
                        notificationUtil.setStateSuccess(file, appName, id);
                    }

                    //移除记录
                    urlsMap.remove(url);
                    //停止服务
                    stopSelf();
                    // stopSelf only requests a stop, so for a forced update the process is then
                    // ended outright to hand over to the installer.
                    if (forceUpdate > 0) {
                        //强制更新时下载成功后杀死进程
                        ActivityManager.getInstance().KillApp();
                        System.exit(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


}
