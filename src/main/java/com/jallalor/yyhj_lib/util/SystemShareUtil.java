/*
 * Opens the system share sheet for an image file or plain text, or sends either one straight to a
 * single app chosen by package name. Image paths are turned into content URIs through
 * FileProvider, using the authority from AppUtil.getAppAuthority, and the intent grants read
 * permission so the receiver can open the file. When isUI is true, the chooser is given an
 * IntentSender, and once the user picks a target the system broadcasts ACTION_SHARE_CLICK so that
 * a registered receiver can react.
 */
package com.jallalor.yyhj_lib.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

public class SystemShareUtil {
    /**
     * Broadcast action fired after a share target is chosen. A receiver must register for this
     * exact string to get the callback.
     */
    public static final String ACTION_SHARE_CLICK = "com.jallalor.trimo.intent.sender";

    public static void shareImage(Context context, String imagePath, boolean isUI) {
        // An empty or null path does nothing.
        if (!TextUtils.isEmpty(imagePath)) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, AppUtil.getAppAuthority(context), new File(imagePath)));
            sendIntent.setType("image/*");

            Intent share;
            if (isUI) {
                // 选择分享目标后发送广播回调
                Intent intent = new Intent();
                intent.setAction(ACTION_SHARE_CLICK);
                // Request code 10000 with FLAG_UPDATE_CURRENT makes the text and image shares
                // reuse one PendingIntent. FLAG_IMMUTABLE is set because Android 12 and later
                // require every PendingIntent to declare its mutability.
                share = Intent.createChooser(sendIntent, null, PendingIntent.getBroadcast(context, 10000, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).getIntentSender());
            } else {
                share = Intent.createChooser(sendIntent, null);
            }
            context.startActivity(share);
        }
    }

    public static void shareText(Context context, String shareText, boolean isUI) {

        // Empty text does nothing. No URI permission is needed here, because the text travels
        // inside the intent itself.
        if (!TextUtils.isEmpty(shareText)) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);

            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            sendIntent.setType("text/plain");

            Intent share;
            if (isUI) {
                // 选择分享目标后发送广播回调
                Intent intent = new Intent();
                intent.setAction(ACTION_SHARE_CLICK);
                share = Intent.createChooser(sendIntent, null, PendingIntent.getBroadcast(context, 10000, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).getIntentSender());
            } else {
                share = Intent.createChooser(sendIntent, null);
            }
            context.startActivity(share);
        }
    }

    public static void whatsAppShareImage(Context context, String imagePath) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // setPackage delivers the intent only to that package, so no chooser is shown. If the
            // package cannot handle it, startActivity throws and the error is only logged.
            shareIntent.setPackage("com.whatsapp");//包名
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, AppUtil.getAppAuthority(context), new File(imagePath)));

            shareIntent.setType("image/*");//类型

            context.startActivity(shareIntent);
        } catch (Exception e) {
            L.e("SystemShareUtilTag", "whatsAppShareImage: " + e);
        }
    }

    public static void whatsAppShareText(Context context, String text) {
        try {
            // Text version of the targeted share. Unlike shareText, it does not check for empty or
            // null text before sending.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setPackage("com.whatsapp");
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(shareIntent);
        } catch (Exception e) {
            L.e("SystemShareUtilTag", "whatsAppShareText: " + e);
        }
    }
}
