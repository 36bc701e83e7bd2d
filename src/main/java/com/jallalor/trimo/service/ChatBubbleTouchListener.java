/*
 * Handles touches on a floating chat bubble window. A vertical move of more than 20 pixels in
 * either direction shrinks the bubble over 200 ms through ChatBubbleAnimListener, which then
 * cancels the window. A release within 20 pixels of the press instead hides the keyboard and opens
 * a private chat with the stored user. downY carries the press position from the down event to the
 * move and up events. The animating flag stops repeated move events from starting overlapping
 * animators, and the animation listener clears it through setAnimating.
 */
package com.jallalor.trimo.service;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.hjq.window.EasyWindow;
import com.jallalor.trimo.R;
import com.jallalor.trimo.route.activitys.IMChatDialogActivity;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;

import app.im.RongImManager;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.UserInfo;

import app.util.KeyboardUtils;

/**
 * 缩小
 */
public class ChatBubbleTouchListener implements EasyWindow.OnTouchListener<View> {

    public final CommonService commonService;
    public final View bubbleView;
    public float downY;
    public boolean animating;
    public final EasyWindow window;
    public final Activity activity;
    public final UserInfo userInfo;
    public final String title;

    public ChatBubbleTouchListener(CommonService commonService, View bubbleView, EasyWindow window, Activity activity, UserInfo userInfo, String title) {
        this.commonService = commonService;
        this.bubbleView = bubbleView;
        this.window = window;
        this.activity = activity;
        this.userInfo = userInfo;
        this.title = title;
    }

    @Override
    public boolean onTouch(EasyWindow<?> easyWindow, View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            downY = event.getY();
        }else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Only vertical distance counts, and the sign is dropped, so moving up or down both
            // qualify. For example, a press at y=100 and a move to y=75 gives 25, which is more
            // than 20.
            float moveDistance =  Math.abs(event.getY() - downY);
            // 滑动的最小距离
            int minDistance = 20;
            if (moveDistance > minDistance && !animating) {
                animating = true;
                // 缩小动画
                ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.5f);
                animator.setDuration(200);
                animator.setInterpolator(new LinearInterpolator()); // 匀速运动
                animator.addUpdateListener(new ChatBubbleAnimListener(this));
                animator.start();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // 手指抬起，滑动距离小于最小距离，执行点击事件
            if (Math.abs(event.getY() - downY) < 20) {

                //隐藏软键盘
                View view1 = activity.getCurrentFocus();
                // Hides the keyboard using the activity's focused view, or the bubble view when
                // getCurrentFocus returns null.
                KeyboardUtils.hideKeyboardOnMainThread(activity, view1 == null?bubbleView:view1);

                // Registers IMChatDialogActivity as the conversation screen before the chat
                // starts, so the chat opens in that activity. The bottom enter and exit
                // transitions are applied right after the start call.
                RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationActivity, IMChatDialogActivity.class);
                RongImManager.getInstance().startPrivateChat(activity, userInfo.getUserId(), title);
                activity.overridePendingTransition(R.anim.enter_bottom, R.anim.out_bottom);
                // Posts a bus event announcing the bubble click, then dismisses the bubble window.
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.CLICK_IM_NOTIFY_STREAMER));
                window.cancel();
            }
        }
        // Returns true for every action, reporting each event as consumed.
        return true;
    }

    public static void setAnimating(ChatBubbleTouchListener listener, boolean animating){
        listener.animating = animating;
    }

}
