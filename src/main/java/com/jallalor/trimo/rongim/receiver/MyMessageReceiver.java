/*
 * Rong Cloud push receiver that logs each notification arrival and click under a fixed tag and
 * returns false from both callbacks.
 */
package com.jallalor.trimo.rongim.receiver;

import android.content.Context;

import com.jallalor.yyhj_lib.util.L;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/**
 * 融云推送服务自定义的接收器，只记录通知到达与点击，交由 SDK 默认处理
 */
public class MyMessageReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(final Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        L.e("ssphunhunhun", "MyMessageReceiver onNotificationMessageArrived");
        // The same false is returned for every push type and message, and nothing in the payload
        // is read.
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType,
                                                PushNotificationMessage pushNotificationMessage) {
        L.e("ssphunhunhun", "MyMessageReceiver onNotificationMessageClicked");
        return false;
    }
}
