/*
 * Reports app analytics events through the Adjust SDK. Each method builds one AdjustEvent from a
 * fixed token and turns the caller's numeric codes into label strings. It adds the current user
 * id, read from SharedManager, as a callback parameter and sends the event with Adjust.trackEvent.
 * The two-argument page-view method also forwards the same label to TrackUtil.logEvent. The class
 * keeps no state of its own, so the methods can be called in any order, but each reads whatever
 * user id SharedManager holds at that moment.
 */
package com.jallalor.yyhj_lib.util;

import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.jallalor.yyhj_lib.cache.SharedManager;

public class AdjustUtil {
    /**
     * 聊天页浏览
     */
    public static void addChatViewEvent(Context mContext,boolean chatOrNot,int  toUserId) {
        AdjustEvent  adjustEvent=new AdjustEvent("6i4h3t");
        // The boolean becomes one of two fixed label strings; the int id is made a string by
        // concatenation, so 42 becomes "42".
        adjustEvent.addCallbackParameter("chat_or_not",chatOrNot?"是":"否");
        adjustEvent.addCallbackParameter("user_id", SharedManager.getInstance(mContext).getUser_Id());
        adjustEvent.addCallbackParameter("to_user_id",toUserId+"");
        Adjust.trackEvent(adjustEvent);
    }
    /**
     * vip支付
     */
    public static void addClickCheckoutVipEvent(Context mContext, int vipType,String payType) {
        AdjustEvent  adjustEvent=new AdjustEvent("thslu9");
        // The starting value matches case 0, so a vipType outside 0..2 (for example 5) is reported
        // with the case-0 label instead of being dropped.
        String vipValue = "入门月卡";
        switch (vipType) {
            case 0:
                vipValue = "入门月卡";
                break;
            case 1:
                vipValue = "巅峰月卡";
                break;
            case 2:
                vipValue = "进阶月卡";
                break;
        }
        adjustEvent.addCallbackParameter("vip_type",vipValue);
        // payType is passed on exactly as given, with no mapping like the one done for vipType.
        adjustEvent.addCallbackParameter("payment_type", payType);
        adjustEvent.addCallbackParameter("user_id", SharedManager.getInstance(mContext).getUser_Id());
        Adjust.trackEvent(adjustEvent);
    }

    public static void  addFollowEvent(Context mContext, int toUserId) {
        AdjustEvent  adjustEvent=new AdjustEvent("nsv76w");
        adjustEvent.addCallbackParameter("user_id", SharedManager.getInstance(mContext).getUser_Id());
        adjustEvent.addCallbackParameter("to_user_id",toUserId+"");
        Adjust.trackEvent(adjustEvent);
    }

    public static void  addUnfollowEvent(Context mContext, int toUserId) {
        // The parameters are the same as in addFollowEvent; only the event token tells the follow
        // and unfollow events apart.
        AdjustEvent  adjustEvent=new AdjustEvent("oujjjv");
        adjustEvent.addCallbackParameter("user_id", SharedManager.getInstance(mContext).getUser_Id());
        adjustEvent.addCallbackParameter("to_user_id",toUserId+"");
        Adjust.trackEvent(adjustEvent);
    }

    public static void addPersonalChatEvent(Context mContext, int toUserId) {
        AdjustEvent  adjustEvent=new AdjustEvent("o16wia");
        adjustEvent.addCallbackParameter("user_id", SharedManager.getInstance(mContext).getUser_Id());
        adjustEvent.addCallbackParameter("to_user_id",toUserId+"");
        Adjust.trackEvent(adjustEvent);
    }

    // Only tracked when state is 1; the event token depends on the button type
    public static void  addVideoButtonEvent(Context mContext, int buttonType,int state, int toUserId) {
        // Any state other than 1 returns before the event is built and before the user id is read,
        // so nothing is sent.
        if (state != 1) return;
        AdjustEvent  adjustEvent;
        // Only buttonType 2 picks the first token; every other value, such as 0, 1 or 3, gets the
        // second.
        if (buttonType == 2) {
            adjustEvent = new AdjustEvent("xsnkb5");
        } else {
            adjustEvent = new AdjustEvent("mqtxw8");
        }
        adjustEvent.addCallbackParameter("user_id", SharedManager.getInstance(mContext).getUser_Id());
        adjustEvent.addCallbackParameter("to_user_id",toUserId+"");
        Adjust.trackEvent(adjustEvent);
    }

    public static void addGenderEvent(Context mContext, int genderType) {
        String gender;
        // Codes 1 and 2 have their own labels; any other value, such as 0, 3 or -1, falls through
        // to the third label.
        if (genderType == 1) {
            gender = "男";
        } else if (genderType == 2) {
            gender = "女";
        } else {
            gender = "保密";
        }
        AdjustEvent  adjustEvent=new AdjustEvent("r59gy4");
        adjustEvent.addCallbackParameter("gender_type",gender);
        adjustEvent.addCallbackParameter("user_id", SharedManager.getInstance(mContext).getUser_Id());
        Adjust.trackEvent(adjustEvent);
    }

    public static void addNavigationClickEvent(Context mContext, int type) {
        String name = "";
        // name starts empty, so a type outside 1..4 still sends the event, with an empty nav_name.
        switch (type) {
            case 1:
                name = "首页";
                break;
            case 2:
                name = "广场";
                break;
            case 3:
                name = "消息";
                break;
            case 4:
                name = "我的页面";
                break;
        }
        AdjustEvent  adjustEvent=new AdjustEvent("tbdp1c");
        adjustEvent.addCallbackParameter("user_id", SharedManager.getInstance(mContext).getUser_Id());
        adjustEvent.addCallbackParameter("nav_name",name);
        Adjust.trackEvent(adjustEvent);
    }


    public static void addPageScanEvent(Context mContext, int pageId) {
        String name = "";
        // pageId values 0..26 map to labels; any other id sends an empty page_type instead of
        // skipping the event. This table is copied in the three-argument overload below, so a new
        // page must be added to both.
        switch (pageId) {
            case 0:
                name = "注册";
                break;
            case 1:
                name = "登陆页面";
                break;
            case 2:
                name = "首页";
                break;
            case 3:
                name = "用户详细信息页面";
                break;
            case 4:
                name = "聊天列表页面";
                break;
            case 5:
                name = "广场页面";
                break;
            case 6:
                name = "商城页面";
                break;
            case 7:
                name = "每日任务页面";
                break;
            case 8:
                name = "充值页面";
                break;
            case 9:
                name = "设置页面";
                break;
            case 10:
                name = "搜索页";
                break;
            case 11:
                name = "多巴世界";
                break;
            case 12:
                name = "后花园";
                break;
            case 13:
                name = "女神大赛";
                break;
            case 14:
                name = "搜索内容";
                break;
            case 15:
                name = "新的关注";
                break;
            case 16:
                name = "谁看过我";
                break;
            case 17:
                name = "动态通知";
                break;
            case 18:
                name = "预约通知";
                break;
            case 19:
                name = "系统消息";
                break;
            case 20:
                name = "官方消息";
                break;
            case 21:
                name = "这些人想认识你";
                break;
            case 22:
                name = "我的-粉丝";
                break;
            case 23:
                name = "关注";
                break;
            case 24:
                name = "排行榜";
                break;
            case 25:
                name = "推广有奖";
                break;
            case 26:
                name = "更多勋章";
                break;
        }
        // This uses the same token as the three-argument overload, so both report one event type;
        // this version sends no to_user_id.
        AdjustEvent  adjustEvent=new AdjustEvent("6a6faw");
        adjustEvent.addCallbackParameter("page_type",name);
        adjustEvent.addCallbackParameter("user_id", SharedManager.getInstance(mContext).getUser_Id());

        Adjust.trackEvent(adjustEvent);

        // Unlike the overload, this also logs a "page_view" event through TrackUtil with the same
        // label and user id, so each call sends two events.
        String page_type="page_type";
        String page_view = "page_view";
        Bundle params = new Bundle();
        params.putString(page_type, name);
        // The user id is read from SharedManager again here, not reused from the Adjust event
        // above.
        params.putString("user_id", SharedManager.getInstance(mContext).getUser_Id());
        TrackUtil.logEvent(page_view, params);
    }

    /**
     * 每日任务领取
     */
    public static void addTaskRewardClaimEvent(Context mContext, String type, String name) {
        AdjustEvent  adjustEvent=new AdjustEvent("m20c32");
        adjustEvent.addCallbackParameter("user_id", SharedManager.getInstance(mContext).getUser_Id());
        // Both task values are passed through unchanged, with no code-to-label mapping.
        adjustEvent.addCallbackParameter("task_type",type);
        adjustEvent.addCallbackParameter("task_name",name);
        Adjust.trackEvent(adjustEvent);
    }


    /**
     * 点击赠送礼物充值
     */
    public static void addPayForGiftEvent(Context mContext, float  pay_amt) {
        AdjustEvent  adjustEvent=new AdjustEvent("vqeppg");
        // String.valueOf on a float gives its shortest decimal form, so 9.99f becomes "9.99".
        adjustEvent.addCallbackParameter("pay_amt",String.valueOf(pay_amt));
        adjustEvent.addCallbackParameter("user_id", SharedManager.getInstance(mContext).getUser_Id());
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * 赠送礼物下单成功
     */
    public static void addPlaceOderSuccessGiftEvent(Context mContext, int paymentType, double pay_amt, String currency) {
        String paymentTypeName = "commercepay";
        // The starting value is the same as case 4, so an unknown paymentType such as 0 or 5 is
        // reported the same way as 4.
        switch (paymentType) {
            case 1:
                paymentTypeName = "stripe";
                break;
            case 2:
                paymentTypeName = "google";
                break;
            case 3:
                paymentTypeName = "mifapay";
                break;
            case 4:
                paymentTypeName = "commercepay";
                break;
        }
        AdjustEvent  adjustEvent=new AdjustEvent("6fyxm5");
        // Only this method attaches revenue, pairing the amount with the caller's currency code;
        // the amount is also sent again as a plain-text parameter below.
        adjustEvent.setRevenue(pay_amt,currency);
        // String.valueOf on a double, for example 19.9, gives "19.9".
        adjustEvent.addCallbackParameter("pay_amt",String.valueOf(pay_amt));
        adjustEvent.addCallbackParameter("payment_type",paymentTypeName);
        adjustEvent.addCallbackParameter("user_id", SharedManager.getInstance(mContext).getUser_Id());
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * 激活事件上传
     */
    public static void sendActive(Context mContext) {
        AdjustEvent  adjustEvent=new AdjustEvent("hgd9cs");
        // Only the user id is attached; the event token is what marks this as the activation
        // event.
        adjustEvent.addCallbackParameter("user_id", SharedManager.getInstance(mContext).getUser_Id());
        Adjust.trackEvent(adjustEvent);
    }



    /**
     * 注册事件上传
     */
    public static void sendRegisterEvent(Context mContext) {
        AdjustEvent  adjustEvent=new AdjustEvent("v7ewwc");
        // Only the user id is attached, in the same shape as sendActive but with a different
        // token.
        adjustEvent.addCallbackParameter("user_id", SharedManager.getInstance(mContext).getUser_Id());
        Adjust.trackEvent(adjustEvent);
    }


    public static void addPageScanEvent(Context mContext, int pageId, int to_user_id) {
        String name = "";
        // The label table here is the same as in the two-argument version, so the two must be
        // changed together.
        switch (pageId) {
            case 0:
                name = "注册";
                break;
            case 1:
                name = "登陆页面";
                break;
            case 2:
                name = "首页";
                break;
            case 3:
                name = "用户详细信息页面";
                break;
            case 4:
                name = "聊天列表页面";
                break;
            case 5:
                name = "广场页面";
                break;
            case 6:
                name = "商城页面";
                break;
            case 7:
                name = "每日任务页面";
                break;
            case 8:
                name = "充值页面";
                break;
            case 9:
                name = "设置页面";
                break;
            case 10:
                name = "搜索页";
                break;
            case 11:
                name = "多巴世界";
                break;
            case 12:
                name = "后花园";
                break;
            case 13:
                name = "女神大赛";
                break;
            case 14:
                name = "搜索内容";
                break;
            case 15:
                name = "新的关注";
                break;
            case 16:
                name = "谁看过我";
                break;
            case 17:
                name = "动态通知";
                break;
            case 18:
                name = "预约通知";
                break;
            case 19:
                name = "系统消息";
                break;
            case 20:
                name = "官方消息";
                break;
            case 21:
                name = "这些人想认识你";
                break;
            case 22:
                name = "我的-粉丝";
                break;
            case 23:
                name = "关注";
                break;
            case 24:
                name = "排行榜";
                break;
            case 25:
                name = "推广有奖";
                break;
            case 26:
                name = "更多勋章";
                break;
        }
        AdjustEvent  adjustEvent=new AdjustEvent("6a6faw");
        adjustEvent.addCallbackParameter("page_type",name);
        adjustEvent.addCallbackParameter("user_id", SharedManager.getInstance(mContext).getUser_Id());
        // String.valueOf here gives the same text as the toUserId + "" used in the other methods.
        adjustEvent.addCallbackParameter("to_user_id",String.valueOf(to_user_id));
        // No TrackUtil call follows, so this overload reports the page view to Adjust only.
        Adjust.trackEvent(adjustEvent);
    }

}
