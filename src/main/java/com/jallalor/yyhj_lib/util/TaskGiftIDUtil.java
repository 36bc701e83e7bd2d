package com.jallalor.yyhj_lib.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;

/**
 * Names and icons of task rewards and tasks, and the social pages the join tasks open.
 */
public class TaskGiftIDUtil {

    /** Set while an appointment with a blogger is being made from the chat. */
    public static boolean bAppointBlogger = false;

    /** The reward's name: the prop configuration's name for that id, "" when unknown. */
    public static String getTaskName(Context context, int giftId) {
        EmoticonsConfBean.EmoticonsConfListBean bean = SaveJsonUtil.getEmoticonsConfListBean(context, giftId);
        return bean == null || bean.getName() == null ? "" : bean.getName();
    }

    /**
     * A built-in icon for the reward; 0 when there is none, and callers then show the prop
     * configuration's icon. Every reward is a configured prop, so none is built in.
     */
    public static int getTaskIconId(int giftId) {
        return 0;
    }

    /** The icon of a new-user task by its mark. */
    public static int getNewerTaskIcon(String mark) {
        if (mark == null) return R.mipmap.icon_blogger_task;
        switch (mark) {
            case "task_baby_gift":
                return R.mipmap.icon_interactive_history_task_gift;
            case "task_baby_video":
                return R.mipmap.icon_interactive_history_task_video;
            case "task_baby_game":
                return R.mipmap.icon_interactive_history_task_other;
            default:
                return R.mipmap.icon_blogger_task;
        }
    }

    /** The icon of a "join us" task by its mark. */
    public static int getAttentTaskIcon(String mark) {
        if (mark == null) return R.mipmap.icon_blogger_task;
        switch (mark) {
            case "task_score_joinFB":
                return R.mipmap.icon_share_facebook;
            case "task_score_joinINS":
                return R.mipmap.icon_share_instagram;
            case "task_score_joinTG":
                return R.mipmap.icon_share_telegram;
            default:
                return R.mipmap.icon_blogger_task;
        }
    }

    public static void gotoFacebook(Context context) {
        open(context, "com.facebook.katana", "https://www.facebook.com/");
    }

    public static void gotoInstagram(Context context) {
        open(context, "com.instagram.android", "https://www.instagram.com/");
    }

    public static void gotoTelegram(Context context) {
        open(context, "org.telegram.messenger", "https://telegram.org/");
    }

    /** The installed app, else its web page. */
    private static void open(Context context, String packageName, String url) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            L.e("TaskGiftIDUtil", "no app for " + (TextUtils.isEmpty(url) ? packageName : url));
        }
    }
}
